/*
 * Checks MainActivity's bridge between the page and the SDK without a server. Each test builds a
 * fresh Game, answers the SDK's dialogs by button and reads the outcome as a Game report of the
 * form code:{fields}, as a toast or as the last URL loaded. The tests cover launch settings, the
 * init result, role info, payment, the two exit paths, the storage permission and sound, and the
 * forwarding of every activity callback to the SDK platform.
 */
package ralvinor.sfsy.com.ssssmvv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.sy.framework.SYSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Granting it before the Game is built decides whether sound opens at launch or a permission
     * request is made.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void launchShowsTheGameFullScreenAndInitialisesTheSdk() {
        Game game = new Game();
        Window window = game.activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(game.webview.getSettings().getJavaScriptEnabled());
        assertTrue(game.webview.getSettings().getDomStorageEnabled());
        assertTrue(game.page != null);
        // Without the permission nothing is sent to the page at launch, so the login address with
        // v=104 is still the last URL.
        assertEquals("https://login.game.example?v=104", game.lastUrl());
        assertEquals("三生三世超V版", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1:{}", Game.lastReport());
    }

    @Test
    public void failedInitReportsCode2AndRefusesLogin() {
        Game game = new Game();
        // Declining init reports code 2; a later login is refused at once with code 4 and opens no
        // dialog, so the latest dialog is still the init one.
        AlertDialog init = Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("2:{msg=初始化失败}", Game.lastReport());
        game.page.game_login();
        assertEquals("4:{msg=login failed}", Game.lastReport());
        assertSame(init, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void roleInfoIsKeptAndLevelUpUpdatesIt() {
        Game game = new Game();
        Game.click(AlertDialog.BUTTON_POSITIVE);
        game.page.setRoleInfo("r1", "勇者", "z1", "一区", "帮", "30", "2", "100", "1");
        game.lastUrl();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("roleName=勇者"));
        // The level-up toast still carries the name set earlier, so the upgrade changes only the
        // level of the kept role info.
        game.page.onRoleLevelUpgrade(31);
        game.lastUrl();
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.contains("roleLevel=31") && shown.contains("roleName=勇者"));
    }

    @Test
    public void payReportsPaidOrFailed() {
        Game game = new Game();
        Game.click(AlertDialog.BUTTON_POSITIVE);
        game.page.pay("p1", "元宝", "60元宝", "6", "1", "元宝", "10", "ext", "r1", "勇者", "z1", "一区", "帮", "30", "2", "100");
        // The confirm dialog shows the product name and price. Accepting reports code 7 with the
        // productId. Declining the second order reports code 8 with a fixed message, even though
        // its optional fields are blank.
        assertTrue(Game.message().contains("元宝") && Game.message().contains("6"));
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Game.lastReport().startsWith("7:") && Game.lastReport().contains("productId=p1"));
        game.page.pay("p2", "礼包", "", "30", "1", "元宝", "10", "", "r1", "勇者", "z1", "一区", "", "30", "2", "100");
        Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("8:{msg=pay failed}", Game.lastReport());
    }

    private static void back(Game game) {
        // Sends the back key straight to onKeyDown, which opens the exit dialog.
        game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void gameExitAsksThenReleasesTheSdkAndEndsTheProcess() {
        Game game = new Game();
        Game.click(AlertDialog.BUTTON_POSITIVE);
        back(game);
        // Positive chooses the game's own exit: it reports code 10 and asks again. The process
        // survives until that second confirmation releases the SDK platform (getPlatform then
        // gives null) and kills it.
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("10:{}", Game.lastReport());
        assertEquals("确定要退出游戏吗?", Game.message());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertNull(SYSDK.getInstance().getPlatform());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void channelExitEndsTheProcessAndCancelStays() {
        Game game = new Game();
        Game.click(AlertDialog.BUTTON_POSITIVE);
        back(game);
        // Neutral closes the exit dialog with no report, so the latest report is still init's code
        // 1. Negative is the channel's exit, which reports 9 and kills the process.
        Game.click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("1:{}", Game.lastReport());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(game);
        Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("9:{}", Game.lastReport());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void soundOpensWithStoragePermissionAndClosesOnStop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Game game = new Game();
        // With the permission held at launch, the page receives an openSound result with state 0;
        // stopping the activity sends closeSound.
        assertEquals("javascript:callResults ('{\"state\":\"0\",\"type\":\"openSound\"}')", game.lastUrl());
        game.controller.pause().stop();
        assertEquals("javascript:callResults ('{\"state\":\"0\",\"type\":\"closeSound\"}')", game.lastUrl());
    }

    @Test
    public void withoutPermissionItAsksAndADenialLeadsToSettings() {
        Game game = new Game();
        ShadowActivity.PermissionsRequest request = shadowOf(game.activity).getLastRequestedPermission();
        // Without the permission the activity asks with request code 1 and stays on the login
        // page.
        assertEquals(1, request.requestCode);
        assertEquals(WRITE, request.requestedPermissions[0]);
        assertEquals("https://login.game.example?v=104", game.lastUrl());

        // -1 is PackageManager.PERMISSION_DENIED. The dialog that follows opens this package's
        // details page in system settings when its positive button is clicked.
        game.activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{-1});
        assertTrue(Game.message().contains("存储卡权限"));
        Game.click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:ralvinor.sfsy.com.ssssmvv3", settings.getDataString());

        // A later grant (0, PERMISSION_GRANTED) on the same request code opens sound.
        game.activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{0});
        assertTrue(game.lastUrl().contains("openSound"));
    }

    @Test
    public void everyActivityCallbackReachesTheSdkPlatform() {
        Game game = new Game();
        // Turned on after new Game(), so restart().start().resume() below replays onStart and
        // onResume. The assertions expect each forwarded callback to be logged under the SYSDK tag
        // as "lifecycle: <name>".
        SYSDK.getInstance().setDebug(true);
        Configuration turned = new Configuration(game.activity.getResources().getConfiguration());
        // Copies the current configuration and sets landscape, so the delivered configuration
        // differs from the one in use.
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.controller.pause().stop().restart().start().resume()
                .newIntent(new Intent()).configurationChange(turned).saveInstanceState(new Bundle())
                .windowFocusChanged(true);
        shadowOf(game.activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        game.activity.onBackPressed();
        game.controller.pause().stop().destroy();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SYSDK")) {
            log.append(item.msg).append('\n');
        }
        // onCreate is not checked; it runs inside new Game(), before debug was turned on.
        for (String callback : new String[]{"onStart", "onPause", "onResume", "onStop", "onRestart", "onDestroy",
                "onNewIntent", "onActivityResult", "onConfigurationChanged", "onWindowFocusChanged",
                "onSaveInstanceState", "onBackPressed"}) {
            assertTrue(callback, log.toString().contains("lifecycle: " + callback));
        }
    }
}
