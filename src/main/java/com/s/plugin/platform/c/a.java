package com.s.plugin.platform.c;

/**
 * A failure that the test platform reports: the code for the game's listener and the message.
 */
public class a {
    public final int code;
    public final String msg;

    public a(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** Init failed, with this message. */
    public static a l(String msg) {
        return new a(2, msg);
    }

    public static a af() {
        return new a(4, "login failed");
    }

    public static a ag() {
        return new a(8, "pay failed");
    }
}
