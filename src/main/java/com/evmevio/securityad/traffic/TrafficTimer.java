/*
 * A background thread that calls its listener about every 3 seconds until cancel is called.
 */
package com.evmevio.securityad.traffic;

public final class TrafficTimer extends Thread
{
    private TrafficListener listener;
    private boolean stopped;

    TrafficTimer(TrafficListener trafficlistener)
    {
        listener = null;
        stopped = false;
        listener = trafficlistener;
    }

    public final void cancel()
    {
        stopped = true;
    }

    @Override
    public final void run()
    {
        // stopped is checked before each sleep and again before the call, so after cancel no call
        // starts once the flag is seen. An interrupt only prints its stack trace and the loop goes
        // on, and a null listener leaves the loop idling.
        boolean flag;
        do
        {
        	if(stopped)
               return;
        	try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	
            StringBuilder stringbuilder = new StringBuilder("CustomLog 流量统计： ");
            stringbuilder.append(Thread.currentThread().getName());
            if(listener == null)
                continue;
            flag = stopped;
            if(!flag){
            	listener.onTraffic();
            }
        } while(true);
    }
}
