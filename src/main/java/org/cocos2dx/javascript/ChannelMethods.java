package org.cocos2dx.javascript;

public class ChannelMethods {

    /** Called by the JS once the player accepts the privacy policy; the ads start then. */
    public static void privacyConfirm() {
        AdHandler.initAd(AppActivity.app.getApplication());
    }

}
