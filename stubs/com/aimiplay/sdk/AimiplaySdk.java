package com.aimiplay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.aimiplay.sdk.platform.AimiSdkResultListener;

/**
 * Stand-in for the channel SDK: keeps the game's listener, through which the SDK's account
 * screen answers, and logs each lifecycle call it is told of.
 */
public class AimiplaySdk {
    static final String TAG = "AimiplaySdk";
    private static final AimiplaySdk instance = new AimiplaySdk();
    private AimiSdkResultListener listener;

    public static AimiplaySdk getInstance() {
        return instance;
    }

    public void init(Activity activity, AimiSdkResultListener listener) {
        this.listener = listener;
        Log.i(TAG, "init " + activity.getClass().getName());
    }

    public AimiSdkResultListener getListener() {
        return listener;
    }

    public void onCreate(Bundle savedInstanceState) { Log.i(TAG, "onCreate"); }
    public void onStart() { Log.i(TAG, "onStart"); }
    public void onResume() { Log.i(TAG, "onResume"); }
    public void onPause() { Log.i(TAG, "onPause"); }
    public void onStop() { Log.i(TAG, "onStop"); }
    public void onRestart() { Log.i(TAG, "onRestart"); }
    public void onDestroy() { Log.i(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { Log.i(TAG, "onActivityResult"); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) { Log.i(TAG, "onRequestPermissionsResult"); }
    public void onConfigurationChanged(Configuration newConfig) { Log.i(TAG, "onConfigurationChanged"); }
    public void onWindowFocusChanged(boolean hasFocus) { Log.i(TAG, "onWindowFocusChanged"); }
    public void onBackPressed() { Log.i(TAG, "onBackPressed"); }
    public void dispatchTouchEvent(MotionEvent event) { Log.i(TAG, "dispatchTouchEvent"); }
}
