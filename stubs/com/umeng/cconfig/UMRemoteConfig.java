package com.umeng.cconfig;

/**
 * Stand-in for Umeng's remote config client, whose values come only from Umeng's servers.
 * A value is given to the program as the system property "cconfig." + key, for example
 * -Dcconfig.Banner=0; a key with no such property has no value (null). No value is built in.
 */
public class UMRemoteConfig {

    private static UMRemoteConfig mInstance;
    private RemoteConfigSettings mConfigSettings;

    public static synchronized UMRemoteConfig getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new UMRemoteConfig();
        }
        return mInstance;
    }

    public void setConfigSettings(RemoteConfigSettings configSettings)
    {
        mConfigSettings = configSettings;
    }

    public String getConfigValue(String key)
    {
        return System.getProperty("cconfig." + key);
    }
}
