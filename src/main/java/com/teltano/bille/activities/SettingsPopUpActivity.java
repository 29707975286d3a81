/*
 * Shows a settings dialog for one game, opened by one of the welcome screens. It loads the current
 * person's stored Settings for the game id in the intent extras and maps three seek bars onto some
 * of its fields. It then either writes the edited object back through Extractor or closes without
 * saving. onCreate picks the fields the bars control from the calling activity's class name, which
 * is only available when the dialog was started for a result; without a caller, the bars handle
 * ball size and friction and the third bar is collapsed. Each bar's progress is the offset of a
 * value above its minimum, and friction is mirrored from its maximum. Bar listeners write values
 * back and mark the level CUSTOM, while the easy, medium and hard buttons apply Settings.setLevel
 * and move the bars to match.
 */
package com.teltano.bille.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeCircleGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeFlyingBallGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeFollowCircleGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomePointGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeWaterPoloGameActivity;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Settings;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.bille.utils.Tools;
import com.teltano.stimart.common.models.Person;

public class SettingsPopUpActivity extends Activity {

    /**
     * Loaded in getSettings, changed in place by the bar listeners and the preset buttons, and
     * saved only by returnToMain; cancelling or pressing back drops every edit.
     */
    protected Settings gameSettings; // cf class Settings
    // SEEKBARS //
    private SeekBar seekBar1; // taille de la balle OU puissance de la d'eau
    /**
     * Progress is maxFriction minus the friction, so moving right lowers friction.
     */
    private SeekBar seekBar2; // gliss de la balle
    /**
     * Controls circle size, game time, obstacle count or width, depending on which flag below is
     * set; otherwise its row is collapsed.
     */
    private SeekBar seekBar3; // taille du cercle OU temps de jeu
    /**
     * Flags are set once in onCreate from the caller's class name. Flow and wind both drive
     * seekBar1 and write the same flowPower field.
     */
    private boolean hasToChangeCircleSize = false;
    private boolean hasToChangeNbObstacles = false;
    private boolean hasToChangeFlow = false;
    private boolean hasToChangeWind = false;
    private boolean hasToChangeTime = false;
    private boolean hasToChangeWidth = false;
    /**
     * Stays 0 when the intent has no extras. It keys the stored settings row and picks the bar
     * tint.
     */
    private int gameId;
    /**
     * Only changes the label of seekBar2.
     */
    private boolean isABalloon = false;

    /**
     * Created in code, not in the layout, and shows the game time only while the third bar is
     * dragged in time mode.
     */
    private TextView timeTextView;

    // SOUND //
    private boolean mute = false;
    /**
     * Must exist before setSound runs, because setSound writes the sound state into it.
     */
    private MySharedPreferences prefs;

    public String TAG = "SettingsPopUpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_popup);
        setDialogDimensions();

        // Empty default keeps the equals checks below from failing when there is no calling
        // activity.
        String callingActivity = "";
        if (getCallingActivity() != null) {
            callingActivity = getCallingActivity().getClassName();
        }

        // choix des réglages à modifier
        if (callingActivity.equals(WelcomeFollowCircleGameActivity.class.getName()) || callingActivity.equals(WelcomeCircleGameActivity.class.getName())) {
            hasToChangeCircleSize = true; // seekbar3
        }

        if (callingActivity.equals(WelcomePointGameActivity.class.getName())) {
            hasToChangeTime = true; // seekbar3
        }

        // The water polo screen sets two flags, flow for seekBar1 and obstacle count for seekBar3.
        if (callingActivity.equals(WelcomeWaterPoloGameActivity.class.getName())) {
            hasToChangeFlow = true; // seekbar1
        }

        if (callingActivity.equals(WelcomeWaterPoloGameActivity.class.getName())) {
            hasToChangeNbObstacles = true; // seekbar3
        }

        // The flying ball screen drives seekBar1 with wind, seekBar3 with width, and relabels the
        // friction bar.
        if (callingActivity.equals(WelcomeFlyingBallGameActivity.class.getName())) {
            hasToChangeWidth = true; // seekbar3
            hasToChangeWind = true; // seekbar1
            isABalloon = true;
        }

        seekBar1 = (SeekBar) findViewById(R.id.seek_bar_1);
        seekBar2 = (SeekBar) findViewById(R.id.seek_bar_2);
        seekBar3 = (SeekBar) findViewById(R.id.seek_bar_3);

        TextView seek_text_1 = (TextView) findViewById(R.id.seek_text_1);
        if (hasToChangeFlow) {
            seek_text_1.setText(R.string.flow_power_text);
        } else if (hasToChangeWind) {
            seek_text_1.setText(R.string.wind_power_text);
        }
        TextView seek_text_2 = (TextView) findViewById(R.id.seek_text_2);
        if (isABalloon) {
            seek_text_2.setText(R.string.friction_balloon);
        }
        TextView seek_text_3 = (TextView) findViewById(R.id.seek_text_3);
        if (hasToChangeCircleSize) {
            seek_text_3.setText(R.string.circle_size_text);
        } else if (hasToChangeTime) {
            seek_text_3.setText(getString(R.string.game_time_display));
        } else if (hasToChangeNbObstacles) {
            seek_text_3.setText(getString(R.string.game_obstacles_number_display));
        } else if (hasToChangeWidth) {
            seek_text_3.setText(getString(R.string.game_width_display));
        }

        // RELATIVE LAYOUT
        if (!hasToChangeCircleSize && !hasToChangeTime && !hasToChangeNbObstacles && !hasToChangeWidth) {// on enlève la 3ème seekbar
            RelativeLayout relative_layout_3 = (RelativeLayout) findViewById(R.id.seek_bar_3_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0); // w, h, weight
            params.weight = 0;
            relative_layout_3.setLayoutParams(params);
            relative_layout_3.setVisibility(View.INVISIBLE);
        }

        // Max is the width of the allowed range, truncated to int. For instance, if the minimum
        // were 10 and the maximum 50, max would be 40, and progress 0 would stand for 10.
        if (hasToChangeFlow || hasToChangeWind) {
            seekBar1.setMax((int) (Settings.maxFlowPower - Settings.minFlowPower));
        } else {
            seekBar1.setMax((int) (Settings.maxBallSize - Settings.minBallSize));
        }

        seekBar2.setMax((int) (Settings.maxFriction - Settings.minFriction));

        if (hasToChangeCircleSize) {
            seekBar3.setMax((int) (Settings.maxCircleSize - Settings.minCircleSize));
        } else if (hasToChangeTime) {
            seekBar3.setMax(Settings.maxTime - Settings.minTime);
        } else if (hasToChangeNbObstacles) {
            seekBar3.setMax(Settings.maxNbObstacles - Settings.minNbObstacles);
        } else if (hasToChangeWidth) {
            seekBar3.setMax(Settings.maxWidth - Settings.minWidth);
        }

        // Must run before getSettings, since gameId selects the row to load.
        getBundleInfos();
        Log.d(TAG, "gameId = " + gameId);

        prefs = new MySharedPreferences(this);
        this.mute = prefs.isMute();
        // Passing false shows the stored sound state and writes it back without toggling it.
        setSound(false);

        getSettings();

        // Returns before any setProgress call, because the lines below read fields of
        // gameSettings.
        if (gameSettings == null) {
            Tools.showToastBackgroundWhite(SettingsPopUpActivity.this, getString(R.string.no_settings));
            returnToMainWithoutSaving();
            return;
        }

        // Progress is set before the listeners are attached, so loading the stored values does not
        // switch the level to CUSTOM.
        if (hasToChangeFlow || hasToChangeWind) {
            seekBar1.setProgress((int) gameSettings.flowPower - (int) Settings.minFlowPower);
        } else {
            seekBar1.setProgress((int) gameSettings.ballSize - (int) Settings.minBallSize);
        }

        // Mirrored mapping: a friction equal to maxFriction gives progress 0.
        seekBar2.setProgress((int) (Settings.maxFriction - gameSettings.ballFriction));

        if (hasToChangeCircleSize) {
            seekBar3.setProgress((int) gameSettings.circleSize - (int) Settings.minCircleSize);
        } else if (hasToChangeTime) {
            seekBar3.setProgress(gameSettings.gameTime - Settings.minTime);
        } else if (hasToChangeNbObstacles) {
            seekBar3.setProgress(gameSettings.nbObstacles - Settings.minNbObstacles);
        } else if (hasToChangeWidth) {
            seekBar3.setProgress(gameSettings.width - Settings.minWidth);
        }

        setSeekBarsListeners(); // define and set the listeners of the 3 seekbars

        // Added inside seekBar2's layout and kept invisible; only the third bar's drag callbacks
        // show it.
        timeTextView = new TextView(this);// TODO à voir pour gérer les autres games
        Tools.formatTimeWindows(timeTextView, this);

        RelativeLayout seekBar2LayoutRelative = (RelativeLayout) findViewById(R.id.seek_bar_2_layout);
        seekBar2LayoutRelative.addView(timeTextView);
        timeTextView.setVisibility(View.INVISIBLE);
        // change colors
        // TODO seekBar facto
        int color = 0;
        // A gameId outside 0 to 5 leaves color at 0.
        if (gameId == 0) {
            color = getResources().getColor(R.color.orange_light);
        } else if (gameId == 1) {
            color = getResources().getColor(R.color.red);
        } else if (gameId == 2) {
            color = getResources().getColor(R.color.blue);
        } else if (gameId == 3) {
            color = getResources().getColor(R.color.yellow);
        } else if (gameId == 4) {
            color = getResources().getColor(R.color.water_blue);
        } else if (gameId == 5) {
            color = getResources().getColor(R.color.sunset_pink);
        }
        // One filter instance is shared by the track and the thumb of all three bars.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar1.getProgressDrawable().setColorFilter(colorFilter);
        seekBar1.getThumb().setColorFilter(colorFilter);
        seekBar2.getProgressDrawable().setColorFilter(colorFilter);
        seekBar2.getThumb().setColorFilter(colorFilter);
        seekBar3.getProgressDrawable().setColorFilter(colorFilter);
        seekBar3.getThumb().setColorFilter(colorFilter);
    }

    public void setDialogDimensions() {
        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17, getRealMetrics gives the full display size including system bars; older
        // devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // set dialog dimensions (1)
        getWindow().setLayout((int) (width * 0.85), (int) (height * 0.7));
        // set dialog dimensions (2)
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // set drawable color to TRANSPARENT
    }

    public void getBundleInfos() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra's key is the text of a string resource, not a literal. A missing key
            // returns 0.
            gameId = extras.getInt(getString(R.string.game_id));
        }
    }

    protected void getSettings() {
        Extractor extractor = new Extractor(SettingsPopUpActivity.this);
        extractor.open();
        // Person.currentPerson must be set before this dialog opens; the lookup is keyed by the
        // person's id and gameId, and a missing row leaves gameSettings null.
        gameSettings = extractor.getSettings(Person.currentPerson.getId(), gameId);
        extractor.close();
    }

    /**
     * Click handler dispatched by view id. Close saves and reports RESULT_OK, cancel discards and
     * reports RESULT_CANCELED, the three level buttons apply presets, and the sound view toggles
     * muting.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            returnToMain();

        } else if (v.getId() == R.id.cancelButton) {
            returnToMainWithoutSaving();

        } else if (v.getId() == R.id.easyButton) {
            setEasy();

        } else if (v.getId() == R.id.mediumButton) {
            setMedium();

        } else if (v.getId() == R.id.hardButton) {
            setHard();

        } else if (v.getId() == R.id.sound) {
            setSound(true);
        }
    }

    /**
     * Only a click flips mute, but both branches always write the current state to the
     * preferences.
     */
    public void setSound(boolean click) {
        ImageView sound = (ImageView) findViewById(R.id.sound);
        if (click) {
            mute = !mute;
        }

        if (mute) {
            sound.setBackgroundResource(R.drawable.sound_mute);
            prefs.setSoundStateOff();
        } else {
            sound.setBackgroundResource(R.drawable.sound);
            prefs.setSoundStateOn();
        }

        Log.d(TAG, "sound is mute " + prefs.isMute());
    }

    /**
     * setLevel fills the preset values into gameSettings, then the bars are moved to match. Any
     * setProgress that changes a bar fires its listener, which sets the level to CUSTOM, so the
     * level is set again at the end.
     */
    public void setEasy() {
        gameSettings.setLevel(Settings.EASY);
        // set new seekbar values
        if (hasToChangeTime) {
            seekBar3.setProgress(gameSettings.gameTime - Settings.minTime);
        }
        // At most one of these flags is true for a given caller, so seekBar3 is moved at most
        // once.
        if (hasToChangeCircleSize) {
            seekBar3.setProgress((int) (gameSettings.circleSize - Settings.minCircleSize));
        }
        if (hasToChangeNbObstacles) {
            seekBar3.setProgress(gameSettings.nbObstacles - Settings.minNbObstacles);
        }
        if (hasToChangeWidth) {
            seekBar3.setProgress(gameSettings.width - Settings.minWidth);
        }

        if (hasToChangeFlow || hasToChangeWind) {
            seekBar1.setProgress((int) (gameSettings.flowPower - Settings.minFlowPower));
        } else {
            seekBar1.setProgress((int) (gameSettings.ballSize - Settings.minBallSize));
        }
        seekBar2.setProgress((int) (Settings.maxFriction - gameSettings.ballFriction));
        // Must stay after the setProgress calls; moving it earlier would leave the level as
        // CUSTOM.
        gameSettings.level = Settings.EASY;
    }

    /**
     * Same steps as setEasy with the MEDIUM preset, including setting the level again at the end.
     */
    public void setMedium() {
        gameSettings.setLevel(Settings.MEDIUM);
        if (hasToChangeTime) {
            seekBar3.setProgress(gameSettings.gameTime - Settings.minTime);
        }
        if (hasToChangeCircleSize) {
            seekBar3.setProgress((int) (gameSettings.circleSize - Settings.minCircleSize));
        }
        if (hasToChangeNbObstacles) {
            seekBar3.setProgress(gameSettings.nbObstacles - Settings.minNbObstacles);
        }
        if (hasToChangeWidth) {
            seekBar3.setProgress(gameSettings.width - Settings.minWidth);
        }

        if (hasToChangeFlow || hasToChangeWind) {
            seekBar1.setProgress((int) (gameSettings.flowPower - Settings.minFlowPower));
        } else {
            seekBar1.setProgress((int) (gameSettings.ballSize - Settings.minBallSize));
        }
        seekBar2.setProgress((int) (Settings.maxFriction - gameSettings.ballFriction));
        gameSettings.level = Settings.MEDIUM;
    }

    /**
     * Same steps as setEasy with the HARD preset.
     */
    public void setHard() {
        gameSettings.setLevel(Settings.HARD);
        if (hasToChangeTime) {
            seekBar3.setProgress(gameSettings.gameTime - Settings.minTime);
        }
        if (hasToChangeCircleSize) {
            seekBar3.setProgress((int) (gameSettings.circleSize - Settings.minCircleSize));
        }
        if (hasToChangeNbObstacles) {
            seekBar3.setProgress(gameSettings.nbObstacles - Settings.minNbObstacles);
        }
        if (hasToChangeWidth) {
            seekBar3.setProgress(gameSettings.width - Settings.minWidth);
        }

        if (hasToChangeFlow || hasToChangeWind) {
            seekBar1.setProgress((int) (gameSettings.flowPower - Settings.minFlowPower));
        } else {
            seekBar1.setProgress((int) (gameSettings.ballSize - Settings.minBallSize));
        }
        seekBar2.setProgress((int) (Settings.maxFriction - gameSettings.ballFriction));
        gameSettings.level = Settings.HARD;
    }

    /**
     * Converts each bar's progress back into a Settings field by adding its minimum, or by
     * subtracting from the maximum for friction. Every change, whether from the user or from a
     * preset, marks the level CUSTOM.
     */
    private void setSeekBarsListeners() {
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // La barre de progrès peut être bougée ici
                if (!hasToChangeFlow && !hasToChangeWind) {
                    // Inverse of the onCreate mapping: progress 0 gives minBallSize.
                    gameSettings.ballSize = progress + Settings.minBallSize;
                    Log.i(TAG, "newBallSize = " + gameSettings.ballSize);
                }
                if (hasToChangeFlow || hasToChangeWind) {
                    gameSettings.flowPower = progress + Settings.minFlowPower;
                    Log.i(TAG, "newFlowPower = " + gameSettings.flowPower);
                }
                gameSettings.level = Settings.CUSTOM;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mirrored mapping, so progress 0 gives maxFriction.
                gameSettings.ballFriction = Settings.maxFriction - progress;
                Log.i(TAG, "newFriction = " + gameSettings.ballFriction);
                gameSettings.level = Settings.CUSTOM;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (hasToChangeCircleSize) {
                    gameSettings.circleSize = Settings.minCircleSize + progress;
                    Log.i(TAG, "newCircleSize = " + gameSettings.circleSize);
                } else if (hasToChangeTime) {
                    // The game time is stored as an int offset above minTime.
                    gameSettings.gameTime = Settings.minTime + progress;
                    Log.i(TAG, "newTime = " + gameSettings.gameTime);
                    // Integer division by 10 runs first, then the float division by 100. For
                    // example, gameTime 12345 gives 1234, then 12.34, displayed as "12.34s".
                    float time = gameSettings.gameTime / 10 / 100.0F;
                    timeTextView.setText(time + "s");
                } else if (hasToChangeNbObstacles) {
                    gameSettings.nbObstacles = Settings.minNbObstacles + progress;
                    Log.i(TAG, "newNbObstacles = " + gameSettings.nbObstacles);
                } else if (hasToChangeWidth) {
                    gameSettings.width = Settings.minWidth + progress;
                    Log.i(TAG, "newWidth = " + gameSettings.width);
                }
                gameSettings.level = Settings.CUSTOM;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Du code qui sera exécuté quand l'utilisateur
                // fera glisser son curseur
                if (hasToChangeTime) {
                    // Shows the time label only while the thumb is being dragged;
                    // onStopTrackingTouch hides it again.
                    timeTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Du code qui sera exécuté quand l'utilisateur
                // arrêtera de faire glisser son curseur
                if (hasToChangeTime) {
                    timeTextView.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    public void returnToMain() {
        Log.d(TAG, "returnToMain and save settings");
        Intent returnIntent = new Intent();
        // Sets the result before finish, and the save below runs on the calling thread before the
        // dialog closes.
        setResult(RESULT_OK, returnIntent);
        saveSettings(gameSettings);
        finish();
    }

    /**
     * Opens the database, writes the whole settings object, and closes the database again for each
     * save.
     */
    private void saveSettings(Settings gameSettings) {
        // save settings
        Extractor extractor = new Extractor(SettingsPopUpActivity.this);
        extractor.open();
        extractor.updateSettings(gameSettings);
        extractor.close();
    }

    public void returnToMainWithoutSaving() {
        Intent returnIntent = new Intent();
        // The caller gets RESULT_CANCELED, and gameSettings changes are never written.
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        returnToMainWithoutSaving();
    }
}
