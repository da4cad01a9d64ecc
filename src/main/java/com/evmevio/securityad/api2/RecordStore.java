package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.EventGroup;

import java.util.ArrayList;

/**
 * Contract for EventGroup records, addressable by numeric id or by instance.
 */
public interface RecordStore {

    boolean removeById(long id);

    boolean add(EventGroup addRecord);

    boolean containsName(String source);

    boolean remove(EventGroup record);

    ArrayList getRecords();

    boolean containsId(long recordId);

    boolean isEmpty();

}
