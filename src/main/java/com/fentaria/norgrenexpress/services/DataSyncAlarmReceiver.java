package com.fentaria.norgrenexpress.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the data sync alarm broadcast, logs that it arrived and starts {@link DataSyncService}.
 */
public class DataSyncAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DataSyncAlarmReceiver", "Received DataSync alarm.");
        context.startService(new Intent(context, DataSyncService.class));
    }
}
