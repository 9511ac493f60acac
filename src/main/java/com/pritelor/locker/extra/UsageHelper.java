/*
 * Static helpers that format timestamps as "Today at", "Yesterday at" or a full date, query a year
 * of app usage stats, and check patterns by comparing PatternCodec hashes, with the stored hash
 * read from AppPreferences.
 */
package com.pritelor.locker.extra;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;

import com.pritelor.locker.pattren.PatternCodec;
import com.pritelor.locker.pattren.PatternView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UsageHelper {

    public static String formatTimestamp(long timeStamp){

        String finalDate;

        final SimpleDateFormat dateDataFormat =
                new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        final Calendar currentDateCalender = Calendar.getInstance();

        // The year and the day of year must both match, because day of year alone would treat the
        // same date a year earlier as today.
        if (calendar.get(Calendar.YEAR) == currentDateCalender.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == currentDateCalender.get(Calendar.DAY_OF_YEAR)) {

            final SimpleDateFormat timeFormat =
                    new SimpleDateFormat("hh:mm aa");

            finalDate = "Today at " + timeFormat.format(calendar.getTime());
        }
        else {
            // Moving the calendar back a day handles year boundaries, so on the first day of a
            // year, "yesterday" is the last day of the previous year.
            currentDateCalender.add(Calendar.DAY_OF_MONTH, -1);
            if(calendar.get(Calendar.YEAR) == currentDateCalender.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR)
                    == currentDateCalender.get(Calendar.DAY_OF_YEAR)){

                final SimpleDateFormat logTimeFormat =
                        new SimpleDateFormat("hh:mm aa");

                finalDate = "Yesterday at " + logTimeFormat.format(calendar.getTime());
            }
            else{
                // Older or future times use the full "dd/MM/yyyy hh:mm aa" form, with a 12-hour
                // clock and an AM/PM marker.
                finalDate = dateDataFormat.format(calendar.getTime());
            }

        }

        return finalDate;
    }

    public static List<UsageStats> queryRecentStats(Context context) {

        UsageStatsManager usageStatsManager = (UsageStatsManager)
                context.getSystemService(Context.USAGE_STATS_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);

        // Asks for yearly buckets from one year ago until now; the framework returns an empty list
        // unless usage access is granted.
        return usageStatsManager.queryUsageStats( UsageStatsManager.INTERVAL_YEARLY,
                calendar.getTimeInMillis(), System.currentTimeMillis());
    }

    public static boolean isPatternMatch(List<PatternView.PatternCell> patternCells, Context context) {

        // Compares hashes rather than cells, so only the stored hash is needed; TextUtils.equals
        // also counts two null hashes as equal.
        return TextUtils.equals(PatternCodec.hashPattern(patternCells), getStoredPatternHash(context));
    }

    public static boolean isSamePattern(List<PatternView.PatternCell> newPattern, List<PatternView.PatternCell> oldPattern) {
        return TextUtils.equals(PatternCodec.hashPattern(newPattern),PatternCodec.hashPattern(oldPattern));
    }

    public static String getStoredPatternHash(Context context) {

        return AppPreferences.getInstance(context).getString("pref_key_pattern_sha1","");
    }
}
