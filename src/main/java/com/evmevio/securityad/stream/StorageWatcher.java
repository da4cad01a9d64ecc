/*
 * Ticks once a second for one StreamSaver, watching free storage and the output file size. When
 * free space drops below 128 MB it sends onStorageFull once. When the file reaches 512 MB it asks
 * the callback for a new path and switches the converter to that path.
 */
package com.evmevio.securityad.stream;

import android.text.TextUtils;

import com.evmevio.securityad.util2.StorageUtils;
import com.hik.streamconvert.StreamConvert;

import java.io.File;

final class StorageWatcher implements StreamTickListener {
    final StreamSaver player;

    StorageWatcher(StreamSaver streamPlayer2) {
        this.player = streamPlayer2;
    }

    @Override
    public final void onTick() {

        //可用空间不足128MB时只通知一次
        if (StorageUtils.getAvailableBytes() < 134217728) {
            // While space stays low after the first notice, this return also skips the file size
            // check below.
            if (this.player.storageLow) {
                return;
            }
            this.player.storageLow = true;

            if (this.player.rolloverCallback != null) {
                this.player.rolloverCallback.onStorageFull();
            }
        }

        //文件达到512MB时切换到新文件
        if (this.player.outputFile != null && this.player.outputFile.length() >= 536870912) {
            // The file is cleared first, so if no new path gets set, the size check stops firing
            // on later ticks.
            this.player.outputFile = null;

            if (this.player.rolloverCallback != null) {
                String filename = this.player.rolloverCallback.getNextFile();
                if (filename != null) {
                    StreamSaver player = this.player;
                    StreamSaveState state = player.state;
                    boolean ok = false;

                    if (TextUtils.isEmpty(filename)) {
                        // An empty path fails with 5606 and a failed switch fails with 5502;
                        // either code is copied to the saver's errorCode.
                        state.status = 5606;
                    } else if (!StreamConvert.getInstance().ManualSwitch(state.handle, filename)) {
                        state.status = 5502;
                    } else {
                        ok = true;
                    }

                    if (ok == false) {
                        player.errorCode = state.status;
                    } else {
                        player.outputFile = new File(filename);
                    }
                }
            }
        }
    }
}
