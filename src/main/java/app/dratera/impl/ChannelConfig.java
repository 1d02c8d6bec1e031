/*
 * Reads the app's manifest meta-data once and keeps the channel and server address in static
 * fields for AppVerifier and others to read.
 */
package app.dratera.impl;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The channel and the ad server's address, from the app manifest's meta-data. */
final class ChannelConfig {

    /**
     * Both stay null until load runs, and a missing meta-data key also leaves null.
     */
    private static String channel;
    private static String server;

    static void load(Application application) {
        try {
            // Android leaves metaData null when the manifest declares none, so the next line then
            // throws a NullPointerException.
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            channel = metaData.getString("ad_channel");
            server = metaData.getString("ad_server");
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped unchecked, so callers of load need no catch.
            throw new IllegalStateException(e);
        }
    }

    static String getChannel() {
        return channel;
    }

    static String getServer() {
        return server;
    }
}
