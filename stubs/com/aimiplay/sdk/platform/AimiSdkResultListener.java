package com.aimiplay.sdk.platform;

import com.aimiplay.sdk.base.AimiLoginResult;
import com.aimiplay.sdk.base.AimiPayResult;

/** Stand-in for the channel SDK's callback: how the SDK answers the game. */
public interface AimiSdkResultListener {
    void onResult(int code, String message);

    void onSwitchAccountResult(int code, AimiLoginResult loginResult, String message);

    void onLoginResult(AimiLoginResult loginResult);

    void onPayResult(AimiPayResult payResult);
}
