/*
 * Welcome screen for the flying ball game: the flying_ball mnemonic picks the images and texts of
 * the shared layout, and the stored settings for this game are shown under the player's name.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;

@SuppressWarnings("rawtypes")
public class WelcomeFlyingBallGameActivity extends WelcomeGameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.gameMnemonic = "flying_ball";
        this.gameActivityClass = FlyingBallGameActivity.class;
        super.onCreate(savedInstanceState);
        super.setDefaultWelcomeLayout();

        // The static gameId must be set before setSettingsTV, which looks up stored settings by
        // it; buildSettingsIntent reads it again when the button is pressed.
        gameId = FlyingBallGameActivity.gameId;
        setSettingsTV();
        settingsButton = (ImageButton) findViewById(R.id.settings);
        settingsButton.setClickable(false);
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityForResult(buildSettingsIntent(WelcomeFlyingBallGameActivity.this), 0);
            }
        });
    }

    protected void setSpecialWelcomeLayout() {
    }

}
