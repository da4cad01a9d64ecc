/*
 * The dispatcher never reads it; it only labels what a message is for.
 */
package com.evmevio.securityad.core.message;

/**
 * Kinds of queued message.
 */
public enum MessageType {
    CAPTURE, PTZ, UPDATE_CLOUD_MSG
}
