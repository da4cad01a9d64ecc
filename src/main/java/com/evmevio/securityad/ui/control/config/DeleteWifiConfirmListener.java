/*
 * Deletes a saved Wi-Fi entry after the long-press dialog is confirmed, using the id of the
 * long-clicked adapter row. It removes the database row and the matching entry in the RuleStore's
 * in-memory list, then refreshes the list adapter. When no entries remain, it disables the list
 * button and closes the list popup.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.DialogInterface;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.entity.MediaFileSummary;

import java.util.List;

final class DeleteWifiConfirmListener implements DialogInterface.OnClickListener{
    final  WifiItemLongClickListener parent;
    private final long                itemId;

    DeleteWifiConfirmListener(final WifiItemLongClickListener inParent, final long inItemId){
        parent = inParent;
        this.itemId = inItemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        RuleStore ruleStore;
        int result;
    
        ruleStore = RuleStore.getInstance();
        // The adapter row id is narrowed to int. Only positive ids are deleted; zero or a negative
        // id skips straight to the refresh.
        result = (int)itemId;
        
        Boolean program = false;
        if (result > 0) {
            //del from database
            if (!DatabaseManager.getInstance().deleteWifiQrcode(result)) {
                // When the database delete fails, the in-memory list is left as it is and an error
                // code is reported.
                ErrorReporter.getInstance().report(5002);
                program = false;
            }
            else {
                MediaFileSummary summary =  ruleStore.findRule(result);
                if(null != summary){
                    ruleStore.rules.remove(summary);
                }
                
                program = true;
            }
        }
        else {
            program = false;
        }
		   
        // The adapter is refreshed in every case, including a failed or skipped delete.
        parent.activity.wifiListAdapter.notifyDataSetChanged();
        
		List<MediaFileSummary> rules = RuleStore.getInstance().loadRules();
		if (rules.isEmpty()) {
			parent.activity.updateWifiListButton();
			// The dismissal is posted to the activity's handler rather than done inline, so it
			// runs after this dialog callback returns.
			parent.activity.handler.post(new DismissAfterDeleteRunnable(this));
		}
    }
}
