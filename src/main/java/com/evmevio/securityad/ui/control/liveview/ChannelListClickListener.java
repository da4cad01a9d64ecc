/*
 * Opens the channel list screen when the right button is tapped, as wired by
 * LiveViewFragment.setupListeners. The activity starts for result with request code 111, so its
 * answer comes back to LiveViewFragment.onActivityResult, and a push-right animation replaces the
 * default transition.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.channel.ChannelListActivity;

final class ChannelListClickListener implements View.OnClickListener {
    final LiveViewFragment fragment;

    ChannelListClickListener(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(),
            ChannelListActivity.class);
        fragment.startActivityForResult(intent, 111);
        ((Activity) this.fragment.viewHolder.getContext())
            .overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
}
