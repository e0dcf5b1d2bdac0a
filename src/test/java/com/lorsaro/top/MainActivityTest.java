/*
 * Launches MainActivity under Robolectric against the local GameServer and checks each behaviour
 * only through log lines: SDK calls under AimiplaySdk, game messages under Unity and decoded
 * requests under GameServer. Every test gets a fresh server and activity. Results that depend on a
 * server round trip are polled with awaitLog, while assertions made right after a call expect that
 * call to log synchronously.
 */
package com.lorsaro.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.aimiplay.sdk.AimiplaySdk;
import com.aimiplay.sdk.base.AimiLoginResult;
import com.fkcq.common.J8Util;
import com.lorsaro.server.GameServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Has no serverName or vip, so orders placed after it carry servername=null and vip=null. Its
     * roleLevel 10023 is expected back as level=23, zs=1.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"s1\",\"roleLevel\":\"10023\"}";
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts MainActivity as the launcher does, by the launch intent of the manifest. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
    }

    static List<String> logs(String tag, String text) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Runs the main looper until the tag has a line with the text, for ten seconds at most. */
    static String awaitLog(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 200 && logs(tag, text).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no " + tag + " log with " + text, logs(tag, text).isEmpty());
        return logs(tag, text).get(0);
    }

    static JSONObject received(String path) throws Exception {
        // GameServer logs each request as its path, a space, then the decoded JSON, so cutting
        // path.length() + 1 characters leaves only the JSON.
        return new JSONObject(awaitLog(GameServer.TAG, path).substring(path.length() + 1));
    }

    @Before
    public void setUp() throws IOException {
        server = GameServer.start();
        controller = launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startTellsTheSdkOfTheLifecycle() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(1, logs("AimiplaySdk", "init com.lorsaro.top.MainActivity").size());
        controller.pause().stop().destroy();
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onDestroy"}) {
            assertEquals(call, 1, logs("AimiplaySdk", call).size());
        }
    }

    @Test
    public void loginVerifiesEachNewAccountWithTheServer() throws Exception {
        activity.Login();
        JSONObject sent = received(GameServer.LOGIN_PATH);
        assertEquals("31100", sent.getString("protocol"));
        assertEquals("31110001", sent.getString("package"));
        assertFalse(sent.getString("token").isEmpty());
        // The server echoes the uid it was sent, so the game's OnLogin must carry that same uid.
        awaitLog("Unity", "SdkManager.OnLogin({\"code\":0,\"uid\":\"" + sent.getString("uid") + "\"})");
        // A second Login makes AimiSdkAccount create another random guest account, so the two
        // OnLogin lines must differ rather than repeat the first uid.
        activity.Login();
        awaitLog("Unity", "OnLogin({\"code\":0,\"uid\":\"guest");
        for (int i = 0; i < 200 && logs("Unity", "OnLogin").size() < 2; i++) {
            Thread.sleep(50);
        }
        assertNotEquals(logs("Unity", "OnLogin").get(0), logs("Unity", "OnLogin").get(1));
    }

    @Test
    public void switchedAccountIsVerifiedAtTheNextLogin() throws Exception {
        // Calls the SDK's listener directly with code 27 and account u2; the game is told of a
        // logout at once, before any waiting.
        AimiplaySdk.getInstance().getListener().onSwitchAccountResult(27, new AimiLoginResult("u2", "t2"), "");
        assertEquals(1, logs("Unity", "SdkManager.OnLogout()").size());
        // The next Login uses the switched account and sends its token t2 to the server without
        // asking the SDK to sign in, so no "login as" line appears.
        activity.Login();
        awaitLog("Unity", "SdkManager.OnLogin({\"code\":0,\"uid\":\"u2\"})");
        assertEquals("t2", received(GameServer.LOGIN_PATH).getString("token"));
        assertTrue(logs("AimiplaySdk", "login as").isEmpty());
    }

    @Test
    public void switchCancelledLogsOutAndSwitchFailedShowsAToast() {
        // Code 28 sends OnLogout, while code 29 only shows a toast, so the logout count stays at
        // 1.
        AimiplaySdk.getInstance().getListener().onSwitchAccountResult(28, null, "");
        assertEquals(1, logs("Unity", "SdkManager.OnLogout()").size());
        AimiplaySdk.getInstance().getListener().onSwitchAccountResult(29, null, "");
        assertEquals("切换账号失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("Unity", "OnLogout").size());
    }

    @Test
    public void logoutTellsTheGame() {
        activity.LoginOut();
        assertEquals(1, logs("Unity", "SdkManager.OnLogout()").size());
    }

    @Test
    public void roleReportsCarryTheirTypeAndTheRole() throws Exception {
        activity.CreateRole(ROLE);
        assertTrue(awaitLog("AimiplaySdk", "roleType=1").contains("roleId=r1, roleName=Ann, serverId=s1"));
        assertTrue(awaitLog("AimiplaySdk", "roleType=1").contains("level=23, zs=1"));
        // Only vip is sent, yet the roleType=2 report still carries the role stored by CreateRole.
        activity.UpdatePlayerInfo("{\"vip\":\"3\"}");
        assertTrue(awaitLog("AimiplaySdk", "roleType=2").contains("roleId=r1, roleName=Ann, serverId=s1"));
        assertTrue(awaitLog("AimiplaySdk", "roleType=2").contains("vip=3"));
        // A roleLevel that is not a number is reported as level=0, zs=0 rather than failing.
        activity.UpdateLevel("{\"roleLevel\":\"high\"}");
        assertTrue(awaitLog("AimiplaySdk", "roleType=3").contains("level=0, zs=0"));
    }

    @Test
    public void payTakesTheServersTokenToTheSdk() throws Exception {
        activity.CreateRole(ROLE);
        activity.Pay("{\"orderID\":\"A1\",\"orderType\":\"2\",\"money\":\"6\",\"coinNum\":\"600\","
                + "\"productName\":\"Gems\",\"productID\":\"p6\"}");
        JSONObject sent = received(GameServer.PAY_TOKEN_PATH);
        assertEquals("6", sent.getString("amount"));
        assertEquals("Gems", sent.getString("productname"));
        // remarks joins the package code, orderID, orderType and roleId with vertical bars.
        assertEquals("31110001|A1|2|r1", sent.getString("remarks"));
        String pay = awaitLog("AimiplaySdk", "pay {");
        // count is fixed at 1, gameCount comes from coinNum, productDesc repeats productName, and
        // balance and partyName are fixed values.
        assertTrue(pay, pay.startsWith("pay {amount=6, count=1, gameCount=600, ratio=1元=100元宝, roleid=r1, "
                + "rolename=Ann, serverid=s1, servername=null, productid=p6, productname=Gems, productDesc=Gems, "
                + "currencyName=元, remarks=31110001|A1|2|r1, vip=null, level=23, balance=0, partyName=无, paytoken="));
        // The paytoken is the UUID from the server's token reply: 36 characters of hex digits and
        // hyphens.
        assertTrue(pay, pay.matches(".*paytoken=[0-9a-f-]{36},.*"));
        awaitLog("lylx", "支付结果，errorCode:1");
    }

    @Test
    public void payWithoutATokenReachesNoSdk() throws Exception {
        // The replacement handler's reply, {"code":1}, carries no token.
        server.removeContext("/");
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Log.i(GameServer.TAG, "no token");
                GameServer.reply(exchange, 200, "{\"code\":1}");
            }
        });
        activity.Pay("{\"orderID\":\"A2\",\"money\":\"6\",\"coinNum\":\"600\"}");
        awaitLog(GameServer.TAG, "no token");
        // Gives any late callback half a second and a looper pass, so the empty check below means
        // something.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("AimiplaySdk", "pay {").isEmpty());
    }

    @Test
    public void exitAsksToConfirmAndCancelCloses() {
        activity.Exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protocolEncodingAndFailedPosts() {
        assertEquals("{\"uid\":\"张三\"}", J8Util.decodeString(J8Util.encodeString("{\"uid\":\"张三\"}")));
        assertEquals("", J8Util.decodeString("not base64!"));
        // Through the proxy set by GameServer.start this reaches the local server. Its 404 for an
        // unknown path makes the read throw, so the result is empty.
        assertEquals("", J8Util.submitPostData("http://api.example/elsewhere", new HashMap<String, String>(), "utf-8"));
    }
}
