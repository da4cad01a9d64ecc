/*
 * Holds the players tied to one SurfaceView. Index 0 is the current player or the one being
 * stopped, and a later entry waits to start until that stop completes. Every access locks the list
 * itself. The GroupPlayerListener built here is what each player in the group reports to, and it
 * posts to the given handler.
 */
package com.evmevio.securityad.player.manager;

import android.os.Handler;
import android.view.SurfaceView;

import com.evmevio.securityad.player.core.Player2;
import com.evmevio.securityad.player.core.PlayerListener;

import java.util.ArrayList;

public final class PlayerGroup
{
    SurfaceView view;
    Handler handler;
    PlayerListener playerListener;
    final ArrayList sessions;
    ManagerListener listener;

    public PlayerGroup(final SurfaceView view, final Handler handler) {
        super();
        this.sessions = new ArrayList();
        this.view = null;
        this.handler = null;
        this.playerListener = null;
        this.listener = null;
        this.view = view;
        this.handler = handler;
        this.playerListener = new GroupPlayerListener(this);
    }

    /**
     * Stops the head player and drops anything queued behind it, so when the stop completes
     * EndEventTask finds one entry and finishes the group. Returns null on an empty group.
     */
    public final Player2 takeFirstPlayer() {
        synchronized (this.sessions) {
            if (this.sessions.size() <= 0) {
                return null;
            }
            final Player2 session = (Player2) this.sessions.get(0);
            this.sessions.clear();
            this.sessions.add(session);
            session.stop();
            return session;
        }
    }

    public final int getSessionCount() {
        synchronized (this.sessions) {
            return this.sessions.size();
        }
    }

    public final Player2 peekPlayer() {
        synchronized (this.sessions) {
            Player2 session = null;
            if (this.sessions.size() > 0) {
                session = (Player2) this.sessions.get(0);
            }
            return session;
        }
    }
}
