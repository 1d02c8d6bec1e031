package org.cocos2dx.javascript;

import app.meta.ad.sdk.core.DrateRaManager;
import app.meta.ad.sdk.core.api.AdInitListener;

import android.app.Application;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdHandler {

    static String TAG = "233" + "AdHandler";
    /**
     * Only onAdReward writes this, and only to true. Once set, later ads always report a reward.
     */
    static boolean hasReward = false;

    static void initAd(Application application) {
        Log.d(TAG, "onInit");
        DrateRaManager.getInstance().init(application, "YOUR_APP_KEY",
                new AdInitListener() {
                    @Override
                    public void onInitSuccess() {
                        Log.d(TAG, "onInitSuccess");
                    }

                    @Override
                    public void onInitFailed(int adError, String msg) {
                        Log.d(TAG, String.format("onInitFailed: code: %1d,  msg: %2s", adError, msg));
                    }
                });
    }

    public static void showVideoAd() {
        // Emits the reward event at once; no ad is requested and no listener is attached.
        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('OnRewardVideoAdReward')");
    }
}
