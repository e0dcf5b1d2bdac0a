/*
 * Runs one full session against the local GameServer, waiting on log lines between the steps whose
 * results arrive later. It prints everything logged, along with the exit dialog the session ends
 * on.
 */
package com.lorsaro.top;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorsaro.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: launches MainActivity and plays the game's part once, printing the log. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Echoes every log line to standard output as it is written.
        ShadowLog.stream = System.out;
        // Must come before the launch, since it points the HTTP proxy at the local server that
        // answers login and pay requests.
        HttpServer server = GameServer.start();
        MainActivity activity = MainActivityTest.launch().get();

        activity.Login();
        MainActivityTest.awaitLog("Unity", "OnLogin");
        activity.CreateRole("{\"roleId\":\"10086\",\"roleName\":\"Ann\",\"serverId\":\"1\",\"serverName\":\"S1\","
                + "\"roleLevel\":\"10023\",\"vip\":\"2\",\"rolePower\":\"5000\",\"gold\":\"80\",\"CreateRoleTime\":\"1785542400\"}");
        // Sends only the new level; the role's other fields stay as CreateRole set them.
        activity.UpdateLevel("{\"roleLevel\":\"10024\"}");
        MainActivityTest.awaitLog("AimiplaySdk", "roleType=3");
        activity.Pay("{\"orderID\":\"A1\",\"orderType\":\"1\",\"money\":\"6\",\"coinNum\":\"600\","
                + "\"productName\":\"600 Gems\",\"productID\":\"gems600\"}");
        // AimiSdkPay always answers with error code 1, so this waits for the logged pay result
        // carrying that code.
        MainActivityTest.awaitLog("lylx", "errorCode");
        activity.LoginOut();
        activity.Exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog shown: " + shadowOf(dialog).getMessage() + " ["
                + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        server.stop(0);
    }
}
