/*
 * Refreshes an AlarmFragment's alarm list whenever the alarm store reports a change, reading the
 * fragment's package-visible adapter and views directly.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.view.View;

import com.evmevio.securityad.api2.ReadyCallback;
import com.evmevio.securityad.push.manager.CloudMessageManager;

/**
 * 报警数据变化时的监听
 */
final class AlarmDataChangeListener implements ReadyCallback {

    private final AlarmFragment fragment;

    AlarmDataChangeListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refills the adapter from the store's current entries, then uses the new count, so the empty
     * hint and the clear button always show opposite states.
     */
    @Override
    public final void onReady() {
        // 设置adapter的数据，完成刷新
        fragment.adapter.replaceAlarms(CloudMessageManager.getInstance().getEntries());
        // 若数据为空，显示空提示界面
        if (fragment.adapter.getCount() == 0) {
            fragment.noInfoLayout.setVisibility(View.VISIBLE);
            fragment.emptyImageView.setVisibility(View.GONE);
        } else {
            fragment.noInfoLayout.setVisibility(View.GONE);
            fragment.emptyImageView.setVisibility(View.VISIBLE);
        }
    }
}
