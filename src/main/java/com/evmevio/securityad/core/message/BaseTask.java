/*
 * MessageDispatcher calls run and does not read the returned flag.
 */
package com.evmevio.securityad.core.message;

/**
 * Work carried by a CloudMessage; returns whether it succeeded.
 */
public abstract class BaseTask {
    public abstract boolean run();
}
