package com.teltano.bille.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.Chart;
import com.teltano.stimart.common.models.Person;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the app's screens.
 */
public class Tools {

    /**
     * Dates are stored as the menu writes them.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static void showToastBackgroundWhite(Context context, String text) {
        com.dynseolibrary.tools.Tools.showToastBackgroundWhite(context, text);
    }

    /**
     * Styles a small label window: dark text on white, padded and centred.
     */
    public static void formatTimeWindows(TextView textView, Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
    }

    /**
     * True when today is later than date plus days. No date is not expired; a date that cannot be
     * read is taken as expired.
     */
    public static boolean isDateExpired(int days, String date) {
        if (date == null || date.equals("")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        Date start;
        try {
            start = format.parse(date);
        } catch (ParseException e) {
            return true;
        }
        Calendar end = Calendar.getInstance();
        end.setTime(start);
        end.add(Calendar.DAY_OF_MONTH, days);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.after(end);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Orientation of the device in its natural rotation: Configuration.ORIENTATION_LANDSCAPE for a
     * device whose natural position is landscape (most tablets), else ORIENTATION_PORTRAIT.
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int orientation = context.getResources().getConfiguration().orientation;
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        if ((!turned && orientation == Configuration.ORIENTATION_LANDSCAPE)
                || (turned && orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getGameName(Context context, int gameId) {
        return Result.buildGameParameters(gameId, context.getResources())[1];
    }

    /**
     * Average score per game of the connected player, indexed by game id (Extractor.NO_SCORE for
     * a game without results).
     */
    public static Chart[] getAverageScore(Context context) {
        Extractor extractor = new Extractor(context);
        extractor.open();
        Chart[] averages = extractor.getAverageScore(Person.currentPerson.getId());
        extractor.close();
        return averages;
    }
}
