package org.cocos2dx.javascript;

/**
 * Stand-in for the Pangle ad network's SDK, with the calls that GameUtils makes; see AdNetworkStandIn.
 */
public class AdvertisingUtils {

    private static final AdNetworkStandIn mNetwork = new AdNetworkStandIn("AdvertisingUtils");

    public static void loadRewardVideoAd(String placementId, int orientation)
    {
        mNetwork.load("RewardVideo", placementId + " orientation " + orientation);
    }

    public static void loadSplashAd(String placementId)
    {
        mNetwork.show("Splash", placementId);
    }

    public static void showAd(String placementId)
    {
        mNetwork.show("RewardVideo", placementId);
    }

    public static void showInteractionExpressAd(String placementId)
    {
        mNetwork.show("Interaction", placementId);
    }

    public static void hideInteractionExpressAd()
    {
        mNetwork.hide("Interaction");
    }

    public static void showBanner(String placementId)
    {
        mNetwork.show("Banner", placementId);
    }

    public static void hideBanner()
    {
        mNetwork.hide("Banner");
    }

    public static void showDrawFeedAd(String placementId)
    {
        mNetwork.show("DrawFeed", placementId);
    }

    public static void hideDrawFeedAd()
    {
        mNetwork.hide("DrawFeed");
    }

    public static void showViewDrawFeedAd(String placementId)
    {
        mNetwork.show("ViewDrawFeed", placementId);
    }

    public static void hideViewDrawFeedAd()
    {
        mNetwork.hide("ViewDrawFeed");
    }
}
