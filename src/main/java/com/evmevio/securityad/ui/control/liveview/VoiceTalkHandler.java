package com.evmevio.securityad.ui.control.liveview;

/**
 * 对讲回调
 */
public interface VoiceTalkHandler
{
    /**
     * 请求语音对讲
     */
    void onVoiceTalkRequested();
}
