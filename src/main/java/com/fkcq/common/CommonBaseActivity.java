/*
 * Keeps the game's latest order and role data in string fields that outlive each call. Each JSON
 * call therefore overwrites only the fields its keys name and leaves the rest as earlier calls set
 * them, so a Pay after CreateRole still sees the roleId. The four data calls share one reflective
 * reader, and the three calls without an argument do nothing in this class.
 */
package com.fkcq.common;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge that the game's Unity scripts call by method name. Each call with a JSON
 * argument copies the keys that name a field into that field; the others keep their values.
 */
public class CommonBaseActivity extends UnityPlayerActivity {
    protected String orderID;
    protected String orderType;
    protected String money;
    protected String coinNum;
    protected String productName;
    protected String productID;
    protected String roleId;
    protected String roleName;
    protected String roleLevel;
    protected String serverId;
    protected String serverName;
    protected String vip;
    protected String rolePower;
    protected String gold;
    protected String CreateRoleTime;

    /**
     * Matches each key case-sensitively against fields declared in this class, so "CreateRoleTime"
     * needs its capital C. getString stores a numeric value such as 6 as the text "6". Malformed
     * JSON fails in the constructor, before any field is set.
     */
    private void readFields(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    CommonBaseActivity.class.getDeclaredField(key).set(this, jsonObject.getString(key));
                } catch (NoSuchFieldException e) {
                    Log.d("CommonBaseActivity", "no field for key " + key);
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            Log.e("CommonBaseActivity", "unreadable game data: " + json, e);
        }
    }

    public void Login() {
    }

    public void LoginOut() {
    }

    public void Exit() {
    }

    public void Pay(String s) {
        readFields(s);
    }

    public void CreateRole(String s) {
        readFields(s);
    }

    public void UpdateLevel(String s) {
        // Only the level changes here, e.g. {"roleLevel":"10024"} leaves the roleId and roleName
        // from an earlier CreateRole in place.
        readFields(s);
    }

    public void UpdatePlayerInfo(String s) {
        readFields(s);
    }
}
