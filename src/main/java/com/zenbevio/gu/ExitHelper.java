package com.zenbevio.gu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExitHelper {

    /**
     * Finishes the activity, then ends the process with status 0 from the main thread.
     */
    public static void exit(final Context context) {
        ((Activity) context).finish();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Ends the whole process with status 0; exit has finished the activity already.
                System.exit(0);
            }
        });
    }

}
