/*
 * Saves the form as a Wi-Fi entry in the RuleStore. It builds the entry from the activity, adds it
 * when no saved entry has the same name (id -1), and updates the match otherwise. A success or
 * failure toast follows.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.entity.MediaFileSummary;

final class SaveWifiClickListener implements View.OnClickListener  {

    final WiFiQRGenrateActivity activity;

    SaveWifiClickListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onClick(View v)
    {
        // The keyboard is hidden first so the toast is not covered by it.
        activity.hideKeyboard(activity.encryptionTypeText);
        
        // Emptiness is checked before saving, so the list button is re-enabled only when this save
        // creates the first entry. For example, with one existing entry the button is left
        // untouched.
        boolean rulesEmpty = RuleStore.getInstance().loadRules().isEmpty();
        
        MediaFileSummary rule = activity.buildWifiConfig();
        Boolean result = false;
        
        if (rule.id == -1) {
            result = RuleStore.getInstance().addRule(rule);
        }
        else {
            result = RuleStore.getInstance().updateRule(rule);
        }
        
        if (result) {
            Toast.makeText(activity, R.string.kSaveSucess, Toast.LENGTH_SHORT).show();
            if (rulesEmpty) {
                activity.updateWifiListButton();
            }
        }
        else {
            Toast.makeText(activity, R.string.kSaveFail, Toast.LENGTH_SHORT).show();
        }
    }
}
