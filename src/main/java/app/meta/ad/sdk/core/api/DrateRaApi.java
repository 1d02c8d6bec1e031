/*
 * Entry points: init with the app key, then show a video ad at a position.
 */
package app.meta.ad.sdk.core.api;

import android.app.Application;

public interface DrateRaApi {

    void init(Application application, String appKey, AdInitListener listener);

    void showVideoAd(int pos, AdShowListener.AdEventListener listener);
}
