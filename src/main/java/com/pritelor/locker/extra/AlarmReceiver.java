package com.pritelor.locker.extra;

import android.app.usage.UsageStats;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritelor.locker.activity.FlashActivity;

/**
 * On each alarm: the app in front, if locked and not unlocked in the last 30 s, gets the lock. A
 * locked app that stays in front has its unlock time renewed. Then the next check is scheduled.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UsageStats front = null;
        for (UsageStats stats : UsageHelper.queryRecentStats(context)) {
            if (front == null || stats.getLastTimeUsed() > front.getLastTimeUsed()) {
                front = stats;
            }
        }
        if (front != null) {
            String packageName = front.getPackageName();
            AppPreferences preferences = AppPreferences.getInstance(context);
            if (preferences.isPackageLocked(packageName)) {
                if (System.currentTimeMillis() - preferences.getUnlockedAt(packageName) > 30000L) {
                    context.startActivity(new Intent(context, FlashActivity.class)
                            .putExtra("ext_package_name", packageName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    preferences.setUnlockedAt(packageName);
                }
            }
        }
        AlarmScheduler.create(context).schedule();
    }
}
