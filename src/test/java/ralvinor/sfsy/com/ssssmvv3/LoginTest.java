/*
 * Runs the login flow against a live HTTP server: each test starts the SdkServer program in a
 * child JVM and accepts the SDK init dialog through Game. It then drives the page's login calls
 * and dialogs and checks the reports, the result passed to the page and the float button popup.
 * login() wraps the asynchronous round trip, floatButton() finds the popup a login leaves, and
 * touch() and tap() feed screen-space events to it. The server is killed after every test, so each
 * test starts with an empty account table.
 */
package ralvinor.sfsy.com.ssssmvv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Login through the SDK server, with the stand-in stubs/SdkServer.java started as README says,
 * and the float button that a login brings.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Process server;
    private Game game;

    @Before
    public void startServerAndGame() throws Exception {
        // Uses the java launcher of the JDK running the tests to run the single source file
        // directly. Merging stderr into stdout makes a compile or bind error the first line read
        // below, where it becomes the assertion message.
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/SdkServer.java").redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which it does only after start(), so no
        // login is tried before the port is open; null means the process ended without output.
        String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(started, started != null && started.contains("listening"));
        game = new Game();
        // Accepting init makes 1:{} the latest report, which the blank-account test relies on.
        Game.click(AlertDialog.BUTTON_POSITIVE);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Also called mid-test by the blank-account test; destroying an ended process does nothing
        // and waitFor then returns at once. Waiting lets the fixed default port be released before
        // the next test's server binds it.
        server.destroy();
        server.waitFor();
    }

    /**
     * Waits for the report because the server's answer arrives off the test thread; code 3 is
     * success. The JSON the page then receives must be a loginResult, and it is returned so its
     * uid and token can be checked.
     */
    private JSONObject login(String account) throws Exception {
        game.page.game_login();
        Game.login(account);
        assertTrue(Game.awaitReport().startsWith("3:"));
        JSONObject result = game.pageCall();
        assertEquals("loginResult", result.getString("type"));
        return result;
    }

    /**
     * Returns the application's most recent popup, so it finds the float button only if no other
     * popup opened after the login.
     */
    private PopupWindow floatButton() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void eachAccountKeepsItsUidAndGetsAFreshToken() throws Exception {
        JSONObject alice = login("alice");
        assertFalse(alice.getString("token").isEmpty());
        assertFalse(alice.getString("pf").isEmpty());
        assertTrue(floatButton().isShowing());
        JSONObject bob = login("bob");
        assertNotEquals(alice.getString("uid"), bob.getString("uid"));
        JSONObject again = login("alice");
        assertEquals(alice.getString("uid"), again.getString("uid"));
        assertNotEquals(alice.getString("token"), again.getString("token"));
    }

    @Test
    public void blankAccountOnlyToastsAndFailuresReportCode4() throws Exception {
        String before = game.lastUrl();
        game.page.game_login();
        Game.login("  ");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // Still the init report: a space-only account is turned away locally with a toast and
        // reports nothing.
        assertEquals("1:{}", Game.lastReport());

        game.page.game_login();
        Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("4:{msg=login failed}", Game.lastReport());

        // With the server gone the login fails asynchronously, again as code 4, and the page URL
        // stays as it was.
        stopServer();
        game.page.game_login();
        Game.login("carol");
        assertTrue(Game.awaitReport().startsWith("4:"));
        assertEquals(before, game.lastUrl());
    }

    @Test
    public void switchAccountLogsOutAndLogsInAgain() throws Exception {
        login("alice");
        View button = floatButton().getContentView();
        // A tap opens the switch-account dialog; cancelling only toasts, and the latest report
        // stays the login's code 3.
        tap(button);
        Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("切换账号失败"));
        assertTrue(Game.lastReport().startsWith("3:"));

        tap(button);
        assertEquals("切换账号", Game.message());
        // Confirming reports code 5, clears the web view's history and cache, reloads it once,
        // hides the float button and reopens the login dialog.
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Game.lastReport().startsWith("5:"));
        assertTrue(shadowOf(game.webview).wasClearHistoryCalled());
        assertTrue(shadowOf(game.webview).wasClearCacheCalled());
        assertEquals(1, shadowOf(game.webview).getReloadInvocations());
        assertFalse(floatButton().isShowing());
        assertEquals("登录", Game.message());
    }

    @Test
    public void floatButtonFollowsTheFingerWithinTheScreenUntilDestroy() throws Exception {
        login("alice");
        PopupWindow popup = floatButton();
        View button = popup.getContentView();
        // The button moves its window by changing these params, so reading at.x and at.y after
        // each event gives the current position.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getRootView().getLayoutParams();
        Rect screen = new Rect();
        game.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screen);
        int maxX = screen.width() - popup.getWidth();

        // The window's corner stays 10 px left of and above the finger: grabbing at (10, 60) and
        // moving to (110, 160) puts it at (100, 150).
        touch(button, MotionEvent.ACTION_DOWN, 10, 60);
        touch(button, MotionEvent.ACTION_MOVE, 110, 160);
        assertEquals(100, at.x);
        assertEquals(150, at.y);
        // Past the right edge x clamps to maxX while y keeps following: finger y 170 gives 160.
        touch(button, MotionEvent.ACTION_MOVE, 5000, 160);
        touch(button, MotionEvent.ACTION_MOVE, 5000, 170);
        assertEquals(maxX, at.x);
        assertEquals(160, at.y);
        // Below the screen y clamps so the button's bottom meets the screen's bottom; back inside,
        // finger height - 20 gives height - 30.
        touch(button, MotionEvent.ACTION_MOVE, 110, screen.height() + 100);
        assertEquals(screen.height() - popup.getHeight(), at.y);
        touch(button, MotionEvent.ACTION_MOVE, 110, screen.height() - 20);
        assertEquals(screen.height() - 30, at.y);

        game.controller.pause().stop().destroy();
        assertFalse(popup.isShowing());
    }

    /** Touches at screen spot (x, y); the view gets it, as on a device, relative to its window. */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Reads the params again for each event, so every event is made relative to where the last
        // move left the window.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
        event.offsetLocation(-at.x, -at.y);
        view.dispatchTouchEvent(event);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 60);
        touch(view, MotionEvent.ACTION_UP, 10, 60);
    }
}
