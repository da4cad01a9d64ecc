/*
 * Runs one shared background thread that calls onTick on every registered StreamTickListener about
 * once a second. The thread starts with the first addListener, and removeListener stops and joins
 * it once the list is empty. Ticks therefore run on that thread, not on the caller's.
 */
package com.evmevio.securityad.stream;

import java.util.LinkedList;

public final class SaverRegistry implements Runnable {
	static SaverRegistry instance = null;

	private Thread thread = null; 
	private boolean stopped = false;
	
	private LinkedList<StreamTickListener> listeners = new LinkedList<StreamTickListener>();
	
	SaverRegistry() {
	}
	
	public static synchronized SaverRegistry getInstance() {
		if (instance == null) {
			instance = new SaverRegistry();
		}
		
		return instance;
	}
	
	/**
	 * 添加监听，如果没有线程先激活线程
	 */
	public final synchronized void addListener(StreamTickListener listener) 
	{
		synchronized (listeners) 
		{
			listeners.add(listener);
		}
		
		//如果没有线程，就激活线程
		if (thread == null)
		{
			// stopped may still be true from the last shutdown, so it is cleared before the new
			// thread starts.
			stopped = false;
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * 删除监听，如果没有监听了，停止线程
	 */
	public final synchronized void removeListener(StreamTickListener listener) 
	{
		synchronized (listeners) 
		{
			listeners.remove(listener);
		}
		
		//没有监听就停止线程
		if (listeners.isEmpty())
		{
			stopped = true;
			try {
				// Blocks the caller until the worker finishes its current sleep and tick pass,
				// which can take about a second.
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}

	/**
	 * 线程方法，只要停止标识没有变化，每间隔一秒，执行所有监听对象的执行方法
	 */
	@Override
	public final void run() {
		while (!stopped)
		{
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			
			synchronized (listeners) 
			{
				// The lock is held for the whole pass, so add and remove wait until every listener
				// has ticked.
				for (StreamTickListener listener : listeners)
				{
					listener.onTick();
				}
			}
		}
	}
}
