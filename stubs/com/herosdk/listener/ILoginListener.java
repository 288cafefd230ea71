// Stand-in for the channel SDK's sign-in callback.
package com.herosdk.listener;

import com.herosdk.bean.UserInfo;

public interface ILoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);

    void onCancel();
}
