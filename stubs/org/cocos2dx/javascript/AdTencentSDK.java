package org.cocos2dx.javascript;

/**
 * Stand-in for the Tencent ad network's SDK, with the calls that GameUtils makes; see AdNetworkStandIn.
 */
public class AdTencentSDK {

    private static final AdNetworkStandIn mNetwork = new AdNetworkStandIn("AdTencentSDK");

    public static void loadRewardVideoAd(String placementId)
    {
        mNetwork.load("RewardVideo", placementId);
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
