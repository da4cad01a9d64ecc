package com.evmevio.securityad.stream;

/**
 * 标识接口
 */
public interface StreamMarker {

}
