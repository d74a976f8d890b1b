package com.drarotix.camera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad ids stored in the "AdvPref" preferences. The app writes none; without them the callers use
 * the ClsCommon ids.
 */
public class SharePrefrClass {

    SharedPreferences pref;

    public SharePrefrClass(Context context) {
        pref = context.getSharedPreferences("AdvPref", Context.MODE_PRIVATE);
    }

    public boolean isContains() {
        return pref.contains("AppId") && pref.contains("BannerId") && pref.contains("InterId");
    }

    public String getAdvAppId() {
        return pref.getString("AppId", null);
    }

    public String getAdvBannerId() {
        return pref.getString("BannerId", null);
    }

    public String getAdvInterId() {
        return pref.getString("InterId", null);
    }
}
