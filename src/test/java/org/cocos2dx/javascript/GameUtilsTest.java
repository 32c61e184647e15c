package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.launch;
import static org.cocos2dx.javascript.AppActivityTest.lastLog;
import static org.cocos2dx.javascript.AppActivityTest.setConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * GameUtils' jobs as the game's script calls them, after AppActivity has set it going. A ratio of
 * 0 sends every call to Tencent (AdTencentSDK) and 1 to Pangle (AdvertisingUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

    /** The config's system properties outlive a test; a bad value left in one would stop the next launch. */
    @Before
    public void clearConfig()
    {
        // These are the five keys setConfig writes, so a key added there must be added here as
        // well.
        for (String key : new String[] {"Interaction", "Splash", "RewardVideo", "Banner", "freeDraw"})
        {
            System.clearProperty("cconfig." + key);
        }
    }

    /** The one ad network call that the given GameUtils call makes, as "tag: message". */
    private static String adCall(Runnable call)
    {
        // Clearing first means an entry left by an earlier call, such as the show before a hide,
        // cannot be taken for this call's entry.
        ShadowLog.clear();
        call.run();
        String pangle = lastLog("AdvertisingUtils");
        String tencent = lastLog("AdTencentSDK");
        // This fails if the call logged on both networks. A call that logged on neither returns
        // "AdTencentSDK: null", which matches none of the expected strings in these tests.
        assertTrue(pangle == null || tencent == null);
        return pangle != null ? "AdvertisingUtils: " + pangle : "AdTencentSDK: " + tencent;
    }

    @Test
    public void initConfigTakesAllFiveKeysKeepsOldValuesWithoutInteractionAndStopsAtBadNumber()
    {
        // With every key at 0, each of the five kinds of show goes to Tencent with its own
        // placement.
        setConfig("0", "0", "0", "0", "0");
        launch();
        assertEquals("AdTencentSDK: show Interaction TENCENT_INTERACTION_ID_01", adCall(GameUtils::showInteractionExpressAd));
        assertEquals("AdTencentSDK: show Splash TENCENT_SPLASH_ID", adCall(GameUtils::showSplashAd));
        assertEquals("AdTencentSDK: show RewardVideo TENCENT_REWARD_ID_01", adCall(GameUtils::showRewardVideoAd));
        assertEquals("AdTencentSDK: show Banner TENCENT_BANNER_ID", adCall(GameUtils::showBanner));
        assertEquals("AdTencentSDK: show DrawFeed TENCENT_DRAW_FEED_ID_01", adCall(GameUtils::showDrawFeedAd));

        setConfig("1", "1", "1", "1", "1");
        // With Interaction absent (null from the stub), initConfig is expected to leave every
        // ratio as it was. So Banner stays on Tencent even though its property is now 1.
        System.clearProperty("cconfig.Interaction");
        GameUtils.getInstance().initConfig();
        assertEquals("AdTencentSDK: show Banner TENCENT_BANNER_ID", adCall(GameUtils::showBanner));

        // A Banner value that is not a number makes initConfig throw NumberFormatException. The
        // checks below expect RewardVideo to have moved to Pangle, while Banner and freeDraw keep
        // their old Tencent values. So keys read before the bad one take their new values and the
        // rest do not.
        setConfig("1", "1", "1", "not a number", "1");
        try
        {
            GameUtils.getInstance().initConfig();
            fail();
        }
        catch (NumberFormatException expected)
        {
        }
        assertEquals("AdvertisingUtils: show RewardVideo PANGLE_REWARD_ID_01", adCall(GameUtils::showRewardVideoAd));
        assertEquals("AdTencentSDK: show Banner TENCENT_BANNER_ID", adCall(GameUtils::showBanner));
        assertEquals("AdTencentSDK: show DrawFeed TENCENT_DRAW_FEED_ID_01", adCall(GameUtils::showDrawFeedAd));
    }

    /** Gives the key the value and every other key the opposite one, then reads the config again. */
    private static void configure(String key, String value)
    {
        // Any value other than "0" gives the other keys "0". For example, configure("Banner", "1")
        // sets Banner to 1 and the other four keys to 0.
        String other = value.equals("0") ? "1" : "0";
        setConfig(other, other, other, other, other);
        System.setProperty("cconfig." + key, value);
        // Reading the config again is enough for the next GameUtils call to follow the new values;
        // no new launch is needed.
        GameUtils.getInstance().initConfig();
    }

    @Test
    public void loadRewardVideoAdPreloadsOnBothNetworks()
    {
        launch();
        ShadowLog.clear();
        // One call preloads on both networks, so both tags are read directly. adCall is not used
        // here because its one-network check would fail.
        GameUtils.loadRewardVideoAd();
        assertEquals("load RewardVideo TENCENT_REWARD_ID_01", lastLog("AdTencentSDK"));
        assertEquals("load RewardVideo PANGLE_REWARD_ID_01 orientation 1", lastLog("AdvertisingUtils"));
    }

    @Test
    public void showSplashAdFollowsSplashRatio()
    {
        launch();
        // Only Splash changes between the two halves, so the switch from Tencent to Pangle comes
        // from that key alone.
        configure("Splash", "0");
        assertEquals("AdTencentSDK: show Splash TENCENT_SPLASH_ID", adCall(GameUtils::showSplashAd));
        configure("Splash", "1");
        assertEquals("AdvertisingUtils: show Splash PANGLE_SPLASH_ID_01", adCall(GameUtils::showSplashAd));
    }

    @Test
    public void showRewardVideoAdFollowsRewardVideoRatio()
    {
        launch();
        // The reward video follows its own key, RewardVideo, and uses the same placement ids as
        // the preload above.
        configure("RewardVideo", "0");
        assertEquals("AdTencentSDK: show RewardVideo TENCENT_REWARD_ID_01", adCall(GameUtils::showRewardVideoAd));
        configure("RewardVideo", "1");
        assertEquals("AdvertisingUtils: show RewardVideo PANGLE_REWARD_ID_01", adCall(GameUtils::showRewardVideoAd));
    }

    /**
     * The show goes to Tencent when the key is 0 and to Pangle when it is 1; each hide goes to the
     * network of the show before it.
     */
    private static void assertShowAndHide(String key, Runnable show, Runnable hide, String kind, String tencentId,
                                          String pangleId)
    {
        launch();
        // Setting the key to 0 makes the show go to Tencent, and setting it to 1 makes it go to
        // Pangle.
        configure(key, "0");
        assertEquals("AdTencentSDK: show " + kind + " " + tencentId, adCall(show));
        assertEquals("AdTencentSDK: hide " + kind + " " + tencentId, adCall(hide));
        configure(key, "1");
        assertEquals("AdvertisingUtils: show " + kind + " " + pangleId, adCall(show));
        assertEquals("AdvertisingUtils: hide " + kind + " " + pangleId, adCall(hide));
    }

    @Test
    public void interactionExpressAdShowsByInteractionRatioAndHidesOnLastNetwork()
    {
        assertShowAndHide("Interaction", GameUtils::showInteractionExpressAd, GameUtils::hideInteractionExpressAd,
                "Interaction", "TENCENT_INTERACTION_ID_01", "PANGLE_INTERACTION_ID_01");
    }

    @Test
    public void bannerShowsByBannerRatioAndHidesOnLastNetwork()
    {
        assertShowAndHide("Banner", GameUtils::showBanner, GameUtils::hideBanner,
                "Banner", "TENCENT_BANNER_ID", "PANGLE_BANNER_ID_01");
    }

    @Test
    public void drawFeedAdShowsByFreeDrawRatioAndHidesOnLastNetwork()
    {
        // The draw feed is driven by the freeDraw key, while its kind in the logs is DrawFeed.
        assertShowAndHide("freeDraw", GameUtils::showDrawFeedAd, GameUtils::hideDrawFeedAd,
                "DrawFeed", "TENCENT_DRAW_FEED_ID_01", "PANGLE_DRAW_FEED_ID_01");
    }

    @Test
    public void viewDrawFeedAdShowsByFreeDrawRatioAndSharesTheHideFlagWithDrawFeed()
    {
        // The view draw feed also follows freeDraw. On Pangle it uses the draw feed's placement,
        // while Tencent has a separate view placement.
        assertShowAndHide("freeDraw", GameUtils::showViewDrawFeedAd, GameUtils::hideViewDrawFeedAd,
                "ViewDrawFeed", "TENCENT_VIEW_DRAW_FEED_ID", "PANGLE_DRAW_FEED_ID_01");

        // The view draw feed is shown last, on Pangle, so the draw feed's hide goes to Pangle too.
        configure("freeDraw", "0");
        adCall(GameUtils::showDrawFeedAd);
        configure("freeDraw", "1");
        adCall(GameUtils::showViewDrawFeedAd);
        assertTrue(adCall(GameUtils::hideDrawFeedAd).startsWith("AdvertisingUtils: hide DrawFeed"));
    }

    @Test
    public void sendEventToCocosPushesTheMapToTheScriptOnTheQueue()
    {
        launch();
        ShadowLog.clear();
        Map<String, Object> msg = new HashMap<>();
        msg.put("score", 120);
        GameUtils.sendEventToCocos(msg);
        // Nothing is logged before the main looper runs its queue, so the script is sent to the
        // engine from a posted task.
        assertNull(lastLog("Cocos2dxJavascriptJavaBridge"));
        // The map is changed after the call but before the queue runs, and the script still shows
        // 120. This means the JSON is built when sendEventToCocos is called, not when the task
        // runs.
        msg.put("score", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cc.AndroidSDK.pushEvent({\"score\":120})", lastLog("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void getMD5GivesLowercaseHexWithLeadingZeros() throws Exception
    {
        // Bytes below 0x10, such as 0x04 and 0x09 in the first digest and 0x01 in the second, must
        // each keep their leading 0 so that every digest is 32 lowercase characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", GameUtils.getMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameUtils.getMD5("abc"));
    }

    @Test
    public void getPhoneInfoLogsDigestsOfTheIdsThatItCanRead() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephonyManager = shadowOf(context.getSystemService(TelephonyManager.class));
        launch();
        // With the permission granted, AppActivity.getIMEI2 reads this IMEI instead of catching a
        // SecurityException.
        telephonyManager.setReadPhoneStatePermission(true);
        telephonyManager.setImei("860000000000001");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowLog.clear();
        GameUtils.getPhoneInfo();
        String log = ShadowLog.getLogsForTag("GAMEUTILS").toString();
        // Only digests are expected in the log, under the names imeimd5 and androididmd5.
        assertTrue(log.contains("imeimd5: 40bab137c0b007a222fa3fa1782c5ea7"));
        assertTrue(log.contains("androididmd5: 6d7e9146fdc6416658b5e148489e7172"));

        // Without the permission getIMEI2 gives "", and a null ANDROID_ID also comes back as "".
        // So getPhoneInfo is expected to log neither digest line.
        telephonyManager.setReadPhoneStatePermission(false);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        ShadowLog.clear();
        GameUtils.getPhoneInfo();
        log = ShadowLog.getLogsForTag("GAMEUTILS").toString();
        assertFalse(log.contains("imeimd5"));
        assertFalse(log.contains("androididmd5"));
    }
}
