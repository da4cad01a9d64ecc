/*
 * Contract for a store of EventGroup records, with an admission check, removal by id, by source or
 * by local record id, and listing.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.EventGroup;

import java.util.ArrayList;

public interface RecordStore {

    boolean removeById(long id);

    boolean add(EventGroup addRecord);

    boolean removeCloudItems(String source);

    boolean canAdd(EventGroup record);

    ArrayList getRecords();

    boolean removeLocalItems(long recordId);

    boolean removeAllCloudItems();

}
