/*
 * Chooses the PlayControl implementation for a preview session by its runtime class. The five
 * session classes tested here are all final and none extends another, so the order of the checks
 * does not change the result. Any other session, including a plain PreviewSession, VideoPreview,
 * OverlayPreview or a null argument, yields null.
 */
package com.evmevio.securityad.preview;

import com.evmevio.securityad.playback.stream.CasRtspPlayback;
import com.evmevio.securityad.playback.stream.FilePlayer;
import com.evmevio.securityad.playback.stream.HikPlaybackTask;
import com.evmevio.securityad.playback.stream.PlayControl;
import com.evmevio.securityad.playback.stream.RealPlayer;
import com.evmevio.securityad.playback.stream.RtspPlayer;
import com.evmevio.securityad.preview.model.AnnotatedPreview;
import com.evmevio.securityad.preview.model.LivePreview;
import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.preview.model.ScheduledPlayback;
import com.evmevio.securityad.preview.model.ScheduledPreview;
import com.evmevio.securityad.preview.model.UrlPreview;

public final class PreviewFactory
{
    public static PlayControl createPreview(PreviewSession session)
    {
        if ((session instanceof LivePreview))
            return new RealPlayer(session);
        if ((session instanceof ScheduledPlayback))
            return new HikPlaybackTask(session);
        if ((session instanceof UrlPreview))
            return new FilePlayer(session);
        if ((session instanceof AnnotatedPreview))
            return new RtspPlayer(session);
        if ((session instanceof ScheduledPreview))
            return new CasRtspPlayback(session);
        // Callers get null rather than an exception for an unmapped session type.
        return null;
    }
}
