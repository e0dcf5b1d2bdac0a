/*
 * Connects a Unity game to an external account and payment SDK: the game calls Login, Pay,
 * CreateRole, UpdateLevel, UpdatePlayerInfo, LoginOut and Exit, and each becomes an SDK call or a
 * request to the game's server. SDK login credentials are encoded with J8Util and posted for
 * verification, and the decoded reply goes back to Unity as ON_LOGIN. A payment first fetches a
 * pay token on a worker thread, then opens the SDK pay screen on the UI thread. The uid, token and
 * isSwitchUser fields carry a switched account over to the next Login, and every lifecycle event
 * is forwarded to the SDK after super runs.
 */
package com.lorsaro.top;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.aimiplay.sdk.AimiSdkAccount;
import com.aimiplay.sdk.AimiSdkPay;
import com.aimiplay.sdk.AimiplaySdk;
import com.aimiplay.sdk.base.AimiLoginResult;
import com.aimiplay.sdk.base.AimiPayParams;
import com.aimiplay.sdk.base.AimiPayResult;
import com.aimiplay.sdk.base.AimiRoleData;
import com.aimiplay.sdk.platform.AimiSdkResultListener;
import com.fkcq.common.CommonBaseActivity;
import com.fkcq.common.J8Util;
import com.fkcq.common.MessageType;
import com.fkcq.common.U3DInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonBaseActivity {
    /**
     * Log tag shared by every Log call in this class.
     */
    private String TAG = "lylx";
    /**
     * Sent as "package" in the login verification JSON and used as the first segment of the pay
     * remarks string built in Pay.
     */
    private String spackage = "31110001";
    /**
     * Sent as "protocol" in the login verification JSON.
     */
    private String protocol = "31100";
    /**
     * Endpoint that receives the encoded login credentials in loginVerify.
     */
    String verifyUrl = "http://api.example/apil/a31100";
    /**
     * Set only by a successful account switch (code 27) and cleared by the next Login. While set,
     * a logout callback (code 8) does not notify Unity.
     */
    boolean isSwitchUser = false;
    /**
     * Last SDK username passed to loginVerify or stored by an account switch; Pay also sends it as
     * "username" when requesting a pay token.
     */
    String uid = "";
    String token = "";

    /**
     * 登录校验
     */
    private void loginVerify(final String uid, final String token) {
        // Stores the credentials in the fields first, so that Pay and a later switch-account Login
        // see the same uid. The network request then runs on a new thread, off the UI thread. The
        // server reply is decoded and passed to Unity unchanged, so Unity decides whether the
        // login succeeded.
        Log.d(TAG, "登录校验");
        this.uid = uid;
        this.token = token;
        // Built outside the thread but filled only inside it; its single "data" entry holds the
        // encoded JSON.
        final Map<String, String> map = new HashMap<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // A JSONException here is only printed, so the request still goes out with
                // whatever keys were added before the failure.
                try {
                    jsonObject.put("uid", uid);
                    jsonObject.put("token", token);
                    jsonObject.put("protocol", protocol);
                    jsonObject.put("package", spackage);
                    Log.d(TAG, "userName: " + uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestStr = jsonObject.toString();
                String request = J8Util.encodeString(requestStr);
                Log.d(TAG, "请求链接:" + verifyUrl);
                Log.d(TAG, "请求密文:" + request);
                map.put("data", request);
                String result = J8Util.submitPostData(verifyUrl, map, "utf-8");
                Log.d(TAG, "PHP返回密文===" + result);
                Log.d(TAG, "PHP返回明文===" + J8Util.decodeString(result));
                // The reply is decoded a second time here instead of reusing the logged value;
                // Unity receives the plain text.
                U3DInterface.SendMessage(MessageType.ON_LOGIN, J8Util.decodeString(result));
            }
        }).start();
    }

    //重新登录提示
    private void reLogin() {
        // Confirming calls doLogin, which opens the SDK login screen again; cancelling only closes
        // the dialog.
        AlertDialog.Builder loginDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否重新登录?")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        doLogin();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = loginDialog.create();
        // Touching outside the dialog closes it, the same as pressing cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shown when the SDK listener in onCreate reports code 15. Choosing exit runs onDestroy, which
     * also forwards destroy to the SDK, and then ends the process. The negative button's empty
     * handler just lets the dialog close.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出游戏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.onDestroy();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * super.CreateRole runs first, so any role fields it updates are already set when SetData(1)
     * reads them on the UI thread.
     */
    @Override
    public void CreateRole(String s) {
        super.CreateRole(s);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetData(1);
            }
        });
    }

    /**
     * Hands exit to the SDK. The onResult listener set in onCreate handles codes 15 (show the exit
     * dialog) and 16 (end the process).
     */
    @Override
    public void Exit() {
        AimiSdkAccount.getInstance().exit(MainActivity.this);
    }

    //登陆
    @Override
    public void Login() {
        // After an account switch the SDK has already logged in, so the stored uid and token are
        // verified directly without another login screen; otherwise the SDK login screen opens.
        // The flag is cleared first so later Logins go through doLogin again.
        super.Login();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSwitchUser) {
                    isSwitchUser = false;
                    loginVerify(uid, token);
                } else {
                    doLogin();
                }
            }
        });
    }

    /**
     * Logout goes to the SDK on the UI thread. When the SDK reports code 8, Unity gets ON_LOGOUT
     * unless an account switch is in progress.
     */
    @Override
    //注销
    public void LoginOut() {
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            //注销登录
            public void run() {
                AimiSdkAccount.getInstance().logout(MainActivity.this);
            }
        });
    }

    /**
     * Builds the remarks string "spackage|orderID|orderType|roleId"; with orderID 1001, orderType
     * 2 and roleId 77 it ends in "|1001|2|77". The order fields come from the base class,
     * presumably filled by super.Pay. A worker thread then fetches a fresh pay token, and the SDK
     * pay call is posted back to the UI thread.
     */
    @Override
    //支付
    public void Pay(String s) {
        super.Pay(s);
        Log.d(TAG, "payInfo:" + s);
        String extendInfo = spackage + "|" + orderID + "|" + orderType + "|" + roleId;
        Log.d(TAG, "payInfo: money:" + money + " ,coinNum:" + coinNum
                + " ,orderID:" + orderID + " ,productName:" + productName
                + " ,productID:" + productID + " ,orderType:" + orderType + " ,extendInfo:" + extendInfo);
        // A missing or non-numeric level falls back to 0. Only the value modulo 10000 is sent, so
        // 30045 is sent as level 45.
        int roleLevel = 0;
        try {
            roleLevel = Integer.parseInt(this.roleLevel);
        } catch (NullPointerException e) {

        } catch (NumberFormatException e) {

        }
        final int roleLv = roleLevel % 10000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("username", uid);
                    jsonObject.put("productname", productName);
                    jsonObject.put("amount", money);
                    jsonObject.put("roleid", roleId);
                    jsonObject.put("serverid", serverId);
                    jsonObject.put("remarks", extendInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestStr = jsonObject.toString();
                String request = J8Util.encodeString(requestStr);
                Map<String, String> map = new HashMap<>();
                map.put("data", request);
                // The reply must decode to JSON with a string "token"; if parsing fails the
                // JSONException is printed and no pay screen opens.
                String result = J8Util.submitPostData("http://api.example/apip/pay311S00/getToken", map, "utf-8");
                try {
                    JSONObject jo = new JSONObject(J8Util.decodeString(result));
                    final String payToken = (String) jo.get("token");

                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AimiPayParams params = new AimiPayParams();
                            params.setAmount(money);          //amount 人民币金额
                            params.setCount(1);               //购买数量
                            // coinNum is parsed here on the UI thread, so a non-numeric value
                            // throws there rather than in the worker thread.
                            params.setGameCount(Integer.parseInt(coinNum));      //gameCount 游戏币数量
                            /**
                             * 游戏币比例
                             */
                            params.setRatio("1元=100元宝");
                            /**
                             * 游戏角色相关参数信息
                             */
                            params.setRoleid(roleId);
                            params.setRolename(roleName);
                            params.setServerid(serverId);
                            params.setServername(serverName);
                            /**
                             * 商品相关信息
                             */
                            params.setProductid(productID);           //productid 商品ID
                            params.setProductname(productName);       //productName 商品名称
                            params.setProductDesc(productName);         //商品描述
                            params.setCurrencyName("元");     //货币单位
                            /**
                             * 拓展参数信息
                             */
                            params.setRemarks(extendInfo);      //remarks 支付备注字段
                            params.setVip(vip);                //vip vip等级
                            params.setLevel(String.valueOf(roleLv));            //level 角色等级
                            params.setBalance("0");          //balance 角色余额
                            params.setPartyName("无");        //partyname 所属帮派
                            params.setPaytoken(payToken);
                            params.setRoleCreateTime(String.valueOf(CreateRoleTime));
                            // The outcome arrives in onPayResult in onCreate, which only logs the
                            // error code.
                            AimiSdkPay.getInstance().pay(params);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        //每次支付都从新获取token
    }


    /**
     * Builds the SDK role report from role fields inherited from the base class and submits it on
     * the UI thread. roleType is 1 from CreateRole, 2 from UpdatePlayerInfo and 3 from
     * UpdateLevel.
     */
    public void SetData(int roleType) {
        int roleLevel = 0;
        try {
            roleLevel = Integer.parseInt(this.roleLevel);
        } catch (NullPointerException e) {

        } catch (NumberFormatException e) {

        }
        // The level value packs two numbers: the last four digits are the level and the rest is
        // the zs count, so 30045 gives level 45 and zs 3. A level that fails to parse gives 0 for
        // both.
        final int roleLv = roleLevel % 10000;
        int roleZS = roleLevel / 10000;
        final AimiRoleData roleData = new AimiRoleData();
        /**
         * roletype：1 创建角色，2 角色信息更新，3 角色等级更新
         */
        roleData.setRoleType("" + roleType);
        roleData.setRoleCreateTime(String.valueOf(CreateRoleTime));
        roleData.setRoleId(roleId);
        roleData.setRoleName(roleName);
        roleData.setServerId(serverId);
        roleData.setServerName(serverName);
        roleData.setLevel(String.valueOf(roleLv));
        roleData.setZs(String.valueOf(roleZS));
        roleData.setVip(vip);
        roleData.setPower(rolePower);

        roleData.setJob("无");
        roleData.setJobID("0");

        roleData.setSex("0");
        roleData.setBalance(gold);
        roleData.setPartyId("无");

        roleData.setPartyName("无");
        roleData.setFriendList("无");

        roleData.setPartyRoleId("无");
        roleData.setPartyRoleName("无");

        // Callers already run this on the UI thread; runOnUiThread then runs the task at once
        // instead of queueing it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AimiSdkAccount.getInstance().submitData(roleData, MainActivity.this);
            }
        });
    }

    /**
     * Reports a level change as role type 3 once super.UpdateLevel has run.
     */
    @Override
    public void UpdateLevel(String s) {

        super.UpdateLevel(s);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetData(3);
            }
        });
    }

    /**
     * Reports general role data as role type 2 once super.UpdatePlayerInfo has run.
     */
    @Override
    public void UpdatePlayerInfo(String s) {
        super.UpdatePlayerInfo(s);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetData(2);
            }
        });
    }

    /**
     * The SDK sees every touch before normal dispatch. Its return value is ignored, so the
     * activity's own dispatch result is always returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AimiplaySdk.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    //登录
    public void doLogin() {
        // Callable from any thread: the SDK login call is always posted to the UI thread, and
        // success returns through onLoginResult into loginVerify.
        Log.d(TAG, "doLogin");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AimiSdkAccount.getInstance().login(MainActivity.this);
            }
        });
    }

    /**
     * Activity results reach the SDK after the base class has handled them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AimiplaySdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Both run: the base class handles back first, then the SDK is told.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AimiplaySdk.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //屏幕方向变化通知SDK
        AimiplaySdk.getInstance().onConfigurationChanged(newConfig);
    }


    /**
     * Sets up an edge-to-edge, immersive window, then starts the SDK with the listener that drives
     * logout, exit and account-switch handling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "初始化");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setSystemUiVisibility replaces the whole flag set, so this call's flags are the ones
        // that stay: the navigation and status bars are hidden and return only briefly on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Cutout mode exists only from Android P, so older devices skip it and keep their default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        //初始化SDK并设置回调
        AimiplaySdk.getInstance().init(this, new AimiSdkResultListener() {
            public void onResult(int code, String msg) {
                Log.e(TAG, "结果：code=" + code + ",msg:" + msg);
                switch (code) {
                    //注销
                    case 8:
                        if (!isSwitchUser) {
                            U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
                        }
                        break;
                    //退出确认
                    case 15:
                        showExitDialog();
                        break;
                    case 16:
                        System.exit(0);
                        break;
                }
                Log.e(TAG, "结果：code=" + code + ",msg:" + msg);
            }

            @Override
            public void onSwitchAccountResult(int code, AimiLoginResult aimiLoginResult, String msg) {
                switch (code) {
                    //切换账号成功，重新登录时校验新账号
                    case 27:
                        Log.e(TAG, "登录成功，uid:" + aimiLoginResult.getUsername());
                        uid = aimiLoginResult.getUsername();
                        token = aimiLoginResult.getToken();
                        isSwitchUser = true;
                        U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
                        break;
                    // Sends ON_LOGOUT without storing any credentials, so the next Login opens the
                    // SDK login screen.
                    case 28:
                        U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
                        break;
                    case 29:
                        Toast.makeText(MainActivity.this, "切换账号失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onLoginResult(AimiLoginResult aimiLoginResult) {
                Log.e(TAG, "MainActivity登录成功，uid:" + aimiLoginResult.getUsername());
                // Every SDK login ends in server verification; Unity learns the result only
                // through ON_LOGIN sent by loginVerify.
                loginVerify(aimiLoginResult.getUsername(), aimiLoginResult.getToken());
            }

            @Override
            public void onPayResult(AimiPayResult aimiPayResult) {
                Log.e(TAG, "支付结果，errorCode:" + aimiPayResult.getErrorCode());
            }
        });
        // The SDK is initialised with its listener before the saved state is forwarded to it.
        AimiplaySdk.getInstance().onCreate(savedInstanceState);
    }

    /**
     * From here on each lifecycle callback calls super first and then forwards the same event to
     * the SDK singleton.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AimiplaySdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AimiplaySdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AimiplaySdk.getInstance().onPause();
    }

    /**
     * Permission results go to the SDK unchanged, whichever request code they carry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AimiplaySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AimiplaySdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AimiplaySdk.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AimiplaySdk.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AimiplaySdk.getInstance().onStop();
    }

    /**
     * Focus changes are forwarded as well; the immersive flags set in onCreate are not reapplied
     * here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AimiplaySdk.getInstance().onWindowFocusChanged(hasFocus);
    }
}
