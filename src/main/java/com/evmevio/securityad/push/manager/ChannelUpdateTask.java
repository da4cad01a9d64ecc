/*
 * A BaseTask that, when run, calls onReady on each ReadyCallback in the list it was built with, in
 * list order. run returns false only when that list is null. CloudMessageManager builds it with a
 * snapshot of its listeners.
 */
package com.evmevio.securityad.push.manager;

import com.evmevio.securityad.core.message.BaseTask;
import com.evmevio.securityad.api2.ReadyCallback;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChannelUpdateTask extends BaseTask {
    private ArrayList tasks = null;

    public ChannelUpdateTask(ArrayList callbacks) {
        tasks = callbacks;
    }

    @Override
    public final boolean run() {
        boolean flag = true;
        if (tasks != null) {
            ArrayList copy = tasks;
            for (Iterator iterator = copy.iterator(); iterator.hasNext(); ) {
                ((ReadyCallback) iterator.next()).onReady();
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
