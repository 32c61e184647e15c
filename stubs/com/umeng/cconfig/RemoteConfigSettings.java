package com.umeng.cconfig;

/**
 * Stand-in for the settings of Umeng's remote config client (see UMRemoteConfig).
 */
public class RemoteConfigSettings {

    private final boolean mAutoUpdateModeEnabled;

    private RemoteConfigSettings(boolean autoUpdateModeEnabled)
    {
        mAutoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    public static class Builder {

        private boolean mAutoUpdateModeEnabled;

        public Builder setAutoUpdateModeEnabled(boolean autoUpdateModeEnabled)
        {
            mAutoUpdateModeEnabled = autoUpdateModeEnabled;
            return this;
        }

        public RemoteConfigSettings build()
        {
            return new RemoteConfigSettings(mAutoUpdateModeEnabled);
        }
    }
}
