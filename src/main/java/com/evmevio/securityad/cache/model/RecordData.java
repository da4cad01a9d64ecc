/*
 * Holds an id, title, content and version, all at Java defaults initially.
 */
package com.evmevio.securityad.cache.model;

public final class RecordData {
    public long id;
    public String title;
    public String content;
    public int version;

    public RecordData() {
    }
}
