/*
 * Routes each ad request to one of two ad SDK wrappers, AdvertisingUtils or AdTencentSDK, by
 * comparing Math.random() with a per-ad-type ratio, and passes events back to the JavaScript side
 * of the game. init stores the activity and sets up UMRemoteConfig, and initConfig, which needs
 * init first, may then replace the default ratios with remote values. Each show method that has a
 * hide counterpart records which wrapper it used, so the hide calls the same one. Ad unit IDs come
 * from parallel 20-entry arrays indexed by channelID. The remaining helpers hash device
 * identifiers with MD5 and write them to the log.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Static ad helper that splits each ad type between two networks: the Pangle calls through
 * AdvertisingUtils and the Tencent calls through AdTencentSDK. The static show and hide methods
 * read fields of mInstance, so getInstance() must have run before any of them, or they throw
 * NullPointerException.
 */
public class GameUtils {

    private static GameUtils mInstance;
    /**
     * Stays null until init runs; sendEventToCocos needs it to reach the GL thread.
     */
    private static AppActivity mAppActivity;
    private static UMRemoteConfig umRemoteConfig;
    /**
     * Index into every ad ID array below. Each array holds 20 entries, so only 0 to 19 works; any
     * other value makes the load and show methods throw ArrayIndexOutOfBoundsException. No code in
     * this class assigns it, so it keeps its default of 0.
     */
    private static int channelID;
    //腾讯
    private static String [] bannerT = {"TENCENT_BANNER_ID", "TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID",
    "TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID",
    "TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID", "TENCENT_BANNER_ID","TENCENT_BANNER_ID",
    "TENCENT_BANNER_ID","TENCENT_BANNER_ID","TENCENT_BANNER_ID", "TENCENT_BANNER_ID","TENCENT_BANNER_ID"};

    private static String [] splashAdT = {"TENCENT_SPLASH_ID", "TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID",
    "TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID",
    "TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID", "TENCENT_SPLASH_ID","TENCENT_SPLASH_ID",
    "TENCENT_SPLASH_ID","TENCENT_SPLASH_ID","TENCENT_SPLASH_ID", "TENCENT_SPLASH_ID","TENCENT_SPLASH_ID"};
    /**
     * Read by showDrawFeedAd only; showViewDrawFeedAd uses drawFreeC for the other branch but a
     * fixed ID string here.
     */
    private static String [] drawFreeT = {"TENCENT_DRAW_FEED_ID_01", "TENCENT_DRAW_FEED_ID_02","TENCENT_DRAW_FEED_ID_03","TENCENT_DRAW_FEED_ID_04","TENCENT_DRAW_FEED_ID_05",
         "TENCENT_DRAW_FEED_ID_06", "TENCENT_DRAW_FEED_ID_07","TENCENT_DRAW_FEED_ID_08","TENCENT_DRAW_FEED_ID_09","TENCENT_DRAW_FEED_ID_10",
         "TENCENT_DRAW_FEED_ID_11", "TENCENT_DRAW_FEED_ID_12","TENCENT_DRAW_FEED_ID_13","TENCENT_DRAW_FEED_ID_14","TENCENT_DRAW_FEED_ID_15",
         "TENCENT_DRAW_FEED_ID_16", "TENCENT_DRAW_FEED_ID_17","TENCENT_DRAW_FEED_ID_18","TENCENT_DRAW_FEED_ID_19","TENCENT_DRAW_FEED_ID_20",};
    private static String [] interactionT = {"TENCENT_INTERACTION_ID_01", "TENCENT_INTERACTION_ID_02","TENCENT_INTERACTION_ID_03","TENCENT_INTERACTION_ID_04","TENCENT_INTERACTION_ID_05",
             "TENCENT_INTERACTION_ID_06", "TENCENT_INTERACTION_ID_07","TENCENT_INTERACTION_ID_08","TENCENT_INTERACTION_ID_09","TENCENT_INTERACTION_ID_10",
             "TENCENT_INTERACTION_ID_11", "TENCENT_INTERACTION_ID_12","TENCENT_INTERACTION_ID_13","TENCENT_INTERACTION_ID_14","TENCENT_INTERACTION_ID_15",
             "TENCENT_INTERACTION_ID_16", "TENCENT_INTERACTION_ID_17","TENCENT_INTERACTION_ID_18","TENCENT_INTERACTION_ID_19","TENCENT_INTERACTION_ID_20"};
    private static String [] rewardT = {"TENCENT_REWARD_ID_01", "TENCENT_REWARD_ID_02","TENCENT_REWARD_ID_03","TENCENT_REWARD_ID_04","TENCENT_REWARD_ID_05",
    "TENCENT_REWARD_ID_06", "TENCENT_REWARD_ID_07","TENCENT_REWARD_ID_08","TENCENT_REWARD_ID_09","TENCENT_REWARD_ID_10",
    "TENCENT_REWARD_ID_11", "TENCENT_REWARD_ID_12","TENCENT_REWARD_ID_13","TENCENT_REWARD_ID_14","TENCENT_REWARD_ID_15",
    "TENCENT_REWARD_ID_16", "TENCENT_REWARD_ID_17","TENCENT_REWARD_ID_18","TENCENT_REWARD_ID_19","TENCENT_REWARD_ID_20"};

    //穿山甲
    private static String [] bannerC = {"PANGLE_BANNER_ID_01", "PANGLE_BANNER_ID_02","PANGLE_BANNER_ID_03","PANGLE_BANNER_ID_04","PANGLE_BANNER_ID_05",
            "PANGLE_BANNER_ID_06","PANGLE_BANNER_ID_07","PANGLE_BANNER_ID_08","PANGLE_BANNER_ID_09","PANGLE_BANNER_ID_10",
            "PANGLE_BANNER_ID_11","PANGLE_BANNER_ID_12","PANGLE_BANNER_ID_13","PANGLE_BANNER_ID_14","PANGLE_BANNER_ID_15",
            "PANGLE_BANNER_ID_16", "PANGLE_BANNER_ID_17","PANGLE_BANNER_ID_18","PANGLE_BANNER_ID_19","PANGLE_BANNER_ID_20",};
    private static String [] splashAdC = {"PANGLE_SPLASH_ID_01", "PANGLE_SPLASH_ID_02","PANGLE_SPLASH_ID_03","PANGLE_SPLASH_ID_04","PANGLE_SPLASH_ID_05",
    "PANGLE_SPLASH_ID_06", "PANGLE_SPLASH_ID_07","PANGLE_SPLASH_ID_08","PANGLE_SPLASH_ID_09","PANGLE_SPLASH_ID_10",
    "PANGLE_SPLASH_ID_11","PANGLE_SPLASH_ID_12","PANGLE_SPLASH_ID_13","PANGLE_SPLASH_ID_14","PANGLE_SPLASH_ID_15",
    "PANGLE_SPLASH_ID_16", "PANGLE_SPLASH_ID_17","PANGLE_SPLASH_ID_18","PANGLE_SPLASH_ID_19","PANGLE_SPLASH_ID_20"};
    private static String [] drawFreeC = {"PANGLE_DRAW_FEED_ID_01","PANGLE_DRAW_FEED_ID_02", "PANGLE_DRAW_FEED_ID_03","PANGLE_DRAW_FEED_ID_04","PANGLE_DRAW_FEED_ID_05",
    "PANGLE_DRAW_FEED_ID_06", "PANGLE_DRAW_FEED_ID_07","PANGLE_DRAW_FEED_ID_08","PANGLE_DRAW_FEED_ID_09","PANGLE_DRAW_FEED_ID_10",
    "PANGLE_DRAW_FEED_ID_11","PANGLE_DRAW_FEED_ID_12", "PANGLE_DRAW_FEED_ID_13","PANGLE_DRAW_FEED_ID_14","PANGLE_DRAW_FEED_ID_15",
    "PANGLE_DRAW_FEED_ID_16", "PANGLE_DRAW_FEED_ID_17","PANGLE_DRAW_FEED_ID_18","PANGLE_DRAW_FEED_ID_19","PANGLE_DRAW_FEED_ID_20",};
    private static String [] interactionC = {"PANGLE_INTERACTION_ID_01","PANGLE_INTERACTION_ID_02","PANGLE_INTERACTION_ID_03","PANGLE_INTERACTION_ID_04","PANGLE_INTERACTION_ID_05",
            "PANGLE_INTERACTION_ID_06","PANGLE_INTERACTION_ID_07","PANGLE_INTERACTION_ID_08","PANGLE_INTERACTION_ID_09","PANGLE_INTERACTION_ID_10",
            "PANGLE_INTERACTION_ID_11","PANGLE_INTERACTION_ID_12","PANGLE_INTERACTION_ID_13","PANGLE_INTERACTION_ID_14","PANGLE_INTERACTION_ID_15",
            "PANGLE_INTERACTION_ID_16", "PANGLE_INTERACTION_ID_17","PANGLE_INTERACTION_ID_18","PANGLE_INTERACTION_ID_19","PANGLE_INTERACTION_ID_20",};
    private static String [] rewardC = {"PANGLE_REWARD_ID_01","PANGLE_REWARD_ID_02", "PANGLE_REWARD_ID_03","PANGLE_REWARD_ID_04","PANGLE_REWARD_ID_05",
            "PANGLE_REWARD_ID_06", "PANGLE_REWARD_ID_07","PANGLE_REWARD_ID_08","PANGLE_REWARD_ID_09","PANGLE_REWARD_ID_10",
            "PANGLE_REWARD_ID_11","PANGLE_REWARD_ID_12", "PANGLE_REWARD_ID_13","PANGLE_REWARD_ID_14","PANGLE_REWARD_ID_15", "PANGLE_REWARD_ID_16",
            "PANGLE_REWARD_ID_17","PANGLE_REWARD_ID_18","PANGLE_REWARD_ID_19","PANGLE_REWARD_ID_20"};

    /**
     * Each ratio is the chance of taking the AdvertisingUtils branch: Math.random() returns values
     * in [0, 1), so 1 always picks it, 0 never does, and 0.5 picks it about half the time. With
     * 0.3 and a draw of 0.42, the AdTencentSDK branch runs.
     */
    private double randomInteraction = 0.5;//插屏
    private double randomSplash = 1;//开屏
    private double randomRewardVideo = 0.5;//激励
    private double randomBanner = 1;//banner
    private double randomFreeDraw = 0.5;//信息流


    /**
     * Start as true, so a hide called before any show goes to AdvertisingUtils.
     */
    private boolean lastInteraction = true;//上一次显示的广告
    private boolean lastBanner = true;//上一次显示的广告
    private boolean lastFreeDraw = true;//上一次显示的广告



    /**
     * Creates the object on first call and returns that same object afterwards; the ratio and
     * last-shown fields live on it, while the ID arrays and helpers are static.
     */
    public static GameUtils getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new GameUtils();
        }
        return mInstance;
    }

    /**
     * Must run before initConfig, which reads umRemoteConfig and would otherwise throw
     * NullPointerException. Auto-update mode is switched on in the settings passed to the remote
     * config.
     */
    public void init(AppActivity appActivity)
    {
        mAppActivity = appActivity;
        umRemoteConfig = UMRemoteConfig.getInstance();
        umRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build());
    }

    /**
     * Only the "Interaction" key is checked for null. If it exists but any of the other four keys
     * is missing or not numeric, Double.parseDouble throws and the fields before it keep their new
     * values.
     */
    public void initConfig()
    {
        if(umRemoteConfig.getConfigValue("Interaction")!=null)
        {
            randomInteraction = Double.parseDouble(umRemoteConfig.getConfigValue("Interaction"));
            randomSplash = Double.parseDouble(umRemoteConfig.getConfigValue("Splash"));
            randomRewardVideo = Double.parseDouble(umRemoteConfig.getConfigValue("RewardVideo"));
            randomBanner = Double.parseDouble(umRemoteConfig.getConfigValue("Banner"));
            randomFreeDraw = Double.parseDouble(umRemoteConfig.getConfigValue("freeDraw"));
            // The five values are joined with no separator, so the defaults log as
            // "0.51.00.51.00.5".
            Log.v("GAMEUTILS", "初始化config:" + randomInteraction + randomSplash + randomRewardVideo + randomBanner + randomFreeDraw);
        }
    }



    /**
     * Issues a load on both wrappers with the same channel slot, so whichever one
     * showRewardVideoAd later picks has had a load request.
     */
    public static void loadRewardVideoAd()
    {
        Log.v("GAMEUTILS","加载腾讯激励视频");
        AdTencentSDK.loadRewardVideoAd(rewardT[channelID]);
        Log.v("GAMEUTILS","加载穿山甲激励视频");
        AdvertisingUtils.loadRewardVideoAd(rewardC[channelID],1);
    }

    //广告显示
    //开屏广告
    public static void showSplashAd()
    {
        // Splash records no last-shown flag because no hide method exists for it. At the default
        // ratio of 1 every splash goes to AdvertisingUtils.
        if(Math.random() < mInstance.randomSplash)
        {
            Log.v("GAMEUTILS","显示穿山甲开屏视频");
            AdvertisingUtils.loadSplashAd(splashAdC[channelID]);
        }
        else
        {
            Log.v("GAMEUTILS","显示腾讯开屏视频");
            AdTencentSDK.loadSplashAd(splashAdT[channelID]);
        }

    }

    //插屏
    public static void showInteractionExpressAd()
    {
        if(Math.random() < mInstance.randomInteraction)
        {
            Log.v("GAMEUTILS","显示穿山甲插屏");
            AdvertisingUtils.showInteractionExpressAd(interactionC[channelID]);
            // Remembered so hideInteractionExpressAd closes the ad on the wrapper that showed it.
            mInstance.lastInteraction = true;
        }
        else
        {
            Log.v("GAMEUTILS","显示腾讯插屏");
            AdTencentSDK.showInteractionExpressAd(interactionT[channelID]);
            mInstance.lastInteraction = false;
        }
    }
    public static void hideInteractionExpressAd()
    {
        // Follows only the most recent show, so two shows on different wrappers followed by one
        // hide close only the second ad.
        if(mInstance.lastInteraction)
        {
            Log.v("GAMEUTILS", "隐藏穿山甲插屏");
            AdvertisingUtils.hideInteractionExpressAd();
        }
        else
        {
            Log.v("GAMEUTILS", "隐藏腾讯插屏");
            AdTencentSDK.hideInteractionExpressAd();
        }
    }


    //banner
    public static void showBanner()
    {
        // The default ratio of 1 sends every banner to AdvertisingUtils until initConfig lowers
        // it.
        if(Math.random() < mInstance.randomBanner)
        {
            Log.v("GAMEUTILS","显示穿山甲Banner广告");
            AdvertisingUtils.showBanner(bannerC[channelID]);
            mInstance.lastBanner = true;
        }
        else
        {
            Log.v("GAMEUTILS","显示腾讯Banner广告");
            AdTencentSDK.showBanner(bannerT[channelID]);
            mInstance.lastBanner = false;
        }
    }
    public static void hideBanner()
    {
        if(mInstance.lastBanner)
        {
            Log.v("GAMEUTILS", "隐藏穿山甲Banner广告");
            AdvertisingUtils.hideBanner();
        }
        else
        {
            Log.v("GAMEUTILS", "隐藏腾讯Banner广告");
            AdTencentSDK.hideBanner();
        }
    }
    //feed
    public static void showDrawFeedAd()
    {
        // Shares lastFreeDraw and randomFreeDraw with showViewDrawFeedAd, so whichever of the two
        // ran last decides the wrapper that hideDrawFeedAd and hideViewDrawFeedAd call.
        if(Math.random() < mInstance.randomFreeDraw)
        {
            Log.v("GAMEUTILS","显示穿山甲信息流广告");
            AdvertisingUtils.showDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        }
        else
        {
            Log.v("GAMEUTILS","显示腾讯信息流广告");
            AdTencentSDK.showDrawFeedAd(drawFreeT[channelID]);
            mInstance.lastFreeDraw = false;
        }
    }

    public static void hideDrawFeedAd()
    {
        if(mInstance.lastFreeDraw)
        {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideDrawFeedAd();
        }
        else
        {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideDrawFeedAd();
        }
    }
    public static void showViewDrawFeedAd()
    {
        if(Math.random() < mInstance.randomFreeDraw)
        {
            Log.v("GAMEUTILS","显示穿山甲信息流广告");
            AdvertisingUtils.showViewDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        }
        else
        {
            Log.v("GAMEUTILS","显示腾讯信息流广告");
            // Uses a single fixed ID rather than an entry chosen by channelID.
            AdTencentSDK.showViewDrawFeedAd("TENCENT_VIEW_DRAW_FEED_ID");
            mInstance.lastFreeDraw = false;
        }
    }

    /**
     * Reads the same lastFreeDraw flag that showDrawFeedAd also sets.
     */
    public static void hideViewDrawFeedAd()
    {
        if(mInstance.lastFreeDraw)
        {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideViewDrawFeedAd();
        }
        else
        {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideViewDrawFeedAd();
        }
    }

    //激励
    public static void showRewardVideoAd()
    {
        // No last-shown flag is kept because nothing here hides a reward video.
        if(Math.random() < mInstance.randomRewardVideo)
        {
            Log.v("GAMEUTILS","显示穿山甲激励视频");
            AdvertisingUtils.showAd(rewardC[channelID]);
        }
        else
        {
            Log.v("GAMEUTILS","显示腾讯激励视频");
            AdTencentSDK.showAd(rewardT[channelID]);
        }
    }

    //数据传送
    public static void sendEventToCocos(final Map msg)
    {
        // JSONObject turns the map into a JSON literal, so a map holding type=reward becomes
        // cc.AndroidSDK.pushEvent({"type":"reward"}). The string is built on the caller's thread
        // and captured by the Runnable.
        final String script = "cc.AndroidSDK.pushEvent(" + new JSONObject(msg)+")";
        // Queues the evaluation onto the GL thread, where Cocos2dxJavascriptJavaBridge.evalString
        // runs the script; calling before init throws NullPointerException on mAppActivity.
        mAppActivity.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                Log.v("GAMEUTILS", "数据传送:" + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    //信息处理
    /**
     *  计算md5摘要
     */
    public static String getMD5(String string) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so the digest depends on it for non-ASCII
        // input. The result is always 32 lowercase hex characters.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(string.getBytes());
        return bytesToHex(md.digest());
    }

    //字节数组转为十六进制字符串
    private static String bytesToHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; a byte of -1
            // becomes 255 and prints as "ff".
            int a = b[i];
            if (a < 0) {
                a += 256;
            }
            // Pads values under 16 to two digits, so 10 gives "0a" instead of "a" and every byte
            // takes two characters.
            if (a < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(a));
        }
        return sb.toString();
    }

    private static String getNewMac() {
        try {
            // Walks every network interface and stops at the first one named wlan0, ignoring case;
            // if none matches, the loop ends and an empty string is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no readable hardware address yields an empty string rather
                // than continuing the search.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder macText = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte as its unsigned value in uppercase, so -1
                    // becomes "FF" and bytes 0x0A, 0xFF give "0A:FF:" before the trim below.
                    macText.append(String.format("%02X:", b));
                }
                if (macText.length() > 0) {
                    // Drops the trailing colon left by the loop; the length check keeps an empty
                    // address from calling deleteCharAt(-1).
                    macText.deleteCharAt(macText.length() - 1);
                }
                return macText.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is printed and falls through to the
            // empty-string result.
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Each identifier is fetched, logged raw, then hashed and logged; nothing is returned or
     * stored, so the method's only output is the log.
     */
    public static void getPhoneInfo() throws NoSuchAlgorithmException {
        Log.v("GAMEUTILS","获取设备信息");
        String imei = AppActivity.getIMEI2();
        Log.v("GAMEUTILS","imei" + imei + "over");
        if(imei!="") {
            // A NoSuchAlgorithmException from getMD5 propagates to the caller, as the throws
            // clause declares.
            String imeiMD5 = getMD5(imei);
            Log.v("GAMEUTILS","imeimd5: " + imeiMD5);
        }

        String mac = getNewMac();
        Log.v("GAMEUTILS","mac" + mac);
        if(mac!="") {
            // Colons are stripped before hashing, so "0A:FF" is hashed as "0AFF" in uppercase.
            String macMD5 = getMD5(mac.replace(":",""));
            Log.v("GAMEUTILS","mac" + mac.replace(":",""));
            Log.v("GAMEUTILS","macmd5 : " + macMD5);
        }

        // Same fetch, hash and log sequence as for the IMEI, applied to the Android ID.
        String androidId = AppActivity.getAndroidId2();
        Log.v("GAMEUTILS","androidid" + androidId + "over");
        if(androidId!="") {
            String androidIdMD5 = getMD5(androidId);
            Log.v("GAMEUTILS","androididmd5: " + androidIdMD5);
        }
    }
}
