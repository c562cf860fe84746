/*
 * Device helpers: an id kept for the whole install, and a check for the zh_CN locale.
 */
package com.ixladex.app.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public class AppUtils {

    /**
     * A random id made on the first call and kept in the preferences, so it stays for this install.
     */
    public static String getIdentity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String identity = preferences.getString("uuid", null);
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next call in this process returns the same id.
            preferences.edit().putString("uuid", identity).apply();
        }
        return identity;
    }

    public static boolean isLocalCN() {
        Locale locale = Locale.getDefault();
        // Both parts must match: zh_CN gives true, while zh_TW or zh alone give false.
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }
}
