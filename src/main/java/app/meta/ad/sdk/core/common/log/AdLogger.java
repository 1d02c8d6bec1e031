/*
 * Process-wide debug logger reached through getInstance, which always returns the same object.
 */
package app.meta.ad.sdk.core.common.log;

import android.util.Log;

public final class AdLogger {

    private static final AdLogger INSTANCE = new AdLogger();

    public static AdLogger getInstance() {
        return INSTANCE;
    }

    /** Writes the values, joined, as one log line under the tag. */
    public void log(String tag, Object... values) {
        StringBuilder line = new StringBuilder();
        for (Object value : values) {
            // Values are joined with no separator, and null appears as "null"; for example
            // ("code=", 3) logs "code=3".
            line.append(value);
        }
        Log.d(tag, line.toString());
    }
}
