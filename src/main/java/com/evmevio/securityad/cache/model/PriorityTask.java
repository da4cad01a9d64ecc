/*
 * Mutable task record holding an id, enqueue and finish times, stage, error code and payload,
 * comparable by priority alone so task collections can be sorted. Every int and long field starts
 * at -1 and payload at null; the accessors store and return values unchecked.
 */
package com.evmevio.securityad.cache.model;

public final class PriorityTask implements Comparable {
    public int taskId = -1;
    public long enqueueTime = -1;
    public long finishTime = -1;
    public int stage = -1;
    public int errorCode = -1;
    public String payload = null;
    public int priority = -1;


    public PriorityTask() {
    }

    public final long getEnqueueTime() {
        return enqueueTime;
    }

    public final void setTaskId(int code) {
        taskId = code;
    }

    public final void setEnqueueTime(long time) {
        enqueueTime = time;
    }

    public final void setPayload(String path) {
        payload = path;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final void setErrorCode(int code) {
        errorCode = code;
    }

    public final void setFinishTime(long time) {
        finishTime = time;
    }

    public final String getPayload() {
        return payload;
    }

    public final void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public final int compareTo(Object other) {
        // The raw Comparable forces a cast, so an argument that is not a PriorityTask throws
        // ClassCastException.
        PriorityTask another = (PriorityTask) other;
        // Ascending by priority: 3 against 5 gives -1, 5 against 3 gives 1, and equal priorities
        // give 0 whatever the other fields hold.
        return priority > another.priority ? 1 : (priority == another.priority ? 0 : -1);
    }

    public final long getFinishTime() {
        return finishTime;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final int getStage() {
        return stage;
    }

    public final int getPriority() {
        return priority;
    }
}
