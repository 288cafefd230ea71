// Stand-in for the channel SDK's pay callback.
package com.herosdk.listener;

public interface IPayListener {
    void onSuccess(String sdkOrderId, String cOrderId, String sOrderId);

    void onFailed(String cpOrderId, String msg);

    void onCancel(String cpOrderId);
}
