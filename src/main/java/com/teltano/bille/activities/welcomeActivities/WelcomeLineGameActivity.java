/*
 * Welcome screen for the line game, using its own layout instead of the default one. During the
 * base onCreate, setSpecialWelcomeLayout sizes nine image buttons and gives each a click handler
 * that starts LineGameActivity with a mode constant and a left_right flag; startGame then adds the
 * settings extras and closes this screen. After creation it shows the stored settings, wires the
 * settings button and scrolls the button list for three seconds.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.LineGameActivity;

@SuppressWarnings("rawtypes")
public class WelcomeLineGameActivity extends WelcomeGameActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mnemonic is stored, but setDefaultWelcomeLayout is not called here, so no
        // mnemonic-named resources are looked up.
        this.gameMnemonic = "line";
        this.gameActivityClass = LineGameActivity.class;
        super.onCreate(savedInstanceState);
        // gameId must be set before setSettingsTV loads settings for it; the buttons were wired
        // earlier in super.onCreate, but they read gameId only when tapped.
        gameId = LineGameActivity.gameId;

        setSettingsTV();

        settingsButton = (ImageButton) findViewById(R.id.settings);
        settingsButton.setClickable(false);
        // setOnClickListener makes the view clickable again, so the button still opens the pop-up,
        // and its result triggers the base onActivityResult refresh.
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityForResult(buildSettingsIntent(WelcomeLineGameActivity.this), 0);
            }
        });

        // Final so the anonymous timer below can reach it.
        final ScrollView scroll = (ScrollView) findViewById(R.id.buttonsScrollView);
        // A 3000 ms timer ticking every 20 ms scrolls the list down from 0 to about 300 pixels:
        // after 1000 ms, 2000 ms remain and the offset is (3000 - 2000) / 10 = 100.
        new CountDownTimer(3000, 20) {
            public void onTick(long millisUntilFinished) {
                // The cast applies to the difference before the division, and both are whole
                // numbers, so the offset grows by 2 pixels per 20 ms tick.
                scroll.scrollTo(0, (int) (3000 - millisUntilFinished) / 10);
            }
            // Nothing happens at the end; the list stays where the last tick left it.
            public void onFinish() {}
        }.start();
    }

    public void setSpecialWelcomeLayout() {
        // Runs inside super.onCreate right after setContentView, so the views of the line layout
        // already exist.
        buttonsLinearLayout = (LinearLayout)findViewById(R.id.buttons_linear_layout);
        setButtons();
    }

    protected void setButtons() {
        // The integer resources are treated as dp and multiplied by the screen density to get
        // pixels, e.g. width 100 at density 2.0 becomes 200 px, with any fraction cut by the cast.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = this.getResources().getInteger(R.integer.button_width);
        int height = this.getResources().getInteger(R.integer.button_height);
        int margin = this.getResources().getInteger(R.integer.button_margin);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(width*metrics.density), (int)(height*metrics.density));
        // The margin is applied as given, without the density factor, and all nine buttons share
        // this one LayoutParams object.
        layoutParams.setMargins(margin, 0, margin, 0);

        ImageButton button_1 = (ImageButton)findViewById(R.id.button_1);
        button_1.setLayoutParams(layoutParams);
        button_1.setImageResource(R.drawable.line_game_0_1);
        button_1.setAdjustViewBounds(true);
        button_1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Buttons 1 and 2 both use MODE_HORIZONTAL and differ only in the left_right flag,
                // true then false; pairs 3-4 and 5-6 keep the same order for their modes.
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_HORIZONTAL);
                intent.putExtra(getString(R.string.line_game_mode_left_right), true);
                // startGame adds the settings extras, starts the game and closes this screen.
                startGame(intent);
            }
        });

        ImageButton button_2 = (ImageButton)findViewById(R.id.button_2);
        button_2.setLayoutParams(layoutParams);
        button_2.setImageResource(R.drawable.line_game_0_2);
        button_2.setAdjustViewBounds(true);
        button_2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_HORIZONTAL);
                intent.putExtra(getString(R.string.line_game_mode_left_right), false);
                startGame(intent);
            }
        });

        ImageButton button_3 = (ImageButton)findViewById(R.id.button_3);
        button_3.setLayoutParams(layoutParams);
        button_3.setImageResource(R.drawable.line_game_1_1);
        button_3.setAdjustViewBounds(true);
        button_3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_VERTICAL);
                intent.putExtra(getString(R.string.line_game_mode_left_right), true);
                startGame(intent);
            }
        });

        ImageButton button_4 = (ImageButton)findViewById(R.id.button_4);
        button_4.setLayoutParams(layoutParams);
        button_4.setImageResource(R.drawable.line_game_1_2);
        button_4.setAdjustViewBounds(true);
        button_4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_VERTICAL);
                intent.putExtra(getString(R.string.line_game_mode_left_right), false);
                startGame(intent);
            }
        });

        ImageButton button_5 = (ImageButton)findViewById(R.id.button_5);
        button_5.setLayoutParams(layoutParams);
        button_5.setImageResource(R.drawable.line_game_2_1);
        button_5.setAdjustViewBounds(true);
        button_5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_DIAGONAL_TOP_LEFT);
                intent.putExtra(getString(R.string.line_game_mode_left_right), true);
                startGame(intent);
            }
        });

        ImageButton button_6 = (ImageButton)findViewById(R.id.button_6);
        button_6.setLayoutParams(layoutParams);
        button_6.setImageResource(R.drawable.line_game_2_2);
        button_6.setAdjustViewBounds(true);
        button_6.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_DIAGONAL_TOP_LEFT);
                intent.putExtra(getString(R.string.line_game_mode_left_right), false);
                startGame(intent);
            }
        });

        ImageButton button_7 = (ImageButton)findViewById(R.id.button_7);
        button_7.setLayoutParams(layoutParams);
        button_7.setImageResource(R.drawable.line_game_3_1);
        button_7.setAdjustViewBounds(true);
        button_7.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // For the MODE_DIAGONAL_TOP_RIGHT pair the flag order is reversed: button 7 sends
                // false and button 8 sends true.
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_DIAGONAL_TOP_RIGHT);
                intent.putExtra(getString(R.string.line_game_mode_left_right), false);
                startGame(intent);
            }
        });

        ImageButton button_8 = (ImageButton)findViewById(R.id.button_8);
        button_8.setLayoutParams(layoutParams);
        button_8.setImageResource(R.drawable.line_game_3_2);
        button_8.setAdjustViewBounds(true);
        button_8.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_DIAGONAL_TOP_RIGHT);
                intent.putExtra(getString(R.string.line_game_mode_left_right), true);
                startGame(intent);
            }
        });

        ImageButton button_9 = (ImageButton)findViewById(R.id.button_9);
        button_9.setLayoutParams(layoutParams);
        button_9.setImageResource(R.drawable.line_game_4_1);
        button_9.setAdjustViewBounds(true);
        button_9.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // MODE_RANDOM has a single button, sent with the flag false.
                Intent intent = new Intent(WelcomeLineGameActivity.this, LineGameActivity.class);
                intent.putExtra(getString(R.string.line_game_mode), LineGameActivity.MODE_RANDOM);
                intent.putExtra(getString(R.string.line_game_mode_left_right), false);
                startGame(intent);
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.welcome_line_game_activity_layout;
    }
}
