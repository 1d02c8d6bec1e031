/*
 * Reports a failed show; the nested listener adds the events of an ad that did show.
 */
package app.meta.ad.sdk.core.api;

public interface AdShowListener {

    void onAdShowFailed(int code, String msg);

    /**
     * The events of one shown ad, carried back from the ad platform by AdEventBridge.
     */
    interface AdEventListener extends AdShowListener {

        void onAdShow();

        /**
         * AdEventBridge passes the broadcast's "value" extra here, false when it is absent.
         */
        void onAdClose(Boolean value);

        void onAdClick();

        void onAdComplete();

        void onAdClickSkip();

        void onAdReward();
    }
}
