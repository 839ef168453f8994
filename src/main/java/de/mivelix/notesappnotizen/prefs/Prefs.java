package de.mivelix.notesappnotizen.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's stored settings and state. What the settings screen shows (night mode, app password,
 * currency sign, website and cookie switches) lives in the default preferences under the screen's
 * keys; purchase, trial and ad counters and the backup state live in a file of their own, so a
 * restore of the settings backup does not touch them.
 */
public class Prefs {
    /** Trial uses a new install starts with; only the app's own decrements lower it. */
    private static final int DEMO_APP_COUNT_START = 5;

    private final SharedPreferences settings;
    private final SharedPreferences state;

    public Prefs(Context context) {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        state = context.getSharedPreferences("appstate", Context.MODE_PRIVATE);
    }

    public boolean isPurchased() {
        return state.getBoolean("purchased", false);
    }

    public void setPurchased(boolean purchased) {
        state.edit().putBoolean("purchased", purchased).apply();
    }

    public boolean getSubscriptionPurchase() {
        return state.getBoolean("subscription_purchase", false);
    }

    public void setSubscriptionPurchase(boolean purchase) {
        state.edit().putBoolean("subscription_purchase", purchase).apply();
    }

    public boolean getOneTimePurchase() {
        return state.getBoolean("onetime_purchase", false);
    }

    public void setOneTimePurchase(boolean purchase) {
        state.edit().putBoolean("onetime_purchase", purchase).apply();
    }

    public int getDemoAppCount() {
        return state.getInt("demo_app_count", DEMO_APP_COUNT_START);
    }

    public void setDemoAppCount(int count) {
        state.edit().putInt("demo_app_count", count).apply();
    }

    public int getInterstitCount() {
        return state.getInt("interstit_count", 1);
    }

    public void setInterstitCount(int count) {
        state.edit().putInt("interstit_count", count).apply();
    }

    public boolean getGdriveBackupActive() {
        return state.getBoolean("gdrive_backup_active", false);
    }

    public void setGdriveBackupActive(boolean active) {
        state.edit().putBoolean("gdrive_backup_active", active).apply();
    }

    public String getGdriveFileID() {
        return state.getString("gdrive_file_id", "");
    }

    public void setGdriveFileID(String fileId) {
        state.edit().putString("gdrive_file_id", fileId).apply();
    }

    /** When the last Drive backup was made, as the backup service writes it; empty before the first. */
    public String getGdriveBackupDate() {
        return state.getString("gdrive_backup_date", "");
    }

    public void setGdriveBackupDate(String date) {
        state.edit().putString("gdrive_backup_date", date).apply();
    }

    public String getSyncUri() {
        return state.getString("sync_uri", "");
    }

    public void setSyncUri(String uri) {
        state.edit().putString("sync_uri", uri).apply();
    }

    /** The settings switch activate_daynight_pref: dark mode forced on. */
    public boolean getNightDayMode() {
        return settings.getBoolean("activate_daynight_pref", false);
    }

    /** The same stored value as Application.userPassword; empty means no lock. */
    public String getPasswordApp() {
        return settings.getString("app_password", "");
    }

    public void setPasswordApp(String password) {
        settings.edit().putString("app_password", password).apply();
    }

    public String getCurrrencySign() {
        return settings.getString("currency_sign", "€");
    }

    public boolean getGridMode() {
        return settings.getBoolean("grid_mode", false);
    }

    public void setGridMode(boolean gridMode) {
        settings.edit().putBoolean("grid_mode", gridMode).apply();
    }

    /** Website notes open in the browser instead of the app's own viewer. */
    public boolean getWebExternalLink() {
        return settings.getBoolean("web_external_link", false);
    }

    public boolean getAllowCookies() {
        return settings.getBoolean("allow_cookies", false);
    }

    /** A SimpleDateFormat pattern for the dates shown with notes. */
    public String getDateFormat() {
        return settings.getString("date_format", "dd.MM.yyyy HH:mm");
    }
}
