/*
 * Sets a one-shot exact wakeup alarm that broadcasts to AlarmReceiver about 500 ms after schedule
 * is called. The constructor builds the PendingIntent and gets the AlarmManager once, and each
 * schedule call reuses them.
 */
package com.pritelor.locker.extra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmScheduler {

    Context context;

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public AlarmScheduler(Context context){

        this.context = context;

        // Request code 0 with no extras gives equal PendingIntents, so a new alarm replaces a
        // still-pending earlier one instead of adding a second.
        pendingIntent = PendingIntent.getBroadcast(context, 0,new Intent(context, AlarmReceiver.class), 0);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmScheduler create(Context context){

        return new AlarmScheduler(context);
    }

    public void schedule(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 500L,pendingIntent);
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 500L,pendingIntent);
    }

}
