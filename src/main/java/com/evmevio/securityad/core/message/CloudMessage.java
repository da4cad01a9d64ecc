/*
 * Immutable holder read by MessageDispatcher. uiThread decides whether the task is posted to the
 * main looper; type is not read there.
 */
package com.evmevio.securityad.core.message;

/**
 * A queued task: its type, whether it touches views (and so runs on the UI thread), and the task.
 */
public final class CloudMessage {
    public final MessageType type;
    public final boolean uiThread;
    public final BaseTask task;

    public CloudMessage(MessageType type, boolean uiThread, BaseTask task) {
        this.type = type;
        this.uiThread = uiThread;
        this.task = task;
    }
}
