/*
 * Mutable page-tracking counters and status, with lastAccess and lastError starting at -1 and
 * message at null.
 */
package com.evmevio.securityad.cache.model;

public final class PageState {
    private String pageKey = "";
    private String pageName = "";
    public long lastAccess = -1;
    public long size = 0;
    public int pageIndex = 0;
    public int pageCount = 0;
    public int status = 0;
    public int lastError = -1;
    public String message = null;

    public PageState() {
    }
}
