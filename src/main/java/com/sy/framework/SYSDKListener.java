/*
 * Implemented by SYSDKPlatform, which passes each call on to the game's listener.
 */
package com.sy.framework;

import java.util.Map;

/**
 * Receives the SDK's reports: the code says what happened, the result carries its data.
 */
public interface SYSDKListener {
    void onCallBack(int code, Map<String, String> result);
}
