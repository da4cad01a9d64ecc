/*
 * Carries no data; a listener learns what happened from the object it registered with.
 */
package com.evmevio.securityad.core.device.event;

/**
 * Told when a device session reports a fault, e.g. the voice talk (intercom) with the device broke
 * off. It may be called on an SDK thread.
 */
public interface DeviceEventListener
{
    void onUpdate();
}
