/*
 * Runs one shared worker thread that calls onPoll on every registered CameraSdk task about every
 * 300 ms. The thread starts with the first addListener, and removeListener stops and joins it once
 * the task list is empty. Tasks run on the worker thread, and add or remove block while a poll
 * pass holds the list lock.
 */
package com.evmevio.securityad.util2;

import java.util.LinkedList;

/**
 * 在一个执行线程内，每300毫秒轮询执行所有的任务
 */
public final class TaskPollThread implements Runnable {
    private static TaskPollThread instance = null;

    private Thread thread = null; 
    private LinkedList tasks = new LinkedList();
    private boolean stopped = false;

    /**
     * 获取该类单例对象
     */
    public static TaskPollThread getInstance() {
        if (TaskPollThread.instance == null) {
            TaskPollThread.instance = new TaskPollThread();
        }
        return TaskPollThread.instance;
    }

    /**
     * 添加轮询任务，如果没有线程先启动线程
     */
    public final synchronized void addListener(CameraSdk taskPoll) {
        synchronized (this.tasks) {
            this.tasks.add(taskPoll);
        }
        if (this.thread == null) {
            // Cleared because a previous shutdown left it true.
            this.stopped = false;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    /**
     * 移除指定轮询任务，如果没有任务了，停止线程
     */
    public final synchronized void removeListener(CameraSdk taskPoll) {
        synchronized (this.tasks) {
            this.tasks.remove(taskPoll);
        }
        if (this.tasks.isEmpty()) {
            this.stopped = true;
            try {
                // Waits for the worker to finish its current sleep and poll pass, up to about 300
                // ms plus the time the tasks take.
                this.thread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.thread = null;
        }

    }

    @Override
    public final void run(){
        while (!this.stopped) {
            try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            synchronized (this.tasks) {        
            	for (Object task : tasks) {
                    ((CameraSdk) task).onPoll();
                }
            }
        }
    }
}
