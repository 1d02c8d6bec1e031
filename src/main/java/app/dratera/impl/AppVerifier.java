/*
 * Turns one GET to the configured server's /verify endpoint into a NetCallback call: the JSON
 * reply's code and msg decide success or failure, and any exception becomes an error code instead.
 * The base address comes from ChannelConfig, so ChannelConfig.load must run before verify.
 */
package app.dratera.impl;

import app.meta.ad.sdk.core.common.net.ApiResponse;
import app.meta.ad.sdk.core.common.net.NetCallback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Asks the ad server, off the main thread, whether the key is registered for the package. The
 * outcome reaches the callback on the main thread; a failed connection is code 1000.
 */
final class AppVerifier {

    static void verify(String packageName, String appKey, NetCallback<ApiResponse<Object>> callback) {
        // Bound to the main looper, so every callback below runs on the main thread, whichever
        // thread calls verify.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // If load has not run, the base is null and the URL text starts with
                // "null/verify", which throws MalformedURLException, an IOException, and so gives
                // 1000; a null name or key makes encode throw and gives 1001.
                URL url = new URL(ChannelConfig.getServer() + "/verify?pkg="
                        + URLEncoder.encode(packageName, "UTF-8") + "&key=" + URLEncoder.encode(appKey, "UTF-8"));
                try (InputStream in = url.openStream()) {
                    // The "\A" delimiter makes next() return the whole body as one token; an empty
                    // body throws there, and a malformed body or a missing "code" throws in
                    // JSONObject, and both give 1001.
                    JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    int code = reply.getInt("code");
                    String msg = reply.optString("msg");
                    main.post(() -> {
                        // For example, {"code":40001,"msg":"app key not registered"} gives
                        // onFail(40001, "app key not registered"), and only code 0 builds an
                        // ApiResponse.
                        if (code == 0) {
                            callback.onSuccess(new ApiResponse<>(code, msg));
                        } else {
                            callback.onFail(code, msg);
                        }
                    });
                }
            } catch (Exception e) {
                main.post(() -> callback.onFail(e instanceof IOException ? 1000 : 1001, String.valueOf(e)));
            }
        }).start();
    }
}
