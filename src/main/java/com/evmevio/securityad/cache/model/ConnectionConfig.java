/*
 * Mutable connection settings; most fields are public, while host, path, user agent and heartbeat
 * sit behind getters and setters that store whatever they are given, null included, with no
 * checks.
 */
package com.evmevio.securityad.cache.model;

public final class ConnectionConfig {
    /**
     * Both timeouts have no initializer, so they start at 0.
     */
    public int socketTimeout;
    public int readTimeout;
    protected long heartbeat = 0;
    protected String host = "";
    protected String path = "";
    public int lastErrorCode = -1;
    protected String userAgent = "";
    public int maxRetries = -1;
    public String referer = "";
    public int sessionId = -1;
    public int mode = 0;
    public int version = 1;
    public int flags = 0;
    public int bufferSize = 33;
    public int logLevel = 0;
    public int threadCount = 1;
    public String scheme = "";
    public String realm = "";
    public int port = 80;
    public int retryDelay = -1;
    public int tries = 0;
    /**
     * token is the only reference field here that starts as null rather than an empty string, so
     * readers must handle null for it alone.
     */
    public String token = null;

    public ConnectionConfig() {
    }

    public final String getHost() {
        return host;
    }

    public final void setHeartbeat(long interval) {
        heartbeat = interval;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final void setUserAgent(String agent) {
        userAgent = agent;
    }

    public final long getHeartbeat() {
        return heartbeat;
    }
}
