/*
 * Listener for the init outcome (string code), the login outcome (int code) and logout.
 */
package com.landevik.callback;

public interface LoginCallback {
    void onInit(boolean success, String code, String message);

    void onLogin(boolean state, int code, String error);

    void onLogout();
}
