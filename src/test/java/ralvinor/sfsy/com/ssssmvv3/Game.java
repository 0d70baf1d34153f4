/*
 * Test fixture that starts MainActivity under Robolectric and finds its WebView and the object
 * registered on it as the JavaScript interface extraGo. It helps tests drive dialogs and read
 * results. The static helpers always act on the most recent dialog and on the captured log, so a
 * test calls them in the order the SDK opens dialogs.
 */
package ralvinor.sfsy.com.ssssmvv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity as Robolectric starts it, driven as the page and the tester would drive it.
 */
class Game {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    final WebView webview = activity.findViewById(ResourceUtil.getId(activity, "webview"));
    /**
     * Tests call the page's bridge methods on this object directly, as the page's script would.
     */
    final MainActivity.FunsContact page = (MainActivity.FunsContact) shadowOf(webview).getJavascriptInterface("extraGo");

    /** Clicks a button of the dialog shown last and returns that dialog. */
    static AlertDialog click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Runs work posted to the main looper, so the click's effects are visible when this
        // returns.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Types the account into the login dialog and confirms it. */
    static void login(String account) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(account);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /** What MainActivity's SDK listener received, as it logs it: "code:result". */
    static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FUNS:")) {
            // Keeps only lines of digits, a colon and text; e.g. 3:{userId=7} counts, while other
            // lines under that tag do not.
            if (item.msg.matches("\\d+:.*")) {
                reports.add(item.msg);
            }
        }
        return reports;
    }

    static String lastReport() {
        List<String> reports = reports();
        return reports.isEmpty() ? null : reports.get(reports.size() - 1);
    }

    /** Runs the UI thread until the SDK reports once more, as the server's answer arrives. */
    static String awaitReport() throws InterruptedException {
        int before = reports().size();
        // Gives up after 500 × 20 ms, about 10 s; on timeout it returns the previous last report,
        // or null if there is none.
        for (int i = 0; i < 500 && reports().size() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return lastReport();
    }

    String lastUrl() {
        ShadowLooper.idleMainLooper();
        return shadowOf(webview).getLastLoadedUrl();
    }

    /** The data of the page's last callResults call. */
    JSONObject pageCall() throws JSONException {
        String url = lastUrl();
        // Takes the text between the first (' and the last '), e.g. a url ending
        // callResults('{"code":1}') yields {"code":1}.
        return new JSONObject(url.substring(url.indexOf("('") + 2, url.lastIndexOf("')")));
    }
}
