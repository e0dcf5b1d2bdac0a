package com.aimiplay.sdk.base;

/** Stand-in for the channel SDK's signed-in account. */
public class AimiLoginResult {
    private final String username;
    private final String token;

    public AimiLoginResult(String username, String token) {
        this.username = username;
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
