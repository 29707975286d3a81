/*
 * Times a game with an Android Chronometer, counting up in ascending mode or, in descending mode,
 * also running a CountDownTimer that writes the remaining minutes and seconds into a TextView. In
 * descending mode the chronometer is hidden but keeps running, so its base still measures the time
 * spent across pauses. Callers start with startChronometerFromZero, then pair pauseChronometer
 * with restartChronometer, which reads the timeWhenStopped value the pause stored, and end with
 * stopChronometer. Descending mode needs a non-null TextView, since the constructor and the timer
 * callbacks write to it.
 */
package com.teltano.bille.models;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

public class Chrono {
    public static final String TAG = "Chrono";

    /**
     * Null in ascending mode; since a CountDownTimer cannot be paused, each restart replaces it
     * with a new one for the time left.
     */
    private MyCountDownTimer myCountDownChronometer;
    private Chronometer chronometer;
    public TextView text;
    /**
     * Its sign depends on mode: ascending pauses store minus the elapsed milliseconds, descending
     * pauses store plus them, and onTick also overwrites it with the whole seconds left.
     */
    private long timeWhenStopped;
    private long totalGameTime = 0;
    private long startTime = 0;
    private boolean ascending = true;
    private boolean finished = false;


    public Chrono(Chronometer c) {
        // Ascending with no TextView: text stays null, which only descending paths would touch.
        this(c, null, true, 0);
    }

    public Chrono(Chronometer c, TextView tv, boolean ascending, long startTime) {
        Log.d(TAG, "Chrono(Chronometer chronometer, TextView chronoTextView, boolean ascending, long startTime)");
        text = tv;
        chronometer = c;
        this.ascending = ascending;
        this.startTime = startTime;

        // chronometre
        if (ascending) {
            Log.d(TAG, "ascending");
            chronometer.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "descending");
            myCountDownChronometer = new MyCountDownTimer(startTime);
            text.setVisibility(View.VISIBLE);
            chronometer.setVisibility(View.GONE);
        }
    }

    public long pauseChronometer() {
        Log.d(TAG, "pauseChronometer");

        chronometer.stop();
        if (ascending) {
            // Base minus now is the negative elapsed time: base 1000 paused at 6000 stores -5000.
            timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
            return chronometer.getBase() - SystemClock.elapsedRealtime();
        } else {
            // Descending mode stores the milliseconds run so far, as restart moves the base back
            // by them. Restart subtracts them from startTime: 60000 paused after 15000 resumes a
            // 45000 ms countdown.
            timeWhenStopped = SystemClock.elapsedRealtime() - chronometer.getBase();
            myCountDownChronometer.cancel();
            return timeWhenStopped;
        }
    }

    public void restartChronometer() {
        Log.d(TAG, "restartChronometer");
        chronometer.start();
        if (ascending) {
            // Adding the negative stored value puts the base that far in the past: a restart at
            // 9000 gives base 4000, so the display resumes at 5 s.
            chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        } else {
            // The base keeps the time already run, so a later pause measures the whole run.
            chronometer.setBase(SystemClock.elapsedRealtime() - timeWhenStopped);
            myCountDownChronometer = new MyCountDownTimer(startTime - timeWhenStopped);
            myCountDownChronometer.start();
        }
    }


    public void startChronometerFromZero() {
        Log.d(TAG, "startChronometerFromZero");
        totalGameTime = 0;
        timeWhenStopped = 0;
        finished = false;

        chronometer.setBase(SystemClock.elapsedRealtime()); //the main time
        chronometer.start();

        if (!ascending) { //count down
            myCountDownChronometer = new MyCountDownTimer(startTime - timeWhenStopped); //counting down from time D to zero
            myCountDownChronometer.start();
        }
    }

    public void stopChronometer() {
        Log.d(TAG, "stopChronometer");
        if (ascending) {
            chronometer.stop();
            // Stays 0 until this runs, so getTotalGameTime reads 0 for an ascending game that was
            // never stopped.
            totalGameTime = SystemClock.elapsedRealtime() - chronometer.getBase();
        } else {
            myCountDownChronometer.cancel();
        }
    }

    public long getTotalGameTime() {
        // Descending mode reports the configured countdown length, not a measured time.
        return ascending ? totalGameTime : startTime;
    }

    public boolean isFinished() {
        return finished;
    }

    //CountDownTimer
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long startTime) {
            // Ticks every 1000 ms, matching the whole-second display.
            super(startTime, 1000);
            Log.d(TAG, "MyCountDownTimer " + startTime);
        }

        @Override
        public void onFinish() {
            // Only the countdown sets this flag; startChronometerFromZero clears it.
            finished = true;
            text.setText(String.format("%02d: %02d", 0, 0));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "timer onTick");

            // Keeps whole seconds left, e.g. 102999 ms gives 102, shown as "01: 42".
            timeWhenStopped = millisUntilFinished / 1000;
            text.setText(String.format("%02d: %02d", timeWhenStopped / 60, timeWhenStopped % 60));
        }
    }

}
