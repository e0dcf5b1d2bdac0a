/*
 * Method names passed as the type argument of U3DInterface.SendMessage.
 */
package com.fkcq.common;

/** The messages sent to the game's scripts: each is the method that receives it. */
public class MessageType {
    public static final String ON_LOGIN = "OnLogin";
    public static final String ON_LOGOUT = "OnLogout";
}
