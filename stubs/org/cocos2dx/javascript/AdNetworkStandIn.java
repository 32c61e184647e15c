package org.cocos2dx.javascript;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the stand-ins for the two ad networks (AdvertisingUtils and AdTencentSDK); ad
 * services are not rebuilt and no ad is fetched. Each call is logged under the network's tag with
 * its placement id, and each kind of ad keeps the placement that it has on screen until its hide.
 */
class AdNetworkStandIn {

    private final String mTag;
    private final Map<String, String> mOnScreen = new HashMap<>();

    AdNetworkStandIn(String tag)
    {
        mTag = tag;
    }

    void load(String kind, String placementId)
    {
        Log.v(mTag, "load " + kind + " " + placementId);
    }

    void show(String kind, String placementId)
    {
        mOnScreen.put(kind, placementId);
        Log.v(mTag, "show " + kind + " " + placementId);
    }

    void hide(String kind)
    {
        Log.v(mTag, "hide " + kind + " " + mOnScreen.remove(kind));
    }
}
