package com.aimiplay.sdk;

import android.app.Activity;
import android.util.Log;

import com.aimiplay.sdk.base.AimiLoginResult;
import com.aimiplay.sdk.base.AimiRoleData;

import java.util.UUID;

/** Stand-in for the channel SDK's account service: each sign-in is a new guest account. */
public class AimiSdkAccount {
    private static final AimiSdkAccount instance = new AimiSdkAccount();

    public static AimiSdkAccount getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String username = "guest" + UUID.randomUUID().toString().substring(0, 8);
        Log.i(AimiplaySdk.TAG, "login as " + username);
        AimiplaySdk.getInstance().getListener().onLoginResult(new AimiLoginResult(username, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        AimiplaySdk.getInstance().getListener().onResult(8, "logout");
    }

    public void exit(Activity activity) {
        AimiplaySdk.getInstance().getListener().onResult(15, "exit");
    }

    public void submitData(AimiRoleData roleData, Activity activity) {
        Log.i(AimiplaySdk.TAG, "submitData " + roleData);
    }
}
