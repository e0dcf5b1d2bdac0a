/*
 * Sends every message to the one object SdkManager, naming the script method by its type.
 */
package com.fkcq.common;

import com.unity3d.player.UnityPlayer;

/** Hands messages to the game's scripts. */
public class U3DInterface {
    /** The game object whose scripts receive the SDK's messages. */
    public static final String GAME_OBJECT = "SdkManager";

    public static void SendMessage(String type, String message) {
        // A null message is sent as an empty one.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, type, message == null ? "" : message);
    }
}
