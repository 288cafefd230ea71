package com.zenlemex.hero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "ELITOR_CLOCK" alarms that SetAlarm and SetRepeatAlarm set, and hands them to the
 * game screen, while it exists, to show the reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UnityPlayerActivity.Instance != null)
            UnityPlayerActivity.Instance.onBroadCast(intent);
    }
}
