package com.s.plugin.platform;

import android.app.Activity;
import android.app.AlertDialog;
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
 * The SDK's test platform: each SDK call opens a dialog whose buttons (SPlatformWrapper$5 to $16)
 * let the tester pick its outcome, which reaches the game's listener with its code. The page's
 * calls arrive on the WebView's bridge thread, so dialogs and toasts are shown on the UI thread.
 */
public class SPlatformWrapper {
    /** The test platform's id, sent to the game as platformId with each login. */
    private static final String PLATFORM_ID = "test";

    private final Activity activity;
    private final Map<String, String> appInfo;
    private boolean inited;
    private Map<String, String> payInfo;
    private Map<String, String> roleInfo = new HashMap<String, String>();
    private FloatButton floatButton;

    public SPlatformWrapper(Activity activity, Map<String, String> appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    private AlertDialog.Builder dialog(String message) {
        return new AlertDialog.Builder(activity).setTitle(appInfo.get("name")).setMessage(message);
    }

    private void toast(final String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    private void report(int code, Map<String, String> result) {
        Logger.d("report " + code + ": " + result);
        SYSDKPlatform.getInstance().onCallBack(code, result);
    }

    public void init() {
        activity.runOnUiThread(() -> dialog("初始化")
                .setPositiveButton("初始化成功", new SPlatformWrapper$9(this))
                .setNegativeButton("初始化失败", new SPlatformWrapper$10(this)).show());
    }

    static void a(SPlatformWrapper wrapper, boolean inited) {
        wrapper.inited = inited;
    }

    /** Init done. */
    static void a(SPlatformWrapper wrapper) {
        wrapper.report(1, new HashMap<String, String>());
    }

    /** Init failed: logged as an error and reported as code 2. */
    void e(Failure failure) {
        Logger.e(failure.msg);
        c(failure);
    }

    /** Reports a failure with its code and message. */
    void c(Failure failure) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("msg", failure.msg);
        report(failure.code, result);
    }

    public void doLogin() {
        if (!inited) {
            c(Failure.loginFailed());
            return;
        }
        activity.runOnUiThread(() -> {
            EditText account = new EditText(activity);
            account.setHint("账号");
            dialog("登录").setView(account)
                    .setPositiveButton("登录", new SPlatformWrapper$11(this, account))
                    .setNegativeButton("登录失败", new SPlatformWrapper$12(this))
                    .setNeutralButton("未成年", new SPlatformWrapper$5(this)).show();
        });
    }

    /**
     * Checks the account (info's uid) with the SDK server, whose address is the manifest's
     * sy_sdk_server: its userId and token reach the game as code 3 and the float button shows;
     * a refusal, no answer or an answer without them is code 4.
     */
    void a(Map<String, String> info) {
        String server;
        try {
            server = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("sy_sdk_server");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> params = new HashMap<String, String>(info);
        params.put("shortName", appInfo.get("shortName"));
        new Request(server + "/login", new RequestListener() {
            @Override
            public void onSuccess(String body) {
                Map<String, String> result = new HashMap<String, String>();
                try {
                    JSONObject answer = new JSONObject(String.valueOf(body));
                    result.put("userId", answer.getString("userId"));
                    result.put("token", answer.getString("token"));
                } catch (JSONException e) {
                    c(new Failure(4, body));
                    return;
                }
                result.put("platformId", PLATFORM_ID);
                showFloat();
                report(3, result);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                c(new Failure(4, statusCode + " " + message));
            }
        }).post(params);
    }

    public void doPay(Map<String, String> info) {
        payInfo = info;
        activity.runOnUiThread(() -> dialog(info.get("productName") + " " + info.get("productPrice"))
                .setPositiveButton("支付成功", new SPlatformWrapper$13(this))
                .setNegativeButton("支付失败", new SPlatformWrapper$14(this)).show());
    }

    /** Paid: reported with that pay's info. */
    static void b(SPlatformWrapper wrapper) {
        wrapper.report(7, wrapper.payInfo);
    }

    public void doExit() {
        activity.runOnUiThread(() -> dialog("退出")
                .setPositiveButton("游戏退出", new SPlatformWrapper$6(this))
                .setNegativeButton("渠道退出", new SPlatformWrapper$7(this))
                .setNeutralButton("取消", new SPlatformWrapper$8(this)).show());
    }

    /** Game exit. */
    void T() {
        report(10, new HashMap<String, String>());
    }

    /** Channel exit. */
    void P() {
        report(9, new HashMap<String, String>());
    }

    public void setRoleInfo(Map<String, String> info) {
        roleInfo = info;
        toast("setRoleInfo: " + roleInfo);
    }

    public void onRoleLevelUpgrade(int roleLevel) {
        roleInfo.put("roleLevel", String.valueOf(roleLevel));
        toast("onRoleLevelUpgrade: " + roleInfo);
    }

    private void showFloat() {
        floatButton = new FloatButton(activity, () -> dialog("切换账号")
                .setPositiveButton("切换成功", new SPlatformWrapper$15(this))
                .setNegativeButton("切换失败", new SPlatformWrapper$16(this)).show());
        floatButton.show();
    }

    public void hideFloat() {
        if (floatButton != null) {
            floatButton.remove();
            floatButton = null;
        }
    }

    /** Switched account: logged out, and the float button goes until the next login. */
    static void c(SPlatformWrapper wrapper) {
        wrapper.hideFloat();
        wrapper.report(5, new HashMap<String, String>());
    }

    /** The activity's callbacks that SPluginWrapper hands on. */
    public void onLifecycle(String callback) {
        Logger.d("lifecycle: " + callback);
    }
}
