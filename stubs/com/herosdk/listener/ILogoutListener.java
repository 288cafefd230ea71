// Stand-in for the channel SDK's sign-out callback.
package com.herosdk.listener;

public interface ILogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
