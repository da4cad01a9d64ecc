/*
 * Caches the checkbox, name and info views of one scan_result_item row. ScanResultAdapter stores
 * it as the row's tag, so a recycled row is rebound without repeating findViewById.
 */
package com.evmevio.securityad.ui.control.devices;

import android.widget.TextView;

import com.evmevio.securityad.ui.component.AlwaysMarqueeTextView;
import com.evmevio.securityad.ui.component.ScanRusultCheckBox;

final class ResultViewHolder
{

    ResultViewHolder(ScanResultAdapter scanresultadapter)
    {
        adapter = scanresultadapter;
    }

    final ScanResultAdapter adapter;
    ScanRusultCheckBox checkBox;
    TextView infoText;
    AlwaysMarqueeTextView nameText;
}
