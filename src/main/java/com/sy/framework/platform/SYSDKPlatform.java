/*
 * Singleton the game talks to: its do and set methods forward to SYSDK's current platform.
 * SPlatformWrapper.report calls onCallBack here, which relays to the one stored listener.
 */
package com.sy.framework.platform;

import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;

import java.util.Map;

/**
 * The game's calls to the SDK, handed on to its platform, and the platform's reports, handed on to
 * the game's listener.
 */
public class SYSDKPlatform implements SYSDKListener {
    private static final SYSDKPlatform instance = new SYSDKPlatform();

    /**
     * Only one listener at a time: setListener replaces it, and reports before any is set are
     * dropped.
     */
    private SYSDKListener listener;

    public static SYSDKPlatform getInstance() {
        return instance;
    }

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallBack(int code, Map<String, String> result) {
        if (listener != null) {
            listener.onCallBack(code, result);
        }
    }

    public void doLogin() {
        // Needs SYSDK.init first, as getPlatform is null before it and after release.
        SYSDK.getInstance().getPlatform().doLogin();
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        SYSDK.getInstance().getPlatform().setRoleInfo(roleInfo);
    }

    public void doPay(Map<String, String> payInfo) {
        SYSDK.getInstance().getPlatform().doPay(payInfo);
    }

    public void onRoleLevelUpgrade(int roleLevel) {
        SYSDK.getInstance().getPlatform().onRoleLevelUpgrade(roleLevel);
    }

    public void doExit() {
        SYSDK.getInstance().getPlatform().doExit();
    }
}
