/*
 * Builds a channel's action names and checks whether an installed activity answers one, which
 * tells whether the ad platform's app is there for that channel.
 */
package app.meta.ad.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class ActionUtil {

    /** The channel's action with that suffix, or null while no channel is known. */
    public static String buildAction(String channel, String suffix) {
        // For example, ("abc", ".x") gives "abc.x", while a null or empty channel gives null.
        return TextUtils.isEmpty(channel) ? null : channel + suffix;
    }

    /** Whether an installed activity answers the action. */
    public static boolean isActionAvailable(String action, Context context) {
        // A null or empty action is false without a query; with flags 0, activities whose filters
        // lack the default category still count.
        return context != null && !TextUtils.isEmpty(action)
                && !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
