/*
 * Registers one broadcast receiver for the "com.meta.mpg.cm.event" action and turns each
 * broadcast's "event" extra into a call on the single listener held in a static field. attach must
 * run before any events can arrive, and setListener decides which ad's listener receives them; the
 * listener is never cleared here, so it keeps receiving events until it is replaced.
 */
package app.meta.ad.sdk.core.impl.bridge;

import app.meta.ad.sdk.core.api.AdShowListener;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Carries the ad platform's events, broadcast to the game's package, to the listener of the
 * ad being shown.
 */
public final class AdEventBridge {

    private static Application attached;
    private static AdShowListener.AdEventListener listener;

    public static synchronized void attach(Application application) {
        // Repeated calls with the same Application register nothing more, but attaching A, then B,
        // then A again registers a second receiver on A.
        if (attached == application) {
            return;
        }
        attached = application;
        // With no Handler given, onReceive runs on the main thread; the exported flag lets the ad
        // platform's app, which is another package, deliver to it.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatch(intent);
            }
        }, new IntentFilter("com.meta.mpg.cm.event"), Context.RECEIVER_EXPORTED);
    }

    public static void setListener(AdShowListener.AdEventListener l) {
        listener = l;
    }

    private static void dispatch(Intent intent) {
        // Read once, so the null check and the call below use the same listener even if
        // setListener runs meanwhile.
        AdShowListener.AdEventListener l = listener;
        String event = intent.getStringExtra("event");
        if (l == null || event == null) {
            return;
        }
        // Events not listed here are ignored; a "show_failed" with no "code" extra reports code 0,
        // and its msg may be null.
        switch (event) {
            case "show" -> l.onAdShow();
            case "reward" -> l.onAdReward();
            case "complete" -> l.onAdComplete();
            case "skip" -> l.onAdClickSkip();
            case "click" -> l.onAdClick();
            case "close" -> l.onAdClose(intent.getBooleanExtra("value", false));
            case "show_failed" -> l.onAdShowFailed(intent.getIntExtra("code", 0), intent.getStringExtra("msg"));
        }
    }
}
