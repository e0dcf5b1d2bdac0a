package com.aimiplay.sdk;

import android.util.Log;

import com.aimiplay.sdk.base.AimiPayParams;
import com.aimiplay.sdk.base.AimiPayResult;

/** Billing stand-in: logs the order and answers unpaid; no payment is made here. */
public class AimiSdkPay {
    /** The error code of an order that was not paid. */
    public static final int UNPAID = 1;
    private static final AimiSdkPay instance = new AimiSdkPay();

    public static AimiSdkPay getInstance() {
        return instance;
    }

    public void pay(AimiPayParams params) {
        Log.i(AimiplaySdk.TAG, "pay " + params);
        AimiplaySdk.getInstance().getListener().onPayResult(new AimiPayResult(UNPAID));
    }
}
