/*
 * Kinds of stream source; BasePlayer starts with CAS.
 */
package com.evmevio.securityad.playback.stream;

public enum StreamType {
   CAS,
   RTSP
}
