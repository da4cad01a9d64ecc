/*
 * Pairs a token string with an expiry time that starts at -1.
 */
package com.evmevio.securityad.cache.model;

public final class CacheToken {
    public long expireTime = -1;
    public String token = "";
}
