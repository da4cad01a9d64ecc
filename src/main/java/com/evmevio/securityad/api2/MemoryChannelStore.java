package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.MemoryChannel;

import java.util.ArrayList;

/**
 * Contract for the store of MemoryChannel entries (the channels placed in windows), in memory and
 * in the database.
 */
public interface MemoryChannelStore {

    int size();

    boolean removeById(long id);

    boolean add(MemoryChannel channel);

    boolean removeByName(String name);

    boolean addAll(ArrayList list);

    boolean removeCloudChannels();

    boolean update(MemoryChannel channel);

    boolean clear();

    boolean delete(MemoryChannel channel);

    MemoryChannel findSimilar(MemoryChannel channel);

    ArrayList getAll();
}
