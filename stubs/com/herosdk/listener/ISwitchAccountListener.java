// Stand-in for the channel SDK's account switch callback.
package com.herosdk.listener;

import com.herosdk.bean.UserInfo;

public interface ISwitchAccountListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);

    void onCancel();
}
