/*
 * A single shared instance sets up an ad service and launches video ads through an external
 * activity. init stores the application and key, loads a channel value through ChannelConfig, then
 * has AppVerifier check the package name and key. Only that callback's onSuccess sets the
 * initialized flag and attaches AdEventBridge. showVideoAd first checks that a wrapper action
 * resolves, then that init succeeded. It then wraps package, key and position in an intent, hands
 * the listener to AdEventBridge and starts the activity. Every failure is reported to the listener
 * as a numeric code and a message.
 */
package app.dratera.impl;

import app.meta.ad.sdk.core.api.AdInitListener;
import app.meta.ad.sdk.core.api.AdShowListener;
import app.meta.ad.sdk.core.api.DrateRaApi;
import app.meta.ad.sdk.core.common.log.AdLogger;
import app.meta.ad.sdk.core.common.net.ApiResponse;
import app.meta.ad.sdk.core.common.net.NetCallback;
import app.meta.ad.sdk.core.impl.bridge.AdEventBridge;
import app.meta.ad.sdk.core.util.ActionUtil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DrateRaApiImpl implements DrateRaApi {

    /**
     * Set true only by the verification onSuccess and reset by onFail; checkReady reads it, so
     * showVideoAd works only after a successful verification.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * application and appKey are stored by init before verification, so they stay set even when
     * verification fails.
     */
    private Application application;
    private String appKey;
    private String channel;

    private DrateRaApiImpl() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs class
     * initialisation once, so exactly one instance exists.
     */
    private static class SingletonHolder {
        private static final DrateRaApi INSTANCE = new DrateRaApiImpl();
    }

    public static DrateRaApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reports 10004 "params invalid" when the context or intent is null or startActivity throws;
     * it returns silently on success or when there is no listener.
     */
    private void startAdActivity(Context c, AdShowListener listener, Intent params) {
        AdLogger.getInstance().log("DrateRaApiImpl", "startAdActivityByAction.context: ", c);
        if (c != null && params != null) {
            try {
                c.startActivity(params);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.getInstance().log("DrateRaApiImpl", "startAdActivityByAction.startActivity.ErrorInfo: ", e.getMessage());
                if (listener == null) {
                    return;
                }
            }
        } else if (listener == null) {
            return;
        }
        listener.onAdShowFailed(10004, "params invalid");
    }

    /**
     * Initialisation is checked before the context, so an uninitialised call with a null context
     * reports 20003, not 10004.
     */
    private boolean checkReady(Context c, AdShowListener listener) {
        if (!initialized.get()) {
            if (listener != null) {
                listener.onAdShowFailed(20003, "uninitialized verification");
            }
            return false;
        }
        if (c == null) {
            if (listener != null) {
                listener.onAdShowFailed(10004, "params invalid");
            }
            return false;
        }
        return true;
    }

    private void loadConfig() {
        ChannelConfig.load(application);
        channel = ChannelConfig.getChannel();
    }

    private void reportInit() {
        AdEventBridge.attach(application);
    }

    @Override
    public void showVideoAd(int pos, AdShowListener.AdEventListener listener) {
        AdLogger.getInstance().log("DrateRaApiImpl", String.format(Locale.getDefault(), "showVideoAd: pos:%1d", pos));
        // This check runs before checkReady, so with no wrapper action resolvable the caller gets
        // 30007 even when init was never called.
        if (!isAdSupported(1)) {
            if (listener != null) listener.onAdShowFailed(30007, "version not support");
            return;
        }
        if (checkReady(application, listener)) {

            // The inner intent carries package name, key and position; it is nested as
            // EXTRA_INTENT in the intent that is actually started.
            Intent innerIntent = new Intent();
            innerIntent.putExtra("mpg_cm_pkg", application.getPackageName());
            innerIntent.putExtra("mpg_cm_key", appKey);
            innerIntent.putExtra("mpg_cm_pos", pos);

            Intent startIntent = new Intent();
            startIntent.putExtra(Intent.EXTRA_INTENT, innerIntent);
            // The activity is started from the Application context, not an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Prefer the channel-specific wrapper action, fall back to the default one
            String action = "";
            // The channel-specific action is used if it resolves; otherwise the default one; if
            // neither resolves, action stays empty and 30007 is reported.
            String pAction = ActionUtil.buildAction(channel, ".mpg.cm.wrapper");
            if (!ActionUtil.isActionAvailable(pAction, application)) {
                pAction = "com.meta.mpg.cm.wrapper";
                if (ActionUtil.isActionAvailable(pAction, application)) action = pAction;
            } else {
                action = pAction;
            }
            if (TextUtils.isEmpty(action)) {
                if (listener != null)
                    listener.onAdShowFailed(30007, "version not support");
            } else {
                startIntent.setAction(action);
                // The listener is handed to AdEventBridge before the activity starts, so it is in
                // place when the activity launches.
                AdEventBridge.setListener(listener);
                startAdActivity(application, listener, startIntent);
            }
        }
    }

    @Override
    public void init(Application application, String appKey, AdInitListener listener) {
        // Invalid arguments leave all stored fields untouched.
        if (application == null || TextUtils.isEmpty(appKey)) {
            if (listener != null) listener.onInitFailed(10004, "params invalid");
            return;
        }
        this.application = application;
        this.appKey = appKey;
        // The channel is loaded before verification, so isAdSupported can build the channel action
        // whether verification succeeds or not.
        loadConfig();

        AppVerifier.verify(application.getPackageName(), appKey, new NetCallback<ApiResponse<Object>>() {

            @Override
            public void onSuccess(ApiResponse<Object> object) {
                initialized.set(true);
                AdLogger.getInstance().log("DrateRaApiImpl", "init-->onSuccess");
                reportInit();
                if (listener != null) listener.onInitSuccess();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed re-init after an earlier success clears the flag again and disables
                // showVideoAd.
                initialized.set(false);
                AdLogger.getInstance().log("DrateRaApiImpl", "init-->onFail");
                if (listener != null) {
                    String failMsg;
                    // errCode 1000 gives "network error", any other code gives "verification
                    // failed"; both are reported as 10001, e.g. onFail(1000, x) becomes
                    // onInitFailed(10001, "network error").
                    switch (errCode) {
                        case 1000:
                            failMsg = "network error";
                            break;
                        default:
                            failMsg = "verification failed";
                    }
                    listener.onInitFailed(10001, failMsg);
                }
            }
        });
    }

    // adType 1: video, 3: interstitial
    public boolean isAdSupported(int adType) {
        // Any adType other than 1 or 3 returns false. Video accepts either the default or the
        // channel wrapper action; interstitial checks only the channel-specific action.
        boolean isAdSupported = false;
        switch (adType) {
            case 3:
                isAdSupported = ActionUtil.isActionAvailable(
                        ActionUtil.buildAction(channel, ".interstitial.ad"), application);
                break;
            case 1:
                if (ActionUtil.isActionAvailable("com.meta.mpg.cm.wrapper", application)
                        || ActionUtil.isActionAvailable(ActionUtil.buildAction(channel, ".mpg.cm.wrapper"), application))
                    isAdSupported = true;
                break;
        }
        return isAdSupported;
    }
}
