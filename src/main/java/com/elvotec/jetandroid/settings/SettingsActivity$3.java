/*
 * Logs an analytics event, then starts an email to the support address from string resources. The
 * subject comes from a resource, and the body is built from the app version summary and the device
 * maker, model and Android release.
 */
package com.elvotec.jetandroid.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;

class SettingsActivity$3 implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SettingsActivity$3(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.SETTINGS.EMAIL_SUPPORT_CLICKED);
        // SENDTO with a mailto URI offers only apps that handle mailto links; if none is
        // installed, startActivity throws ActivityNotFoundException.
        Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", this.activity.getString(R.string.settings_feedback_email_address), null));
        emailIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.settings_feedback_email_subject));
        this.activity.startActivity(emailIntent.putExtra("android.intent.extra.TEXT", this.activity.getString(R.string.settings_feedback_body, this.activity.getVersionSummary(), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE)));
        return true;
    }
}
