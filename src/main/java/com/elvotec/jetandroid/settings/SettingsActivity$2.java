package com.elvotec.jetandroid.settings;

import android.app.AlertDialog;
import android.preference.Preference;
import android.webkit.WebView;

import com.elvotec.jetandroid.log.EngageAnalyticsEvents;

import de.psdev.licensesdialog.b$1;
import de.psdev.licensesdialog.b$2;
import de.psdev.licensesdialog.b_2;

class SettingsActivity$2 implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsActivity$2(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the click, then shows the license HTML in a WebView inside an alert dialog with a
     * single positive button.
     */
    public boolean onPreferenceClick(Preference preference) {
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.OPEN_SOURCE_LICENSE_CLICKED);
        b_2 licensesDialog = new b_2(this.activity);
        WebView webView = new WebView(licensesDialog.b);
        // The content is loaded as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, licensesDialog.d_2, "text/html", "utf-8", null);
        AlertDialog dialog = new AlertDialog.Builder(licensesDialog.b).setTitle(licensesDialog.c).setView(webView)
                .setPositiveButton(licensesDialog.e, new b$1(licensesDialog)).create();
        dialog.setOnDismissListener(new b$2(licensesDialog));
        dialog.show();
        return true;
    }
}
