/*
 * Hosts a full-screen WebView game page and bridges it to the SDK in both directions. Page scripts
 * call the FunsContact methods, exposed as extraGo, which pass login, role, payment and level data
 * to SYSDKPlatform. The SDK reports results through the listener set in onCreate, and some of
 * those results are pushed back into the page through javaCallJs. onStart and onStop also send
 * sound on and off events. Every lifecycle callback is forwarded to SPluginWrapper so the plugin
 * layer follows the activity's state.
 */
package ralvinor.sfsy.com.ssssmvv3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private WebView webview;
    /**
     * Bridge object registered with the WebView under the same name; it is created in initView, so
     * it is null until onCreate has run that step.
     */
    public FunsContact extraGo;
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无Title模式设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Layout and view ids are looked up by name through ResourceUtil rather than through
        // generated R constants.
        setContentView(ResourceUtil.getLayout(this,"activity_main"));
        webview = findViewById(ResourceUtil.getId(this,"webview"));
        initView();
        initData();
        // Loaded only after initView, because a JavaScript interface is visible only to pages
        // loaded after it has been added.
        webview.loadUrl("https://login.game.example?v=104");

        boolean isDebug = false;
        SYSDK.getInstance().setDebug(isDebug);

        // String map passed to the SDK's init; all values are strings, including the direction
        // flag "0".
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("name", "三生三世超V版");
        appInfo.put("shortName", "ralvinor");
        appInfo.put("direction", "0");

        SYSDK.getInstance().init(this, appInfo);

        // The SDK reports each event as a numeric code plus an optional string map. The switch
        // turns the code into a log message and, for some codes, acts on the page or the process.
        // Codes not listed, such as 11 or 12, fall to default and are logged with msg still null.
        SYSDKPlatform.getInstance().setListener(new SYSDKListener(){
            @Override
            public void onCallBack(int code, Map<String, String> result) {
                String msg = null;
                Log.i("FUNS:",code+":"+(result!=null?result.toString():null));
                switch (code) {
                    case 1:
                        msg = "初始化成功";
                        break;
                    case 2:
                        msg = "初始化失败";
                        break;
                    case 3:
                        msg = "登录成功";
                        // Builds the login payload the page expects, for example
                        // {"state":"0","type":"loginResult","uid":...,"token":...,"pf":...}. The
                        // values are copied from the result keys userId, token and platformId.
                        // JSONObject.put with a null value removes the key, so a missing entry is
                        // left out of the payload rather than sent as null.
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("state", "0");
                            jsonObj.put("type", "loginResult");
                            jsonObj.put("uid", result.get("userId"));
                            jsonObj.put("token", result.get("token"));
                            jsonObj.put("pf", result.get("platformId"));
                            javaCallJs(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        msg = "登录失败";
                        break;
                    case 5:
                        msg = "账号注销成功";
                        // On logout the history and cache are cleared before the reload, so the
                        // page starts again from its login state instead of restoring the previous
                        // session.
                        if(webview!=null){
                            webview.clearHistory();
                            webview.clearCache(true);
                            webview.reload();
                        }
                        break;
                    case 6:
                        msg = "帐号切换失败";
                        break;
                    case 7:
                        msg = "支付成功";
                        showMSGDialog(msg);
                        break;
                    case 8:
                        msg = "支付失败";
                        break;
                    case 9:
                        msg = "第三方平台退出";
                        showMSGDialog(msg);
                        // The process ends right after the message is logged, without calling
                        // SYSDK release.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    case 10:
                        msg = "游戏退出";
                        showMSGDialog(msg);
                        // Unlike code 9, this code leaves the decision to the user through a
                        // confirmation dialog.
                        dialog_Exit(MainActivity.this);
                        break;
                    case 13:
                        msg = "防成谜查询成功";
                        showMSGDialog(msg);
                        break;
                    case 14:
                        msg = "防成谜查询失败";
                        break;
                    default:
                        break;
                }
                Log.i("FUNS:", "msg:"+msg+"\t result:"+(result!=null?result.toString():null));
            }
        });
    }

    /**
     * JavaScript must be enabled and the interface added before the first loadUrl for the page to
     * see extraGo.
     */
    private void initView(){
        extraGo = new FunsContact();
        WebSettings setting = webview.getSettings();
        // 设置WebView是否允许执行JavaScript脚本
        setting.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(extraGo, "extraGo");
        // DOM storage is turned on so the page can use localStorage and sessionStorage.
        webview.getSettings().setDomStorageEnabled(true);
    }

    private void initData(){

    }

    class FunsContact {
        @JavascriptInterface
        public void game_login() {
            Log.i("FUNS:", "game_login:");
            long t=System.currentTimeMillis();
            SYSDKPlatform.getInstance().doLogin();
            System.out.println("------doLogin spend "+(System.currentTimeMillis()-t)+" ms");
        }

        @JavascriptInterface
        public void setRoleInfo(String roleId,String roleName,String zoneId,String zoneName,String partyName,String roleLevel,String roleVipLevel,String balance,String isNewRole) {
            Map<String,String> roleInfo = new HashMap<String, String>();
            roleInfo.put("roleId", roleId);//角色ID
            roleInfo.put("roleName", roleName); // 角色名
            roleInfo.put("zoneId", zoneId); // 区服Id
            roleInfo.put("zoneName", zoneName); // 区服名
            roleInfo.put("partyName", partyName); // 帮派
            roleInfo.put("roleLevel", roleLevel); // 等级
            roleInfo.put("roleVipLevel", roleVipLevel);//VIP等级
            roleInfo.put("balance", balance); // 游戏币余额
            roleInfo.put("isNewRole", isNewRole); // 是否新角色
            long t=System.currentTimeMillis();
            SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
            System.out.println("------setRoleInfo spend "+(System.currentTimeMillis()-t)+" ms");
            Log.i("FUNS:", "setRoleInfo:"+roleInfo.toString());
        }

        @JavascriptInterface
        public void pay(String productId,String productName,String productDesc,String productPrice,String productType,String coinName,String coinRate,String extendInfo,String roleId,String roleName,String zoneId,String zoneName,String partyName,String roleLevel,String roleVipLevel,String balance) {
            Map<String, String> payInfo = new HashMap<String, String>();
            payInfo.put("productId",productId);
            payInfo.put("productName",productName);
            payInfo.put("productDesc",productDesc);
            payInfo.put("productPrice",productPrice);
            // The quantity is always fixed at "1"; the page cannot choose how many units to buy.
            payInfo.put("productCount","1");
            payInfo.put("productType",productType);
            payInfo.put("coinName",coinName);
            payInfo.put("coinRate",coinRate);
            payInfo.put("extendInfo",extendInfo);
            payInfo.put("roleId",roleId);
            payInfo.put("roleName",roleName);
            payInfo.put("zoneId",zoneId);
            payInfo.put("zoneName",zoneName);
            payInfo.put("partyName",partyName);
            payInfo.put("roleLevel",roleLevel);
            payInfo.put("roleVipLevel",roleVipLevel);
            payInfo.put("balance",balance);
            Log.i("FUNS:", "pay:"+payInfo.toString());
            long t=System.currentTimeMillis();
            SYSDKPlatform.getInstance().doPay(payInfo); /** 调用支付接口 */
            System.out.println("------doPay spend "+(System.currentTimeMillis()-t)+" ms");
        }

        @JavascriptInterface
        public void onRoleLevelUpgrade(int roleLevel) {
            long t=System.currentTimeMillis();
            SYSDKPlatform.getInstance().onRoleLevelUpgrade(roleLevel);
            System.out.println("------onRoleLevelupgrade spend "+(System.currentTimeMillis()-t)+" ms");
            Log.i("FUNS:", "onRoleLevelUpgrade:"+roleLevel);
        }
    }

    /**
     * Asks the user to confirm the exit. Confirming dismisses the dialog, releases the SDK and
     * then kills the process. Cancelling only dismisses the dialog, and the game keeps running.
     */
    public void dialog_Exit(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要退出游戏吗?");
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The SDK is released before the kill, because nothing runs after killProcess.
                SYSDK.getInstance().release();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Calls the page's global callResults function with data.toString() wrapped in single quotes,
     * so the page receives a string. For example, the openSound object becomes
     * javascript:callResults ('{"state":"0","type":"openSound"}'). The call is posted to the
     * WebView's thread because callers include SDK callbacks and lifecycle methods, and WebView
     * calls must run on its UI thread.
     */
    private void javaCallJs(final Object data){
        webview .post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:callResults ('"+ data+"')");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
        Log.i("FUNS:", "onStart");
        // openSound is sent only when PermissionUtil.checkPermissison returns true. Otherwise it
        // is sent from onRequestPermissionsResult once every permission has been granted.
        if (PermissionUtil.checkPermissison(this)) {
            doSomething();
        }
    }

    /**
     * Tells the page to start its sound. This pairs with closeSound in onStop.
     */
    private void doSomething(){
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("state", "0");
            jsonObj.put("type", "openSound");
            javaCallJs(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults array leaves isAllGranted true, so
        // that case also sends openSound.
        if (requestCode == 1) {
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                // If any permission is refused, the app details screen is opened with a message,
                // and openSound is not sent.
                PermissionUtil.openAppDetails(this, "应用需要存储卡权限，请到 “应用信息 -> 权限” 中授予！");
            }else {
                doSomething();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
        Log.i("FUNS:", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
        Log.i("FUNS:", "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
        Log.i("FUNS:", "onStop");
        // Sent every time the activity stops, so the page mutes while the app is in the
        // background. onStart sends openSound again on return.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("state", "0");
            jsonObj.put("type", "closeSound");
            javaCallJs(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
        Log.i("FUNS:", "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
        Log.i("FUNS:", "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
        Log.i("FUNS:", "onNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back or Home (repeat count 0) asks the SDK to exit. Held keys
        // are ignored, and the method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            SYSDKPlatform.getInstance().doExit();
        }
        return false;
    }


    /**
     * Only writes the message to the log; nothing is shown on screen.
     */
    private void showMSGDialog(String msg) {
        Log.i("FUNS:", "showMSGDialog Msg:"+msg);
    }
}
