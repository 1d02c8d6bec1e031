/*
 * Connects the ad SDK to the Cocos JavaScript side. initAd initialises the shared DrateRaApiImpl
 * instance; ChannelMethods.privacyConfirm calls it. showVideoAd clears hasReward and requests a
 * video at position 1. It turns the SDK callbacks into cc.director events that run on the GL
 * thread. A completed or skipped ad emits the reward event only if onAdReward set hasReward first;
 * otherwise it emits, as every show failure does, the failure event.
 */
package org.cocos2dx.javascript;

import app.dratera.impl.DrateRaApiImpl;
import app.meta.ad.sdk.core.api.AdInitListener;
import app.meta.ad.sdk.core.api.AdShowListener;

import android.app.Application;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdHandler {

    static String TAG = "233AdHandler";
    /**
     * Set by onAdReward for the ad that showVideoAd last started.
     */
    static boolean hasReward = false;

    static void initAd(Application application) {
        Log.d(TAG, "onInit");
        // The init result is only logged; nothing retries or tells the JS side, so a later
        // showVideoAd reports 20003 through onAdShowFailed.
        DrateRaApiImpl.getInstance().init(application, "YOUR_APP_KEY",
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
        // Cleared before each request, so a reward from an earlier ad cannot turn this ad's
        // completion into a reward.
        hasReward = false;
        DrateRaApiImpl.getInstance().showVideoAd(1, new AdShowListener.AdEventListener() {
            @Override
            public void onAdShow() {
                Log.d(AdHandler.TAG, "onAdShow");
            }

            @Override
            public void onAdShowFailed(int code, String errmsg) {
                Log.d(AdHandler.TAG, "onAdShowFailed\uff1a " + errmsg);
                // JS is evaluated through runOnGLThread because Cocos requires evalString to run
                // on its GL thread, not the callback's thread.
                AppActivity.app.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('OnRewardVideoAdFailed')");
                    }
                });
            }

            @Override
            public void onAdClose(Boolean value) {
                Log.d(AdHandler.TAG, "onAdClose");
            }

            @Override
            public void onAdClick() {
                Log.d(AdHandler.TAG, "onAdClick");
            }

            @Override
            public void onAdComplete() {
                AppActivity.app.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        // hasReward is read when the runnable runs on the GL thread, so an
                        // onAdReward that lands before then still counts.
                        Cocos2dxJavascriptJavaBridge.evalString(AdHandler.hasReward
                                ? "cc.director.emit('OnRewardVideoAdReward')"
                                : "cc.director.emit('OnRewardVideoAdFailed')");
                    }
                });
            }

            @Override
            public void onAdClickSkip() {
                Log.d(AdHandler.TAG, "onAdClickSkip");
                AppActivity.app.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(AdHandler.hasReward
                                ? "cc.director.emit('OnRewardVideoAdReward')"
                                : "cc.director.emit('OnRewardVideoAdFailed')");
                    }
                });
            }

            @Override
            public void onAdReward() {
                Log.d(AdHandler.TAG, "onAdReward");
                // Only records the reward; the event is emitted later by onAdComplete or
                // onAdClickSkip.
                AdHandler.hasReward = true;
            }
        });
    }
}
