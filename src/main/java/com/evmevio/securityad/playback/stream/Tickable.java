/*
 * Callback run once per TickScheduler interval on its worker thread.
 */
package com.evmevio.securityad.playback.stream;

public interface Tickable {
   void onTick();
}
