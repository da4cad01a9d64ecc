/*
 * Contract for holding device configurations and their camera entries: lookup, validation,
 * storing, removal, and notifying registered listeners when configurations or entries change.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;

import java.util.ArrayList;

public interface ChannelManager {


    DeviceConfig findByName(String id);

    ArrayList getChannels();

    /**
     * 批量添加信道
     */
    ArrayList addAll(ArrayList channels);

    void addItemAddListener(ItemAddListener listener);

    void addItemRemoveListener(ItemRemoveListener listener);

    void addChannelChangeListener(ChannelChangeListener listener);

    boolean removeById(long id);

    boolean insertItem(CameraEntity entity);

    /**
     * Only checks that the device could be added or saved (see canAdd); nothing is stored.
     */
    boolean canAddChannel(DeviceConfig config);

    /**
     * When fire is true, change listeners are called only after the update has been saved.
     */
    boolean addChannelNotify(DeviceConfig config, boolean fire);

    DeviceConfig getChannelById(long id);

    boolean hasUploadingChannel();

    boolean updateItem(CameraEntity record);

    /**
     * Validates as canAddChannel does and then saves; addAll instead renames titles that clash.
     */
    boolean insertChannel(DeviceConfig record);

    int size();

    boolean renameItem(CameraEntity item);

    boolean updateItemState(CameraEntity item);

}
