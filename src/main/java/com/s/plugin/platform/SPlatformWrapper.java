/*
 * Simulates a channel SDK for a game under test: each public entry opens a dialog, and the
 * tester's button becomes a numbered report. report hands that code to SYSDKPlatform.onCallBack
 * and so to the game's listener. The codes are 1 and 2 for init, 3 and 4 for login, 5 for logout,
 * 7 and 8 for pay, 10 for game exit and 9 for channel exit. Calls depend on order: doLogin answers
 * code 4 until the init dialog's success button has set inited, and only a login the server
 * accepts shows the float button, whose tap opens the account-switch dialog. payInfo and roleInfo
 * keep the last maps the game passed in.
 */
package com.s.plugin.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Toast;

import com.s.core.b.Logger;
import com.s.core.f.Request;
import com.s.core.f.RequestListener;
import com.s.plugin.platform.b.FloatButton;
import com.s.plugin.platform.c.Failure;
import com.sy.framework.platform.SYSDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's test platform: each SDK call opens a dialog whose buttons (the nested *Click classes)
 * let the tester pick its outcome, which reaches the game's listener with its code. The page's
 * calls arrive on the WebView's bridge thread, so dialogs and toasts are shown on the UI thread.
 */
public class SPlatformWrapper {
    /** The test platform's id, sent to the game as platformId with each login. */
    private static final String PLATFORM_ID = "test";

    /**
     * Used for every dialog, toast, manifest lookup and the float button, and held for the
     * wrapper's whole life.
     */
    private final Activity activity;
    /**
     * Only name, which titles the dialogs, and shortName, which is posted with each login, are
     * read from it.
     */
    private final Map<String, String> appInfo;
    /**
     * False until the init dialog is answered; only InitSuccessClick sets it true, and doLogin
     * checks it.
     */
    private boolean inited;
    /**
     * Null until doPay runs; a second doPay before the first dialog's success click replaces what
     * that click reports.
     */
    private Map<String, String> payInfo;
    /**
     * Starts as an empty map so onRoleLevelUpgrade works before any setRoleInfo; after setRoleInfo
     * it is the game's own map, not a copy.
     */
    private Map<String, String> roleInfo = new HashMap<String, String>();
    /**
     * Set by showFloat on an accepted login and cleared by hideFloat, so null means no button is
     * showing.
     */
    private FloatButton floatButton;

    public SPlatformWrapper(Activity activity, Map<String, String> appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * All dialogs start here, and callers add their buttons and show it from runOnUiThread or a
     * UI-thread callback.
     */
    private AlertDialog.Builder dialog(String message) {
        return new AlertDialog.Builder(activity).setTitle(appInfo.get("name")).setMessage(message);
    }

    /**
     * Posts to the UI thread because setRoleInfo and onRoleLevelUpgrade do not post first; the
     * click handlers already run there and toast directly.
     */
    private void toast(final String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Every outcome leaves through here: it is logged only in debug, then passed on synchronously,
     * so the game's listener runs on the caller's thread before report returns.
     */
    private void report(int code, Map<String, String> result) {
        Logger.d("report " + code + ": " + result);
        SYSDKPlatform.getInstance().onCallBack(code, result);
    }

    public void init() {
        // Nothing is reported and inited stays as it was until the tester picks a button.
        activity.runOnUiThread(() -> dialog("初始化")
                .setPositiveButton("初始化成功", new InitSuccessClick(this))
                .setNegativeButton("初始化失败", new InitFailureClick(this)).show());
    }

    static void setInited(SPlatformWrapper wrapper, boolean inited) {
        // Written only by the init dialog's two buttons.
        wrapper.inited = inited;
    }

    /** Init done. */
    static void onInitSuccess(SPlatformWrapper wrapper) {
        // Code 1 with an empty result.
        wrapper.report(1, new HashMap<String, String>());
    }

    /** Init failed: logged as an error and reported as code 2. */
    void onInitFailure(Failure failure) {
        Logger.e(failure.msg);
        reportFailure(failure);
    }

    /** Reports a failure with its code and message. */
    void reportFailure(Failure failure) {
        // The result holds msg only and the code comes from the Failure, e.g. Failure.payFailed()
        // reports 8 with msg pay failed.
        Map<String, String> result = new HashMap<String, String>();
        result.put("msg", failure.msg);
        report(failure.code, result);
    }

    public void doLogin() {
        // Without init no dialog opens, and the game gets code 4 with msg login failed at once.
        if (!inited) {
            reportFailure(Failure.loginFailed());
            return;
        }
        activity.runOnUiThread(() -> {
            // A fresh field per dialog, handed to LoginClick, which reads the account from it on
            // confirm.
            EditText account = new EditText(activity);
            account.setHint("账号");
            dialog("登录").setView(account)
                    .setPositiveButton("登录", new LoginClick(this, account))
                    .setNegativeButton("登录失败", new LoginFailureClick(this))
                    .setNeutralButton("未成年", new UnderageClick(this)).show();
        });
    }

    /**
     * Checks the account (info's uid) with the SDK server, whose address is the manifest's
     * sy_sdk_server: its userId and token reach the game as code 3 and the float button shows;
     * a refusal, no answer or an answer without them is code 4.
     */
    void login(Map<String, String> info) {
        String server;
        try {
            // The server address is read from the application's meta-data on every login, so the
            // manifest value is never cached.
            server = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("sy_sdk_server");
        } catch (PackageManager.NameNotFoundException e) {
            // This app's own package is looked up, so the checked exception is wrapped rather than
            // declared.
            throw new IllegalStateException(e);
        }
        // A copy, so adding shortName leaves the caller's map unchanged; e.g. {uid=abc} posts
        // uid=abc plus appInfo's shortName.
        Map<String, String> params = new HashMap<String, String>(info);
        params.put("shortName", appInfo.get("shortName"));
        // post returns at once, and one of the two methods below runs when the server answers.
        new Request(server + "/login", new RequestListener() {
            @Override
            public void onSuccess(String body) {
                Map<String, String> result = new HashMap<String, String>();
                try {
                    // String.valueOf turns a null body into the text null, which JSONObject
                    // rejects with JSONException, so an empty answer also ends as code 4.
                    JSONObject answer = new JSONObject(String.valueOf(body));
                    // getString throws when a key is absent, so userId and token must both be
                    // present; otherwise the raw body becomes the failure's msg.
                    result.put("userId", answer.getString("userId"));
                    result.put("token", answer.getString("token"));
                } catch (JSONException e) {
                    reportFailure(new Failure(4, body));
                    return;
                }
                result.put("platformId", PLATFORM_ID);
                // The button appears before the game hears code 3.
                showFloat();
                // E.g. a body of {"userId":"7","token":"t"} reports 3 with userId 7, token t and
                // platformId test.
                report(3, result);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Any transport or status failure lands here as code 4, with the status and
                // message joined by a space.
                reportFailure(new Failure(4, statusCode + " " + message));
            }
        }).post(params);
    }

    public void doPay(Map<String, String> info) {
        // Stored before the dialog opens so that PaySuccessClick can report this pay's map.
        payInfo = info;
        // A missing productName or productPrice appears as null in the message, as string
        // concatenation does.
        activity.runOnUiThread(() -> dialog(info.get("productName") + " " + info.get("productPrice"))
                .setPositiveButton("支付成功", new PaySuccessClick(this))
                .setNegativeButton("支付失败", new PayFailureClick(this)).show());
    }

    /** Paid: reported with that pay's info. */
    static void onPaySuccess(SPlatformWrapper wrapper) {
        // The exact map doPay received, passed on unchanged.
        wrapper.report(7, wrapper.payInfo);
    }

    public void doExit() {
        // Only the two exit buttons report; cancel closes the dialog without a callback.
        activity.runOnUiThread(() -> dialog("退出")
                .setPositiveButton("游戏退出", new GameExitClick(this))
                .setNegativeButton("渠道退出", new ChannelExitClick(this))
                .setNeutralButton("取消", new ExitCancelClick(this)).show());
    }

    /** Game exit. */
    void onGameExit() {
        // Code 10 with an empty result.
        report(10, new HashMap<String, String>());
    }

    /** Channel exit. */
    void onChannelExit() {
        // Code 9 with an empty result.
        report(9, new HashMap<String, String>());
    }

    public void setRoleInfo(Map<String, String> info) {
        // The reference is stored, so onRoleLevelUpgrade later writes into the game's own map.
        roleInfo = info;
        toast("setRoleInfo: " + roleInfo);
    }

    public void onRoleLevelUpgrade(int roleLevel) {
        // The level is stored as decimal text, e.g. 12 as the string 12, replacing any earlier
        // roleLevel.
        roleInfo.put("roleLevel", String.valueOf(roleLevel));
        toast("onRoleLevelUpgrade: " + roleInfo);
    }

    private void showFloat() {
        // The tap lambda builds the switch dialog directly, since touch events arrive on the UI
        // thread.
        floatButton = new FloatButton(activity, () -> dialog("切换账号")
                .setPositiveButton("切换成功", new SwitchSuccessClick(this))
                .setNegativeButton("切换失败", new SwitchFailureClick(this)).show());
        floatButton.show();
    }

    public void hideFloat() {
        // Does nothing when no button is showing, e.g. before any login or on a second call.
        if (floatButton != null) {
            floatButton.remove();
            floatButton = null;
        }
    }

    /** Switched account: logged out, and the float button goes until the next login. */
    static void onLogout(SPlatformWrapper wrapper) {
        // Hidden first, so the button is gone by the time the game hears code 5.
        wrapper.hideFloat();
        wrapper.report(5, new HashMap<String, String>());
    }

    /** The activity's callbacks that SPluginWrapper hands on. */
    public void onLifecycle(String callback) {
        // Only logged, in debug; no platform state depends on lifecycle.
        Logger.d("lifecycle: " + callback);
    }

    private static class UnderageClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        UnderageClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Only dismisses and shows a toast; no wrapper state or callback is touched.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Toast.makeText(wrapper.getActivity(), "未成年,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class GameExitClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        GameExitClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * The game exit choice calls onGameExit; the channel exit choice in ChannelExitClick calls
         * onChannelExit.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            wrapper.onGameExit();
            Toast.makeText(wrapper.getActivity(), "游戏退出框,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class ChannelExitClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        ChannelExitClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * The channel exit choice calls onChannelExit, the counterpart of onGameExit in
         * GameExitClick.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            wrapper.onChannelExit();
            Toast.makeText(wrapper.getActivity(), "渠道退出框,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class ExitCancelClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        ExitCancelClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Cancelling exit only dismisses and toasts; neither onGameExit nor onChannelExit is
         * called.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Toast.makeText(wrapper.getActivity(), "取消退出,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class InitSuccessClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        InitSuccessClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Passes true to setInited, then calls onInitSuccess; the failure handler passes false and
         * stops there.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // inited is set before code 1 goes out, so a game that calls doLogin from its code-1
            // callback already gets the login dialog.
            SPlatformWrapper.setInited(wrapper, true);
            SPlatformWrapper.onInitSuccess(wrapper);
            Toast.makeText(wrapper.getActivity(), "初始化成功,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class InitFailureClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        InitFailureClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Counterpart of InitSuccessClick, which passes true to the same setInited call; here false
         * goes first, then onInitFailure is notified.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SPlatformWrapper.setInited(wrapper, false);
            // Reported as code 2 with this button's text as msg.
            wrapper.onInitFailure(Failure.initFailed("初始化失败"));
            Toast.makeText(wrapper.getActivity(), "初始化失败,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirm button of the login dialog; input is the field doLogin attached as the dialog's
     * view.
     */
    private static class LoginClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;
        private final EditText input;
        
        LoginClick(SPlatformWrapper wrapper, EditText input) {
            this.wrapper = wrapper;
            this.input = input;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Blank or whitespace-only input toasts and stops; the dialog is already dismissed.
            if ("".equals(input.getText().toString().trim())) {
                Toast.makeText(wrapper.getActivity(), "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The trimmed text is sent as the only entry, under key uid.
            Map<String,String> info = new HashMap<String,String>();
            info.put("uid", input.getText().toString().trim());
            // The post is asynchronous, so this toast shows before the server answers; the real
            // outcome arrives later as code 3 or 4.
            wrapper.login(info);
            Toast.makeText(wrapper.getActivity(), "登录成功,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class LoginFailureClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        LoginFailureClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Login failure reports through reportFailure with Failure.loginFailed() and, unlike
         * initialization, passes no flag.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Code 4 with msg login failed, without contacting the server.
            wrapper.reportFailure(Failure.loginFailed());
            Toast.makeText(wrapper.getActivity(), "登录失败,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class PaySuccessClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        PaySuccessClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Payment success goes through the static onPaySuccess helper, which receives only the
         * wrapper.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SPlatformWrapper.onPaySuccess(wrapper);
            Toast.makeText(wrapper.getActivity(), "支付成功,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class PayFailureClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        PayFailureClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Payment failure reports through reportFailure with Failure.payFailed(), the same path as
         * login failure.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Code 8 with msg pay failed; payInfo is kept.
            wrapper.reportFailure(Failure.payFailed());
            Toast.makeText(wrapper.getActivity(), "支付失败,请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }

    private static class SwitchSuccessClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        SwitchSuccessClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Static onLogout runs first, then doLogin reopens login; a long toast suits the longer
         * message.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SPlatformWrapper.onLogout(wrapper);
            // inited is still true here, so the login dialog opens after code 5 is reported.
            wrapper.doLogin();
            Toast.makeText(wrapper.getActivity(), "切换账号成功,此时sdk会调起登录，游戏请返回登录页面,请看回调通知", Toast.LENGTH_LONG).show();
        }
    }

    private static class SwitchFailureClick implements DialogInterface.OnClickListener {
        final SPlatformWrapper wrapper;

        SwitchFailureClick(SPlatformWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Switch failure only dismisses and toasts; no wrapper method is called, as the message
         * says.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Toast.makeText(wrapper.getActivity(), "切换账号失败,不作处理，请看回调通知", Toast.LENGTH_SHORT).show();
        }
    }
}
