/*
 * Robolectric tests of the game's SDK flow against a local VerificationServer that registers
 * com.zenbevio.gu with KEY. Each test gets a fresh server from the @Before method, which the
 * @After method stops. The init helper waits for the SDK's callback through Launch.idleUntil.
 * Outcomes are read from log lines under AdHandler.TAG and from scripts that the bridge stub logs
 * under the JS tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.dratera.impl.DrateRaApiImpl;
import app.meta.ad.platform.VerificationServer;
import app.meta.ad.sdk.core.api.AdInitListener;

import com.sun.net.httpserver.HttpServer;
import com.zenbevio.gu.ExitHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The tag under which the bridge stub logs each script, so logged(JS, script) checks what the
     * game sent to its scripts.
     */
    private static final String JS = "Cocos2dxJavascriptJavaBridge";
    /**
     * Must match the pair registered in startServer; any other key gets code 40001 from the
     * server.
     */
    private static final String KEY = "YOUR_APP_KEY";

    /**
     * Cast to the implementation because isAdSupported is not on DrateRaApi.
     */
    private final DrateRaApiImpl api = (DrateRaApiImpl) DrateRaApiImpl.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Stores each callback as text, "success" or "code msg"; for example, onInitFailed(10004,
     * "params invalid") adds "10004 params invalid".
     */
    private final AdInitListener recorder = new AdInitListener() {
        @Override
        public void onInitSuccess() {
            results.add("success");
        }

        @Override
        public void onInitFailed(int code, String msg) {
            results.add(code + " " + msg);
        }
    };
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Binds Launch.PORT, the port the manifest's server address points at; stopping the server
        // after each test frees the port for the next test's bind.
        server = VerificationServer.start(Launch.PORT, "com.zenbevio.gu=" + KEY);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Clearing first makes the wait below end only on this call's result; if nothing arrives
     * within about 5 s, get(0) throws IndexOutOfBoundsException.
     */
    private String init(String key) throws InterruptedException {
        results.clear();
        api.init(RuntimeEnvironment.getApplication(), key, recorder);
        // The reply is posted to the main looper from a background thread and runs only when that
        // looper is idled, so the loop has to both sleep and idle.
        Launch.idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void launcherStartsTheGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenbevio.gu");
        // The launch intent comes from the manifest's launcher entry; creating that activity must
        // also set AppActivity.app.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Robolectric.buildActivity(AppActivity.class, launch).setup().get(), AppActivity.app);
    }

    @Test
    public void privacyConfirmStartsAds() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        ChannelMethods.privacyConfirm();
        // idleUntil gives up silently, so the assertion that follows is what reports a missing
        // success.
        Launch.idleUntil(() -> Launch.logged(AdHandler.TAG, "onInitSuccess"));
        assertTrue(Launch.logged(AdHandler.TAG, "onInitSuccess"));
    }

    @Test
    public void initFailures() throws Exception {
        api.init(null, KEY, recorder);
        api.init(RuntimeEnvironment.getApplication(), "", recorder);
        // Checked without idling, so both argument failures must be reported synchronously inside
        // init.
        assertEquals(List.of("10004 params invalid", "10004 params invalid"), results);
        // The server's 40001 reply is expected to reach the listener as 10001 with "verification
        // failed".
        assertEquals("10001 verification failed", init("OTHER_KEY"));
        // With the server stopped, the connection fails, which AppVerifier reports as 1000; the
        // listener is expected to get "10001 network error".
        server.stop(0);
        assertEquals("10001 network error", init(KEY));
    }

    @Test
    public void watchedAdRewardsJs() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Launch.installWrapper("com.meta.mpg.cm.wrapper");
        init(KEY);
        AdHandler.showVideoAd();
        // The WrapperActivity stub run here broadcasts show, reward, complete and close back to
        // the game.
        Intent started = Launch.playStartedAd();
        Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
        // The started intent carries the wrapper action, and its inner EXTRA_INTENT carries
        // package, key and position, here "com.meta.mpg.cm.wrapper com.zenbevio.gu YOUR_APP_KEY
        // 1".
        assertEquals("com.meta.mpg.cm.wrapper com.zenbevio.gu " + KEY + " 1", started.getAction() + " "
                + inner.getStringExtra("mpg_cm_pkg") + " " + inner.getStringExtra("mpg_cm_key") + " "
                + inner.getIntExtra("mpg_cm_pos", 0));
        assertTrue(Launch.logged(JS, "cc.director.emit('OnRewardVideoAdReward')"));
        AdHandler.showVideoAd();
        // No ad is played this time; a bare "skip" event reaches AdEventBridge once the looper
        // idles and must end as a failed reward in JS.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.meta.mpg.cm.event").putExtra("event", "skip"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Launch.logged(JS, "cc.director.emit('OnRewardVideoAdFailed')"));
    }

    @Test
    public void showFailures() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        init(KEY);
        AdHandler.showVideoAd();
        // With no wrapper installed, a show after a successful init fails with "version not
        // support".
        assertTrue(Launch.logged(AdHandler.TAG, "onAdShowFailed\uff1a version not support"));
        assertTrue(Launch.logged(JS, "cc.director.emit('OnRewardVideoAdFailed')"));
        Launch.installWrapper("com.meta.mpg.cm.wrapper");
        // A failed init after an earlier success must leave the SDK unverified, so the next show
        // fails even though a wrapper is now installed.
        init("OTHER_KEY");
        AdHandler.showVideoAd();
        assertTrue(Launch.logged(AdHandler.TAG, "onAdShowFailed\uff1a uninitialized verification"));
    }

    @Test
    public void channelWrapperWins() throws Exception {
        Launch.installWrapper("com.meta.mpg.cm.wrapper", "zenbevio.mpg.cm.wrapper");
        init(KEY);
        AdHandler.showVideoAd();
        // When both the default and the channel's action resolve, the channel's action is the one
        // started.
        assertEquals("zenbevio.mpg.cm.wrapper",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void adSupport() throws Exception {
        init(KEY);
        // Type 3 depends on the "zenbevio.interstitial.ad" action, type 1 on
        // "zenbevio.mpg.cm.wrapper", and type 2 stays unsupported with both installed.
        assertFalse(api.isAdSupported(3));
        Launch.installWrapper("zenbevio.interstitial.ad");
        assertTrue(api.isAdSupported(3));
        assertFalse(api.isAdSupported(1));
        Launch.installWrapper("zenbevio.mpg.cm.wrapper");
        assertTrue(api.isAdSupported(1));
        assertFalse(api.isAdSupported(2));
    }

    @Test
    public void exitFinishesThenEndsTheProcess() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ExitHelper.exit(activity);
        assertTrue(activity.isFinishing());
        // The looper is not idled, so work that ExitHelper queues stays pending and never runs in
        // the test JVM; the test only checks that something was queued.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
