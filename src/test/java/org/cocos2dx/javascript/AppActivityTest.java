package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: AppActivity, launched from the manifest, sets GameUtils going with the remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Each argument becomes the system property that the UMRemoteConfig stub returns for its key.
     * A null argument would throw here, because System.setProperty rejects null values.
     */
    static void setConfig(String interaction, String splash, String rewardVideo, String banner, String freeDraw)
    {
        System.setProperty("cconfig.Interaction", interaction);
        System.setProperty("cconfig.Splash", splash);
        System.setProperty("cconfig.RewardVideo", rewardVideo);
        System.setProperty("cconfig.Banner", banner);
        System.setProperty("cconfig.freeDraw", freeDraw);
    }

    static void launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This fails the test unless the manifest makes AppActivity the launcher activity.
        // getLaunchIntentForPackage gives null for a package without one, and that would end the
        // test with a NullPointerException on this line instead.
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so onCreate has run
        // GameUtils' init and initConfig by the time this returns.
        Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    static String lastLog(String tag)
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Only the latest message for the tag counts, and null means the tag has logged nothing
        // since ShadowLog was last cleared.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startSetsGameUtilsGoingWithRemoteConfig()
    {
        setConfig("1", "1", "1", "0", "1");
        launch();
        GameUtils.showBanner();
        assertEquals("show Banner TENCENT_BANNER_ID", lastLog("AdTencentSDK"));

        // This second launch changes only Banner, to 1, which shows the config is read again at
        // each start rather than kept from the first.
        setConfig("1", "1", "1", "1", "1");
        launch();
        GameUtils.showBanner();
        assertEquals("show Banner PANGLE_BANNER_ID_01", lastLog("AdvertisingUtils"));
    }
}
