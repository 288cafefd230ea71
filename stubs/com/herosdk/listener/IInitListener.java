// Stand-in for the channel SDK's init callback.
package com.herosdk.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
