/*
 * Installed as the window control's windowStopper. When a window stops, it ends recording and
 * voice talk on that window, and if it is the active window it also closes the quality, PTZ and
 * zoom panels.
 */
package com.evmevio.securityad.ui.control.liveview;

final class WindowSelectCallback implements WindowCallback {
    final LiveViewFragment fragment;

    WindowSelectCallback(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopWindow(PlayItem window) {
        if (window != null) {
            if (window.deviceInfo != null && window.deviceInfo.recordOn) {
                this.fragment.stopRecording(window);
            }

            if (window.voiceTalkOn) {
                this.fragment.hideVoiceTalk();
            }

            if (window == this.fragment.windowManager.getActiveWindow()) {
                this.fragment.hideQualityPanel();
                this.fragment.hidePtzPanel();
                this.fragment.hideDigitalZoom();
            }
        }
    }
}
