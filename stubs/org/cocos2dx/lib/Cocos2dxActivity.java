// Stand-in for the Cocos2d-x engine's activity: no GL view; GL-thread tasks run on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * Runs the task on the UI thread, at once when called from it, unlike Cocos2d-x, which queues
     * it for the GL view's render thread.
     */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
