/*
 * Contract for a collection of DeviceRecord entries that can be added, found or removed by name,
 * updated, cleared and listed.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.DeviceRecord;

import java.util.ArrayList;

public interface ItemStore {

    boolean addAll(ArrayList list);

    boolean add(DeviceRecord addRec);

    boolean removeByName(String name);

    DeviceRecord findByName(String mac);

    boolean clear();

    boolean update(DeviceRecord device);

    ArrayList getItems();

}
