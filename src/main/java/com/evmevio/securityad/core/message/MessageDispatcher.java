/*
 * Single shared dispatcher whose one worker thread takes messages in the order they were
 * submitted. A UI message only posts its task to the main thread, so the worker moves on at once.
 * A later worker task can therefore finish before an earlier UI task runs.
 */
package com.evmevio.securityad.core.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued messages one after another on a worker thread, in the order they were given; a
 * message that touches views is handed on to the UI thread at its turn.
 */
public final class MessageDispatcher {
    private static final MessageDispatcher instance = new MessageDispatcher();

    /**
     * One thread, so worker tasks never overlap and start in the order given.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void dispatch(ArrayList messages) {
        for (Object item : messages) {
            // Every element must be a CloudMessage. Any other element throws ClassCastException on
            // the caller's thread, after the earlier elements are already queued.
            final CloudMessage message = (CloudMessage) item;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (message.uiThread) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The task's result is dropped; a failing task does not stop later
                                // messages.
                                message.task.run();
                            }
                        });
                    } else {
                        message.task.run();
                    }
                }
            });
        }
    }

    public void add(ArrayList messages) {
        dispatch(messages);
    }
}
