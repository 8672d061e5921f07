// Replacement for the host mediation framework: ints kept in the SharedPreferences named by the
// first argument.
package com.vimedia.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vimedia.core.kinetic.api.CoreManager;

public class SPUtil {
    private static SharedPreferences preferences(String name) {
        return CoreManager.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String name, String key, int defaultValue) {
        return preferences(name).getInt(key, defaultValue);
    }

    public static void setInt(String name, String key, int value) {
        preferences(name).edit().putInt(key, value).apply();
    }
}
