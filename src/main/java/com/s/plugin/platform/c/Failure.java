/*
 * An immutable code-and-message pair whose factories fix the codes the game sees: 2 for init, 4
 * for login, 8 for pay. SPlatformWrapper.reportFailure sends msg as the result's only entry.
 */
package com.s.plugin.platform.c;

/**
 * A failure that the test platform reports: the code for the game's listener and the message.
 */
public class Failure {
    public final int code;
    public final String msg;

    public Failure(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** Init failed, with this message. */
    public static Failure initFailed(String msg) {
        return new Failure(2, msg);
    }

    public static Failure loginFailed() {
        return new Failure(4, "login failed");
    }

    public static Failure payFailed() {
        return new Failure(8, "pay failed");
    }
}
