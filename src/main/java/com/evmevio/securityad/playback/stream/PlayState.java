/*
 * Player lifecycle states; STOP is the initial state and START covers the wait for a surface.
 */
package com.evmevio.securityad.playback.stream;

public enum PlayState {
   START,
   PLAY,
   PAUSE,
   STOP
}
