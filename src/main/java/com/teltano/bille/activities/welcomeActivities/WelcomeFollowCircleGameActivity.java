/*
 * Welcome screen for the follow circle game: the follow_circle mnemonic picks the resources of the
 * shared layout, and the settings button opens a pop-up whose result refreshes the level label.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.FollowCircleGameActivity;

@SuppressWarnings("rawtypes")
public class WelcomeFollowCircleGameActivity extends WelcomeGameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.gameMnemonic = "follow_circle";
        this.gameActivityClass = FollowCircleGameActivity.class;
        super.onCreate(savedInstanceState);
        super.setDefaultWelcomeLayout();


        gameId = FollowCircleGameActivity.gameId;
        setSettingsTV();
        settingsButton = (ImageButton) findViewById(R.id.settings);
        // setOnClickListener makes the view clickable again, so the setClickable(false) call does
        // not stop the settings button from responding.
        settingsButton.setClickable(false);
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityForResult(buildSettingsIntent(WelcomeFollowCircleGameActivity.this), 0);
            }
        });
    }

    protected void setSpecialWelcomeLayout() {
    }

}
