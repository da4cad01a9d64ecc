package com.evmevio.securityad.playback;

import com.evmevio.securityad.common.PathBuilder;
import com.evmevio.securityad.b.media.FrameSaver;
import com.evmevio.securityad.stream.PlaySource;
import com.evmevio.securityad.playback.stream.FrameBuffer;

/**
 * The source the control asks for a URL, plus the failure signal that goes on to errorListener.
 */
final class CompletionRelay extends Object
implements PlaySource {
    final AbstractAdPlayer owner;
    CompletionRelay(AbstractAdPlayer owner) {
        this.owner = owner;
    }

    // Returns the url only if the current frame could be saved as thumbnail
    @Override
    public final String getNextFile() {
        // Assumes adPlayer is set; the control calls this only after startRecord has installed this
        // source.
        String fileName = PathBuilder.buildBasePath(this.owner.adInfo.getTitle(), this.owner.adEntity.index);
        String url = PathBuilder.buildUrl(fileName);
        String thumbnailName = PathBuilder.buildThumbPath(fileName);
        boolean saved = false;
        FrameBuffer frame = this.owner.adPlayer.getFrameBuffer();
        if(frame != null) {
            saved = FrameSaver.getInstance().saveThumbnail(frame, thumbnailName);
        }

        // Returns null, not the URL, when no frame is available or the thumbnail save fails.
        return !saved?null:url;
    }

    @Override
    public final void onStorageFull() {
        // Without an errorListener the failure is dropped silently.
        if(this.owner.errorListener != null) {
            this.owner.handler.post(new CompletionRunnable(this));
        }

    }
}
