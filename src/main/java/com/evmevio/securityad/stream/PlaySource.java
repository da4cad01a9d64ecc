/*
 * Supplies the next recording path on rollover and receives StorageWatcher's low-storage notice.
 */
package com.evmevio.securityad.stream;

/**
 * 提供新的存储文件路径，并接收存储空间不足的通知
 */
public interface PlaySource {
    public String getNextFile();

    public void onStorageFull();
}
