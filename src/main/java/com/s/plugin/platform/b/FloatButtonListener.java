/*
 * Implemented by SPlatformWrapper.showFloat to open the account-switch dialog.
 */
package com.s.plugin.platform.b;

/**
 * What a tap on the float button calls.
 */
public interface FloatButtonListener {
    void onTap();
}
