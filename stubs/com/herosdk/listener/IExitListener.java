// Stand-in for the channel SDK's exit callback.
package com.herosdk.listener;

public interface IExitListener {
    void onSuccess();

    void onFailed(String msg);
}
