/*
 * Callback with three argument-free notices: theme changes, checked-state changes and head
 * changes.
 */
package dortadex.tyfu.android.core;

public interface SettingsListener {
    void onThemeChanged();
    
    void onCheckedChanged();
    
    void onHeadChanged();
}
