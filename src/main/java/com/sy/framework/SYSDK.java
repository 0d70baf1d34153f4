/*
 * Process-wide holder of the single SPlatformWrapper: init replaces it with a new one for the
 * given activity. getPlatform is how SYSDKPlatform and SPluginWrapper reach it, and release hides
 * its float button and clears it.
 */
package com.sy.framework;

import android.app.Activity;

import com.s.core.b.Logger;
import com.s.plugin.platform.SPlatformWrapper;

import java.util.Map;

/**
 * The SDK's entry: sets its log up, starts its platform with the app's info and lets it go.
 */
public class SYSDK {
    private static final SYSDK instance = new SYSDK();

    private SPlatformWrapper platform;

    public static SYSDK getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        // A static flag, so it governs every Logger.d in the process.
        Logger.debug = debug;
    }

    /**
     * Creates and starts the platform for this activity; appInfo's name titles its dialogs, its
     * shortName goes with each login check.
     */
    public void init(Activity activity, Map<String, String> appInfo) {
        platform = new SPlatformWrapper(activity, appInfo);
        platform.init();
    }

    public SPlatformWrapper getPlatform() {
        return platform;
    }

    public void release() {
        // Needs init first; after this, getPlatform returns null until the next init.
        platform.hideFloat();
        platform = null;
    }
}
