/*
 * Receives the result of the token fetch that the manager's init starts. On success it stores the
 * server address and token on the manager, and it reports the outcome to the login callback either
 * way. login refuses to run until ip and port have been set here.
 */
package com.landevik.im;

import com.landevik.model.InitResult;
import com.landevik.util.Logger;
import com.landevik.callback.InitCallback;

class InitHandler implements InitCallback<InitResult> {
    final YxIMManager manager;

    InitHandler(YxIMManager yxIMManager) {
        manager = yxIMManager;
    }

    @Override
    public void onInit(InitResult initResult) {
        Logger.debug("Init status=" + (initResult != null && initResult.isSuccess()));
        if (initResult != null && initResult.isSuccess()) {
            manager.ip = initResult.ip;
            manager.port = initResult.port;
            manager.token = initResult.token;
            if (manager.loginCallback != null) {
                manager.loginCallback.onInit(initResult.isSuccess(), String.valueOf(initResult.getCode()), initResult.getMessage());
            }
        } else if (manager.loginCallback != null) {
            // A null result is reported as code "-1" with a null message.
            manager.loginCallback.onInit(false, initResult == null ? "-1" : String.valueOf(initResult.getCode()),
                    initResult == null ? null : initResult.getMessage());
        }
    }
}
