/*
 * The game's activity publishes itself in a static field when it is created, so code elsewhere in
 * the package can reach it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's launcher activity; the engine runs the game's scripts in it. */
public class AppActivity extends Cocos2dxActivity {

    /**
     * onCreate overwrites this on every creation, so with several instances it names the newest.
     */
    static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
    }
}
