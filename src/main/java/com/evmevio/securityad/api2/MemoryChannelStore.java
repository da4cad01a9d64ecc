package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.MemoryChannel;

import java.util.ArrayList;

/**
 * Contract for a bounded store of MemoryChannel entries; isFull reports whether the store is at
 * capacity.
 */
public interface MemoryChannelStore {

    int size();

    boolean removeById(long id);

    boolean add(MemoryChannel add);

    boolean removeByName(String id);

    boolean addAll(ArrayList add);

    boolean isEmpty();

    boolean remove(MemoryChannel remove);

    boolean isFull();

    boolean contains(MemoryChannel mdevice);

    MemoryChannel findSimilar(MemoryChannel record);

    ArrayList getAll();
}
