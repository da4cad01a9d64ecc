/*
 * Plays a recorded media file on a SurfaceHolder through a PlayControl from PreviewFactory, and
 * tracks whether playback is stopped, playing or paused. open must come first: it creates the
 * player, registers a PlayerEventForwarder so the listener hears when playback stops, and takes a
 * camera key and channel number from the file name, which captureSnapshot later uses to name its
 * pictures. Every public method is synchronized on the instance and returns false or 0 while there
 * is no player.
 */
package com.evmevio.securityad.player;

import android.view.SurfaceHolder;

import com.evmevio.securityad.b.media.FrameSaver;
import com.evmevio.securityad.preview.PreviewFactory;
import com.evmevio.securityad.preview.model.UrlPreview;
import com.evmevio.securityad.playback.stream.FrameBuffer;
import com.evmevio.securityad.playback.stream.PlayControl;
import com.evmevio.securityad.media.MediaFiles;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;
import com.evmevio.securityad.common.PathBuilder;

import java.io.File;
import java.util.Calendar;

public final class VideoPlayer {
    // 播放状态
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private PlayControl player;
    /**
     * Holds one of the STATE_ constants; it changes only when the matching player call succeeds,
     * and stop resets it.
     */
    public int state = 0;
    private String cameraKey;
    private int channelNo;
    public PlayerListener listener;

    /**
     * Stops and releases the player, then drops it so later calls see no player; with no player it
     * does nothing.
     */
    public final synchronized void stop() {
        if (player != null) {
            player.stop2();
            player.release();
            player = null;
            state = STATE_STOPPED;
        }
    }

    /**
     * Seeks to the given fraction of the duration: with a duration of 60000 and a ratio of 0.25
     * the target is 15000, in getDuration's unit. The ratio is used as given, and a duration of
     * zero or less returns false.
     */
    public final synchronized boolean seekByRatio(double ratio) {
        if (player == null) {
            return false;
        } else {
            long duration = player.getDuration();
            if (duration <= 0) {
                return false;
            } else {
                long timeMs = (long) (duration * ratio);
                return player.seek(timeMs);
            }
        }
    }

    public final synchronized boolean open(String filePath, SurfaceHolder holder) {
        if (null == holder) {
            return false;
        }

        // Worked example: for /a/CAM_2_rec.mp4 the name is CAM_2_rec.mp4, and cutting at the last
        // underscore leaves CAM_2, so cameraKey becomes CAM and channelNo becomes 2. With no
        // separator, no underscore or a trailing underscore, both fields keep their earlier
        // values.
        int slashIndex = filePath.lastIndexOf(File.separator);
        if (-1 != slashIndex) {
            String fileName = filePath.substring(slashIndex + 1);
            // 文件名格式:{cameraKey}_{channelNo}_{...}
            int underscoreIndex = fileName.lastIndexOf("_");
            if (underscoreIndex > 0) {
                // 此时fileName为:{cameraKey}_{channelNo}
                fileName = fileName.substring(0, underscoreIndex);
                // 提取cameraKey
                boolean valid = true;
                underscoreIndex = fileName.lastIndexOf("_");
                if (underscoreIndex < 0 || underscoreIndex == fileName.length() - 1) {
                    valid = false;
                }
                if (valid) {
                    cameraKey = fileName.substring(0, underscoreIndex);
                }
                // 提取channelNo
                if (valid) {
                    underscoreIndex += 1;
                    String channelNo = fileName.substring(underscoreIndex);
                    try {
                        this.channelNo = Integer.parseInt(channelNo);
                    } catch (NumberFormatException e) {
                        // 通道号无法解析时保持原值
                    }
                }
            }
        }

        // The player is created whether or not the name parsed. The stop callback is set only
        // after start2 succeeds, and on failure state is left as it was.
        player = PreviewFactory.createPreview(new UrlPreview(holder, filePath));
        if (player.start2()) {
            player.setStopCallback(new PlayerEventForwarder(this));
            state = STATE_PLAYING;
            return true;
        } else {
            return false;
        }
    }

    public final synchronized boolean pause() {
        if (player != null && player.pause2()) {
            state = STATE_PAUSED;
            return true;
        } else {
            return false;
        }
    }

    public final synchronized boolean resume() {
        if (player != null && player.resume2()) {
            state = STATE_PLAYING;
            return true;
        } else {
            return false;
        }
    }

    public final synchronized boolean openSound() {
        return player == null ? false : player.openSound();
    }

    public final synchronized boolean closeSound() {
        return player == null ? false : player.closeSound();
    }

    public final synchronized long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public final synchronized int getPosition() {
        return player == null ? 0 : player.getPosition();
    }

    public final synchronized boolean captureSnapshot() {
        if (player == null) {
            return false;
        }

        // 生成文件路径
        String fileName = PathBuilder.buildBasePath(cameraKey, channelNo);
        // The raw and thumbnail paths both come from the cameraKey and channelNo that open took
        // from the file name.
        String picturePath = PathBuilder.buildRawPath(fileName);
        String thumbnailPath = PathBuilder.buildThumbPath(fileName);

        FrameBuffer buffer = player.getFrameBuffer();
        if (buffer == null) {
            return false;
        }

        // 保存图像
        if (!FrameSaver.getInstance().saveRaw(buffer, picturePath)) {
            return false;
        }
        // The thumbnail is saved only after the raw picture succeeds, and its own result does not
        // change the return value.
        FrameSaver.getInstance().saveThumbnail(buffer, thumbnailPath);

        // 加入文件库
        File pictureFile = new File(picturePath);
        // The picture enters the media library only if the file exists, named after the base path
        // plus .jpg and dated with %tF (yyyy-MM-dd). True is returned either way once the raw save
        // succeeded.
        if (pictureFile.exists()) {
            MediaFile mediaFile = new MediaFile(MediaType.PICTURE,
                    fileName + ".jpg",
                    picturePath,
                    thumbnailPath,
                    String.format("%tF", Calendar.getInstance()),
                    pictureFile.lastModified());
            MediaFiles.getInstance().addFile(mediaFile);
        }

        return true;
    }
}
