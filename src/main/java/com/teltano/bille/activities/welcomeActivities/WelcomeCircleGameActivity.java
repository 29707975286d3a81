/*
 * Welcome screen for the circle game: it fills the shared welcome layout from resources named with
 * the circle mnemonic, shows the current player's stored level, and opens the settings pop-up from
 * the settings button.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.CircleGameActivity;

@SuppressWarnings("rawtypes")
public class WelcomeCircleGameActivity extends WelcomeGameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields must be set before the base code uses them: setDefaultWelcomeLayout builds
        // resource names from the mnemonic, and the base onClick launches the stored class.
        this.gameMnemonic = "circle";
        this.gameActivityClass = CircleGameActivity.class;
        super.onCreate(savedInstanceState);
        super.setDefaultWelcomeLayout();

        gameId = CircleGameActivity.gameId;
        setSettingsTV();
        settingsButton = (ImageButton) findViewById(R.id.settings);
        settingsButton.setClickable(false);
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityForResult(buildSettingsIntent(WelcomeCircleGameActivity.this), 0);
            }
        });
    }

    protected void setSpecialWelcomeLayout() {
    }

}
