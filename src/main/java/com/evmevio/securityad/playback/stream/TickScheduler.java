/*
 * Process-wide ticker that calls onTick on every registered Tickable from one background thread.
 * The thread starts with the first addListener. After each intervalMs sleep (1000 ms by default)
 * it walks the list while holding the list's lock, so a slow onTick delays all the others and
 * blocks adding and removing. When removeListener empties the list it sets stopRequested and joins
 * the worker, which can wait up to one full interval.
 */
package com.evmevio.securityad.playback.stream;

import java.util.ArrayList;
import java.util.Iterator;

final class TickScheduler implements Runnable {
   private static TickScheduler instance;
   public static int intervalMs = 1000;
   public static int retryLimit = 30;
   private Thread worker = null;
   private boolean stopRequested = false;
   private final ArrayList listeners = new ArrayList();

   public static synchronized TickScheduler getInstance() {
      if( instance == null ) {
         instance = new TickScheduler();
      }
      return instance;
   }

   public final synchronized void addListener( Tickable listener ) {
      synchronized( this.listeners ) {
         this.listeners.add( listener );
      }
      if( this.worker == null ) {
         this.stopRequested = false;
         this.worker = new Thread( this );
         this.worker.start();
      }
   }

   public final synchronized void removeListener( Tickable listener ) {
      synchronized( this.listeners ) {
         this.listeners.remove( listener );
      }
      if( this.listeners.isEmpty() ) {
         this.stopRequested = true;
         try {
            if( worker != null ) {
               this.worker.join();
            }
         }
         catch( InterruptedException e ) {
            e.printStackTrace();
         }

         // Cleared so that the next addListener starts a new thread.
         this.worker = null;
      }
   }

   @Override
   public final void run() {
      while( true ) {
         if( this.stopRequested ) {
            return;
         }
         try {
            Thread.sleep( intervalMs );
         }
         catch( InterruptedException e ) {
            e.printStackTrace();
         }
         synchronized( this.listeners ) {
            Iterator iter = this.listeners.iterator();
            while( iter.hasNext() ) {
               Tickable task = (Tickable)iter.next();
               task.onTick();
            }
         }
      }
   }
}
