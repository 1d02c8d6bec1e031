/*
 * Holds a manual end-to-end run and the helpers GameTest shares. start streams every log line to
 * stdout, takes the game from privacy confirmation through init to one played ad, and prints
 * isAdSupported for types 1, 3 and 2 without asserting anything. installWrapper and playStartedAd
 * stand in for the ad platform's app, while idleUntil and logged wait for and read the
 * asynchronous outcomes.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.dratera.impl.DrateRaApiImpl;
import app.meta.ad.platform.VerificationServer;
import app.meta.ad.platform.WrapperActivity;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** Starts the game in Robolectric, the Android host here, and plays what its JS would call. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** The manifest's ad_server port. */
    static final int PORT = 18233;

    @Test
    public void start() throws Exception {
        // Set before anything logs, so the whole run is readable on stdout.
        ShadowLog.stream = System.out;
        // The finally below frees the port even when a step throws, so later tests can bind it.
        HttpServer server = VerificationServer.start(PORT, "com.zenbevio.gu=YOUR_APP_KEY");
        try {
            installWrapper("com.meta.mpg.cm.wrapper");
            Robolectric.buildActivity(AppActivity.class).setup();
            ChannelMethods.privacyConfirm();
            // Stops waiting on either outcome, so a failed init is shown in the log rather than
            // ending in a 5 s timeout.
            idleUntil(() -> logged(AdHandler.TAG, "onInitSuccess") || logged(AdHandler.TAG, "onInitFailed"));
            AdHandler.showVideoAd();
            playStartedAd();
            DrateRaApiImpl api = (DrateRaApiImpl) DrateRaApiImpl.getInstance();
            System.out.println("isAdSupported 1: " + api.isAdSupported(1) + ", 3: " + api.isAdSupported(3)
                    + ", 2: " + api.isAdSupported(2));
        } finally {
            server.stop(0);
        }
    }

    /** Installs the ad platform's wrapper activity for the actions. */
    static void installWrapper(String... actions) {
        // The stub activity is registered under another package, like the ad platform's installed
        // app; repeated calls reuse the one component and add filters to it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName wrapper = new ComponentName("app.meta.ad.platform", WrapperActivity.class.getName());
        pm.addActivityIfNotPresent(wrapper);
        for (String action : actions) {
            // Filters carry only the action, which ActionUtil's query with flags 0 still matches.
            pm.addIntentFilterForActivity(wrapper, new IntentFilter(action));
        }
    }

    /** Plays the ad that the game started last; returns its intent. */
    static Intent playStartedAd() {
        // Robolectric hands out started intents oldest first and removes each one it returns,
        // giving null when none remain.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The stub's onCreate sends its broadcasts at once, but they reach AdEventBridge only when
        // the idle below runs.
        Robolectric.buildActivity(WrapperActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, and it returns without error on timeout; a
        // condition met after the third idle returns after about 75 ms.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean logged(String tag, String msg) {
        // Matches on a prefix, so a line counts when it starts with msg and may carry more text
        // after it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(msg));
    }
}
