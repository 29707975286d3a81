/*
 * Shared base for the per-game welcome screens. A subclass sets gameMnemonic, gameActivityClass
 * and the static gameId in onCreate; the base then inflates the layout, calls the subclass hook,
 * loads or creates the player's Settings through Extractor and shows the name with the level.
 * Starting a game copies every Settings field into the launch intent and closes this screen, while
 * returning from the settings pop-up reloads the label. Each resume runs DialogManager's expiry
 * check, and every dialog callback finishes the activity.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltano.bille.R;
import com.teltano.bille.activities.SettingsPopUpActivity;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Settings;
import com.teltano.bille.models.dialogManagers.DialogCallBacksInterface;
import com.teltano.bille.models.dialogManagers.DialogManager;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.stimart.common.models.Person;

public abstract class WelcomeGameActivity extends Activity implements DialogCallBacksInterface {
    public static final String TAG = "WelcomeGameActivity";
    /**
     * Static, so every welcome screen shares one value; each subclass overwrites it in onCreate,
     * and the settings lookup, buildSettingsIntent and putGameInfos read whichever game set it
     * last.
     */
    public static int gameId;
    protected ImageButton settingsButton;
    protected LinearLayout buttonsLinearLayout;
    /**
     * Null until setSettingsTV runs; putGameInfos dereferences it.
     */
    protected Settings gameSettings;
    protected Class gameActivityClass;
    protected String gameMnemonic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        // Layout first, then the hook, so setSpecialWelcomeLayout can find its views; the hook
        // runs inside a subclass's super.onCreate call, before the subclass's later lines.
        setContentView(getLayoutId());
        setSpecialWelcomeLayout();
    }

    protected int getLayoutId() {
        return R.layout.welcome_game_activity_layout;
    }

    protected abstract void setSpecialWelcomeLayout();

    protected void setDefaultWelcomeLayout() {
        Button button_go = (Button)findViewById(R.id.button_go);
        // Each view gets a resource looked up by prefix plus mnemonic, e.g. circle gives the
        // drawable button_go_circle; getIdentifier returns 0 for an unknown name, so each prefix
        // needs a resource for every mnemonic.
        button_go.setBackgroundResource(this.getResources().getIdentifier("button_go_" + gameMnemonic, "drawable", this.getPackageName()));
        ImageView pen = (ImageView) findViewById(R.id.pen);
        pen.setImageResource(this.getResources().getIdentifier("pen_" + gameMnemonic, "drawable", this.getPackageName()));
        RelativeLayout game_instruction = (RelativeLayout)findViewById(R.id.game_instruction);
        game_instruction.setBackgroundResource(this.getResources().getIdentifier("game_instruction_" + gameMnemonic, "drawable", this.getPackageName()));

        TextView game_name_textView = (TextView) findViewById(R.id.game_name_textView);
        game_name_textView.setBackgroundResource(this.getResources().getIdentifier("game_name_textview_background_" + gameMnemonic, "drawable", this.getPackageName()));
        game_name_textView.setText(this.getResources().getIdentifier("game_name_" + gameMnemonic, "string", this.getPackageName()));

        TextView instruction_TextView = (TextView)findViewById(R.id.instruction_TextView);
        instruction_TextView.setText(this.getResources().getIdentifier("game_instruction_TextView_" + gameMnemonic, "string", this.getPackageName()));

        TextView game_perfect_score = (TextView) findViewById(R.id.game_perfect_score);
        game_perfect_score.setText(this.getResources().getIdentifier("game_perfect_score_" + gameMnemonic, "string", this.getPackageName()));
        ImageButton settings_button = (ImageButton) findViewById(R.id.settings);
        settings_button.setImageResource(this.getResources().getIdentifier("settings_" + gameMnemonic, "drawable", this.getPackageName()));
    }

    protected String getLevelString(int level) {
        Log.d(TAG, "getLevelSring : " + level);
        Resources resources = this.getResources();
        // Only the three preset constants get their own label; every other level value falls
        // through to the custom string.
        switch (level) {
            case Settings.EASY:
                return resources.getString(R.string.easy_difficult);
            case Settings.MEDIUM:
                return resources.getString(R.string.medium_difficult);
            case Settings.HARD:
                return resources.getString(R.string.hard_difficult);
        }
        return resources.getString(R.string.custom_difficult);
    }

    public Intent buildSettingsIntent(Context context) {
        Log.d(TAG, "buildSettingsIntent");
        Intent popupIntent = new Intent(context, SettingsPopUpActivity.class);
        // The extra's key is the text of the game_id string resource, the same key that
        // putGameInfos writes.
        popupIntent.putExtra(this.getString(R.string.game_id), gameId);
        return popupIntent;
    }

    public void putGameInfos(Intent gameIntent) {
        // Every field of gameSettings goes in under a key taken from a string resource;
        // gameSettings must already be loaded, which each subclass's setSettingsTV call does.
        gameIntent.putExtra(this.getString(R.string.game_id), gameId);
        gameIntent.putExtra(this.getString(R.string.game_level), gameSettings.level);
        gameIntent.putExtra(this.getString(R.string.ball_mass), gameSettings.ballMass);
        gameIntent.putExtra(this.getString(R.string.ball_friction), gameSettings.ballFriction);
        gameIntent.putExtra(this.getString(R.string.ball_size), gameSettings.ballSize);
        gameIntent.putExtra(this.getString(R.string.game_time), gameSettings.gameTime);
        gameIntent.putExtra(this.getString(R.string.circle_size), gameSettings.circleSize);
        gameIntent.putExtra(this.getString(R.string.flow_power), gameSettings.flowPower);
        gameIntent.putExtra(this.getString(R.string.obstacles_numbers), gameSettings.nbObstacles);
        gameIntent.putExtra(this.getString(R.string.width), gameSettings.width);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back to this screen repeats the
        // expiry check with new dialog and preference objects.
        DialogManager dialogManager = new DialogManager(this, this);
        MySharedPreferences mySharedPreferences = new MySharedPreferences(this);
        dialogManager.blockAppWithDialogIfExpired(this, mySharedPreferences);
    }

    //Implementation from DialogCallBacksInterface
    @Override
    public void onIHaveACodeClick(){
        // Each dialog callback here closes this screen, whatever the choice.
        this.finish();
    }

    @Override
    public void onRestorePurchaseClick(){
        this.finish();
    }

    @Override
    public void leaveApp(){
        this.finish();
    }

    @Override
    public void goToShop(String subscriptionType){
        this.finish();
    }

    @Override
    public void onGoodCodeEntered(String specialCode){
        this.finish();
    }

    @Override
    public void onWrongCodeEntered(int messageRes) {
        this.finish();
    }

    @Override
    public void showInApp(String subscriptionType) {
        this.finish();
    }

    protected void setSettingsTV() {
        // Loads the stored settings for the current person and game; when none exist, a default
        // EASY record is built and inserted so later lookups find it.
        getSettings();
        if (gameSettings == null) {
            Log.d(TAG, "Set default settings : easy");
            gameSettings = new Settings(Person.currentPerson.getId(), gameId, Settings.EASY);
            insertSettings(gameSettings);
        }
        TextView settings_tv = (TextView) findViewById(R.id.chosen_settings);
        // E.g. a stored HARD level shows the name, then " - ", then the hard_difficult string.
        String settings_string =Person.currentPerson.getNameAndFirstname(this) + " - " + getLevelString(gameSettings.level);
        settings_tv.setText(settings_string);
    }

    protected void insertSettings(Settings settings) {
        // A new Extractor is opened and closed around each single call, so no connection is kept
        // between calls.
        Extractor extractor = new Extractor(this);
        extractor.open();
        extractor.insertSettings(settings);
        extractor.close();
    }

    protected void getSettings() {
        Extractor extractor = new Extractor(this);
        extractor.open();
        gameSettings = extractor.getSettings(Person.currentPerson.getId(), gameId);
        extractor.close();
    }

    protected void startGame(Intent intent) {
        Log.d(TAG, "startGame");
        putGameInfos(intent);
        // Launch first, then finish, so this welcome screen leaves the back stack and Back from
        // the game does not return to it.
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code, a cancelled pop-up included, reloads the settings and
        // redraws the label.
        setSettingsTV();
    }

    public void onClick(View view) {
        // Launches whichever game class the subclass stored; startGame adds the settings extras.
        Intent intent = new Intent(this, this.gameActivityClass);
        Log.d(TAG, "create bundle to start game");
        startGame(intent);
    }
}
