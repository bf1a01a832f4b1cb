package com.fentaria.norgrenexpress.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the data sync alarm broadcast and only logs that it arrived.
 */
public class DataSyncAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DataSyncAlarmReceiver", "Received DataSync alarm.");
    }
}
