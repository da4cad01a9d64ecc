/*
 * Contract for a queue-like store of MediaRecord entries, returned as a LinkedList, with removal
 * by device source and ready and error listeners.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.MediaRecord;

import java.util.LinkedList;

public interface TaskStore {

    void addChangeListener(ReadyCallback listener);

    void addErrorListener(ErrorCallback errorListener);

    void removeByDevice(String source);

    boolean add(MediaRecord record);

    LinkedList getEntries();

    boolean remove(MediaRecord record);

    void clear();

    int size();
}
