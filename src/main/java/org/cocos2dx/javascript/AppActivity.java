package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, started from the launcher. It sets GameUtils going and gives it the
 * device ids.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and never cleared. getIMEI2 and getAndroidId2 dereference it, so they throw
     * NullPointerException if called before any AppActivity is created.
     */
    private static AppActivity mAppActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAppActivity = this;
        // init must come first: initConfig reads the remote config that init sets up.
        GameUtils.getInstance().init(this);
        GameUtils.getInstance().initConfig();
        Log.v("APPACTIVITY", "初始化GameUtils");
    }

    /**
     * GameUtils compares the ids with != "", so an absent value, or one that the missing
     * READ_PHONE_STATE permission hides, is given as the literal "" and never as null.
     */
    public static String getIMEI2()
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) mAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this throws SecurityException, which is caught below. Other
            // exceptions reach the caller.
            String imei = telephonyManager.getImei();
            return TextUtils.isEmpty(imei) ? "" : imei;
        }
        catch (SecurityException e)
        {
            Log.v("APPACTIVITY", "无权限读取imei");
            return "";
        }
    }

    /**
     * Like getIMEI2, this gives "" rather than null when ANDROID_ID is unset.
     */
    public static String getAndroidId2()
    {
        String androidId = Settings.Secure.getString(mAppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }
}
