/*
 * Date helpers for the ticket screens, plus one picture loader. The weekday, day-difference and
 * day-step helpers work independently of each other. The step helpers read the loose yyyy-M-d form
 * and return padded ISO text, which DAY_FORMAT also reads, so results can be stepped again.
 */
package com.calnovex.hcp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Http.callback.BitmapCallback;
import com.always.library.Utils.LogUtils;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class TheUtils {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** Reads "yyyy-M-d", with or without zero padding. */
    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormat.forPattern("yyyy-M-d");

    /** "星期日".."星期六" for the given date. */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_DAYS from Sunday: a Sunday gives 1 − 1 = 0. The default time zone decides the day.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Calendar days from a to b, the time of day ignored; negative when b is earlier. */
    public static int differentDays(Date a, Date b) {
        // Each Date becomes a LocalDate in the default zone first, which drops the clock time. So
        // 23:59 on the 16th to 00:01 on the 17th counts 1, two times on one day count 0, and 16
        // December to 2 January counts 17.
        return Days.daysBetween(new LocalDate(a), new LocalDate(b)).getDays();
    }

    /** The day before a "yyyy-M-d" date, as "yyyy-MM-dd". */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        // LocalDate.toString prints padded yyyy-MM-dd, so input 2026-1-1 comes back as 2025-12-31.
        // A string that doesn't fit the pattern makes the parse throw.
        return DAY_FORMAT.parseLocalDate(specifiedDay).minusDays(1).toString();
    }

    /** The day after a "yyyy-M-d" date, as "yyyy-MM-dd". */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        // Joda handles month, year and leap-year ends: 2024-2-28 gives 2024-02-29, and 2026-12-31
        // gives 2027-01-01.
        return DAY_FORMAT.parseLocalDate(specifiedDay).plusDays(1).toString();
    }

    /** Loads the picture at url into imageView, centre-cropped, its corners rounded by radius. */
    public static void loadRound_CenterCrop_Image(final Context context, String url, final ImageView imageView, final int radius) {
        // Returns at once; the picture appears only when onResponse runs. On failure onError just
        // logs, so the view keeps whatever it showed before.
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                // The drawable wraps the downloaded bitmap with the context's resources.
                // setCornerRadius takes the radius in pixels.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), response);
                drawable.setCornerRadius(radius);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
