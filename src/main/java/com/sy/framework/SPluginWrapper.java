/*
 * Static forwarders for the game's activity to call from its matching lifecycle methods; each
 * turns its call and arguments into one label for the current platform's onLifecycle. Arguments
 * are appended by string concatenation, so null shows as null. Every call reads SYSDK's platform,
 * so SYSDK.init must have run and release must not have.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity's callbacks, handed on to the SDK's platform; onDestroy also takes its float button away.
 */
public class SPluginWrapper {

    private static void on(String callback) {
        SYSDK.getInstance().getPlatform().onLifecycle(callback);
    }

    public static void onStart() {
        on("onStart");
    }

    public static void onPause() {
        on("onPause");
    }

    public static void onResume() {
        on("onResume");
    }

    public static void onStop() {
        on("onStop");
    }

    public static void onRestart() {
        on("onRestart");
    }

    public static void onDestroy() {
        on("onDestroy");
        // Hidden after onLifecycle; the platform stays set until SYSDK.release.
        SYSDK.getInstance().getPlatform().hideFloat();
    }

    public static void onNewIntent(Intent intent) {
        on("onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // E.g. onActivityResult(1, -1, null) passes onActivityResult 1 -1 null.
        on("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        on("onConfigurationChanged " + newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        on("onWindowFocusChanged " + hasFocus);
    }

    public static void onSaveInstanceState(Bundle outState) {
        on("onSaveInstanceState " + outState);
    }

    public static void onBackPressed() {
        on("onBackPressed");
    }
}
