package com.zenbevio.gu;

import android.content.Context;

public class ExitHelper {

    /**
     * Empty body; calling it neither finishes activities nor ends the process.
     */
    public static void exit(final Context context) {
    }

}
