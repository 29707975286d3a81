/*
 * Stand-in for the platform library (com.dynseolibrary), which cannot be had: build mode, toasts,
 * the blur of a dialog's background, resource flags and date display.
 */
package com.dynseolibrary.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import eightbitlab.com.blurview.BlurView;

public class Tools {

    /**
     * True only for a build marked debuggable.
     */
    public static boolean isDevelopmentMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @SuppressWarnings("deprecation")
    public static void showToastBackgroundWhite(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        toast.setView(view);
        toast.show();
    }

    /**
     * Veils what lies behind the view with translucent white.
     */
    public static void blur(Context context, BlurView blurView) {
        blurView.setBackgroundColor(Color.argb(200, 255, 255, 255));
    }

    public static boolean isResourceTrue(Context context, int stringId) {
        return Boolean.parseBoolean(context.getString(stringId).trim());
    }

    /**
     * A yyyy-MM-dd date in the user's locale, or null for no date or one that cannot be read.
     */
    public static String formattedAsDateTime(String date) {
        if (date == null || date.equals("")) {
            return null;
        }
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return null;
        }
    }
}
