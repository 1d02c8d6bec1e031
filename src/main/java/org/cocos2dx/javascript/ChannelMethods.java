package org.cocos2dx.javascript;

public class ChannelMethods {

    public static void privacyConfirm() {
    }

}
