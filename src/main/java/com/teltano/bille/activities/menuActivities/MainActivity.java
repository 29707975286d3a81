/*
 * Runs the game's menu screen, tracks whether the app is in visit or paid-subscription state, and
 * starts each game once a profile is connected. onCreate loads the account and stored preferences,
 * sets up the dialog and billing managers, reconnects any selected profile and wires the buttons.
 * Each onResume checks the subscription again: with a stored activation date and migration done it
 * runs the expiry check, otherwise it starts a validity request whose reply is handled in
 * onRegisterSuccess or onError. The shared withCode flag tells that reply handler whether the
 * request came from first launch or from an entered code. Game buttons need a connected profile;
 * without one the profile dialog opens, and connectToProfile later replays the tapped view.
 */
package com.teltano.bille.activities.menuActivities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.CircleGameActivity;
import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.activities.gameActivities.FollowCircleGameActivity;
import com.teltano.bille.activities.gameActivities.LineGameActivity;
import com.teltano.bille.activities.gameActivities.PointGameActivity;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeCircleGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeFlyingBallGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeFollowCircleGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeLineGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomePointGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeWaterPoloGameActivity;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Settings;
import com.teltano.bille.models.UIManagers.SquareImageButton;
import com.teltano.bille.models.dialogManagers.DialogCallBacksInterface;
import com.teltano.bille.models.dialogManagers.DialogManager;
import com.teltano.bille.requests.ConnectionConstants;
import com.teltano.bille.requests.RequestTask;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.bille.utils.RequestInterface;
import com.teltano.stimart.common.models.Person;
import com.teltano.stimart.utils.ProfileIcon;
import com.teltano.stimart.utils.SubscribeAndAddAccount;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.billing.BillingManager;
import com.dynseolibrary.billing.BillingUpdateListener;
import com.dynseolibrary.platform.AppManager;
import com.dynseolibrary.platform.server.Http;
import com.dynseolibrary.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity of the game.
 * It corresponds to the menu view containing the application buttons
 */
public class MainActivity extends com.teltano.stimart.common.activities.MainActivity implements AdapterView.OnItemSelectedListener, DialogCallBacksInterface, BillingUpdateListener, RequestInterface {

    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "MainActivity";

    /**
     * Holds the stored subscription state (status, activation date, institution type). It is read
     * on every resume and written by onRegisterSuccess and addSubscription.
     */
    MySharedPreferences preferences;

    /**
     * firstAppLaunch sets its mode to visit, and updateAccountMode changes it to subscription.
     */
    Account account;

    private SubscribeAndAddAccount subscribeAndAddAccount;

    /**
     * Set just before each validity request: false in firstAppLaunch, true in onGoodCodeEntered.
     * onRegisterSuccess reads it when a reply arrives, so a second request started before the
     * first reply changes how that first reply is handled.
     */
    boolean withCode = false;

    /**
     * Obtained with this activity as its listener, so purchase events arrive in onPurchasesUpdated
     * and the other BillingUpdateListener methods below.
     */
    BillingManager billingManager;
    DialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before connectToProfile and initClickListener, which look
        // up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        preferences = new MySharedPreferences(this);
        // A missing or empty email is replaced by a fixed default, so later code always gets a
        // non-empty address.
        account = Account.loadAccount(PreferenceManager.getDefaultSharedPreferences(this));

        if (account.getEmail().isEmpty()) {
            account.setEmail("yourMail@mail.example");
        }

        // extractor and existCreateButton are not declared here, so they come from the parent menu
        // activity.
        extractor = new Extractor(this);
        existCreateButton = false;

        AppManager.getAppManager(this);
        dialogManager = new DialogManager(this, this);

        billingManager = BillingManager.getBillingManager(this, this);

        // In development mode only the last base-URL argument is non-empty. Every other argument
        // is passed as an empty string.
        if(Tools.isDevelopmentMode(this)) {
            Log.d(TAG, "developmentMod");
            ConnectionConstants.setBaseUrl("","", "", "","https://testshop.example/shop?newPilotSession=true&service=");
        }

        // Runs with whatever selectedPseudoIndex holds. At -1 no person is loaded and only the
        // current person's name is shown.
        connectToProfile();
        showLogs();

        // The subscription toast appears on every creation while the status is OK and the app is
        // not in visit mode.
        if (preferences.isStatusOk() && !preferences.isVisit()) {
            com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,getString(R.string.subscription_activated));
        }

        initClickListener();

        Settings.setDefaultValues(this);
    }

    public void showLogs(){
        Log.i(TAG, "preferences: activationDate: "+preferences.getActivationDate()+ ", intitutionType: "+preferences.getInstitutionType()+ ", status: "+preferences.getStatus()+ ", subscriptionType: "+preferences.getSubscriptionType());
    }

    /**
     * Called on every resume. Example: on a fresh install the activation date is empty, so
     * firstAppLaunch sends a request. Its reply stores an activation date, but the expiry branch
     * is only taken once migration is also marked done. That happens only on an OK reply to a
     * request sent without a code.
     */
    public void initializePreferences(){
        Log.d(TAG, "initializePreferences");

        if(Http.isOnline(this)) {
            // The return value is discarded, and the call happens only when the device is online.
            preferences.isInAppRegistered();
        }

        String activationDateString = preferences.getActivationDate();

        Log.d(TAG, "activation date : " + activationDateString);

        if (!activationDateString.equals("") && appManager.isMigrationDone()){
             Log.d(TAG, "block app with dialog");
             dialogManager.blockAppWithDialogIfExpired(this, preferences);
        }
        else{
            firstAppLaunch();
        }
    }

    /**
     * Only ever hides the buy row. Nothing in this class makes it visible again.
     */
    public void updateUIWithPreferences(){
        if(preferences.isStatusOk() && !preferences.isVisit()){
            ((LinearLayout)findViewById(R.id.buyLL)).setVisibility(View.GONE);
        }
    }

    /**
     * Resets the institution type to particular and the account mode to visit before asking the
     * server. Offline, the activity shows a toast and finishes, and the log and updateAccountMode
     * lines after the branch still run.
     */
    public void firstAppLaunch(){
        Log.d(TAG, "firstAppLaunch");

        preferences.setInstitutionTypeParticular();
        account.setMode("visit");

        if(Http.isOnline(this)) {
            Log.d(TAG, "checkAppValidity : setInstitutionType");
            withCode = false;
            // The request runs on the thread-pool executor with this activity passed in, so the
            // reply comes back asynchronously after this method returns.
            new RequestTask(this, ConnectionConstants.buildUrlCheckAppValidity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            Log.d(TAG, "default institutionType is particular");
            com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,getString(R.string.unable_internet_for_visit));
            finish();
        }

        Log.d(TAG, "set intitutionType to: "+preferences.getInstitutionType());
        updateAccountMode();
    }

    /**
     * Only ever upgrades the mode to subscription. Going back to visit is left to firstAppLaunch.
     */
    private void updateAccountMode(){
        if(preferences.getInstitutionType().equals(Account.JSON_INSTITUTION)){
            account.setMode("subscription");
        }
    }

    public void initClickListener(){

        SquareImageButton info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        SquareImageButton users = findViewById(R.id.users);
        users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileManagement();
            }
        });

        SquareImageButton buy = findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.displayVisitBuyDialog();
            }
        });

        // Statistics need a connected profile, like the game buttons. Without one, the tapped view
        // is passed to the profile dialog.
        SquareImageButton stats = findViewById(R.id.stats);
        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.this.profileConnected()) {
                    Intent intent = new Intent(MainActivity.this, ChartActivity.class);
                    startActivity(intent);
                } else {
                    MainActivity.this.showDialogCreateOrConnectPerson(v);
                }
            }
        });
    }

    /**
     * Called when the user touches a button
     *
     * @param v The view touched
     */
    public void onClick(View v) {
        // Checks run in a fixed order. A KO status blocks every button, including the title.
        // Tapping the title logs preferences even without a profile. Game buttons launch only when
        // a profile is connected.
        Log.d(TAG, "onClick");

        if(preferences.isStatusKo()){
            dialogManager.blockAppWithDialogIfExpired(this, preferences);
        }
        else if(v.getId() == R.id.app_title){
            showLogs();
        }
        else if (profileConnected()) {
            // Each game branch opens that game's welcome screen and passes the parameters built
            // from its game id under the bundle_game_infos key. With a profile connected, an
            // unmatched view id does nothing.
            if (v.getId() == R.id.button_game_circle) {
                Intent intent = new Intent(this, WelcomeCircleGameActivity.class);
                intent.putExtra(getString(R.string.bundle_game_infos), com.teltano.bille.models.Result.buildGameParameters(CircleGameActivity.gameId, getResources()));
                startActivity(intent);
            } else if (v.getId() == R.id.button_game_follow_circle) {
                Intent intent = new Intent(this, WelcomeFollowCircleGameActivity.class);
                intent.putExtra(getString(R.string.bundle_game_infos), com.teltano.bille.models.Result.buildGameParameters(FollowCircleGameActivity.gameId, getResources()));
                startActivity(intent);
            } else if (v.getId() == R.id.button_game_line) {
                Intent intent = new Intent(this, WelcomeLineGameActivity.class);
                intent.putExtra(getString(R.string.bundle_game_infos), com.teltano.bille.models.Result.buildGameParameters(LineGameActivity.gameId, getResources()));
                startActivity(intent);
            }else if (v.getId() == R.id.button_game_point) {
                Intent intent = new Intent(this, WelcomePointGameActivity.class);
                intent.putExtra(getString(R.string.bundle_game_infos), com.teltano.bille.models.Result.buildGameParameters(PointGameActivity.gameId, getResources()));
                startActivity(intent);
            }else if (v.getId() == R.id.button_game_water_polo) {
                Intent intent = new Intent(this, WelcomeWaterPoloGameActivity.class);
                intent.putExtra(getString(R.string.bundle_game_infos), com.teltano.bille.models.Result.buildGameParameters(WaterPoloGameActivity.gameId, getResources()));
                startActivity(intent);
            }else if (v.getId() == R.id.button_game_flying_ball) {
                Intent intent = new Intent(this, WelcomeFlyingBallGameActivity.class);
                intent.putExtra(getString(R.string.bundle_game_infos), com.teltano.bille.models.Result.buildGameParameters(FlyingBallGameActivity.gameId, getResources()));
                startActivity(intent);
            }
        }
        else {
            showDialogCreateOrConnectPerson(v);
        }
    }

    /**
     * Shows the info dialog
     */
    public void showInfoDialog(){
        dialogManager.showInfoDialog(this);
    }

    /**
     * Checks if there is a connected profile
     *
     * @return true if there is a connected profile
     */
    public boolean profileConnected() {
        // Person.currentPerson is static, so a connected profile stays visible to every activity
        // in the same process.
        return Person.currentPerson != null;
    }

    /**
     * Maps a server error string to a message. Only the already-used-code and invalid-code errors
     * get specific text; any other string gets the undefined-error message.
     */
    private void displayRequestError(String error){
        String errorMessage;
        if (error.equals(ConnectionConstants.JSON_PARAM_ERROR_ALREADY_USED_CODE))
            errorMessage = getString(R.string.error_already_used_code);
        else if (error.equals(ConnectionConstants.JSON_PARAM_ERROR_INVALID_CODE))
            errorMessage = getString(R.string.error_invalid_code);
        else
            errorMessage = getString(R.string.error_undefined);
        showRequestError(errorMessage);
    }

    /**
     * Shows the message as a toast and shakes the title to draw attention to the failure.
     */
    private void showRequestError(String errorMessage){
        com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,errorMessage);
        TextView appTitle = findViewById(R.id.app_title);
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.animation_shake);
        appTitle.startAnimation(animShake);
    }

    @Override
    public void onError(int errorCode) {
        String errorMessage;
        switch (errorCode){
            case 28:
                errorMessage = getString(R.string.error_invalid_device);
                break;
            case 14:
                errorMessage = getString(R.string.error_already_used_code);
                break;
            case 13:
                errorMessage = getString(R.string.error_invalid_code);
                break;
            case 18:
                errorMessage = getString(R.string.error_server_down);
                break;

            default:
                errorMessage = getString(R.string.error_undefined);
                break;
        }

        showRequestError(errorMessage);
    }

    @Override
    public void onRegisterSuccess(JSONObject json) {
        Log.d(TAG, "json : " + json.toString());

        String jsonInstitutionType;
        String status;

        // optString returns an empty string when the key is missing, so a reply without an error
        // field counts as no error.
        String errorMessage = json.optString("error");
        if (!errorMessage.equals("")) {
            displayRequestError(errorMessage);
        }
        else {
            status = json.optString(ConnectionConstants.JSON_PARAM_STATUS);
            jsonInstitutionType = json.optString(ConnectionConstants.JSON_PARAM_SUBSCRIPTION_TYPE);

            if(status.equals(ConnectionConstants.JSON_PARAM_STATUS_OK)) {
                Log.d(TAG, "JSON param status OK");

                if(!withCode){
                    Log.d(TAG, "without code");

                    appManager.setMigrationDone();
                    preferences.setStatusOk();

                    if (jsonInstitutionType.equals("")) {
                        Log.d(TAG, "visit mode");
                        dialogManager.displayVisitBuyDialog();
                    }
                    else{
                        Log.d(TAG, "subscription mode");
                        addSubscription(jsonInstitutionType);
                        com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,getString(R.string.subscription_activated));
                    }
                }
                else{
                    Log.d(TAG, "with code");
                    addSubscription(jsonInstitutionType);
                    com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,getString(R.string.subscription_activated));
                }
            }
            else if(status.equals(ConnectionConstants.JSON_PARAM_STATUS_KO)){
                Log.d(TAG, "JSON param status KO");
                preferences.setStatusKo();
            }

            // If reading beginDate throws, the exception is printed and the stored activation date
            // is left unchanged.
            try {
                if(json.has("beginDate"))
                    preferences.setActivationDate(json.getString("beginDate"));
                else{
                    // Falls back to today's date as a four-digit year, two-digit month and
                    // two-digit day joined by hyphens, in the device's default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String currentDateString = dateFormat.format(date);

                    Log.d(TAG, currentDateString);
                    preferences.setActivationDate(currentDateString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void manageDialogs() {}

    /**
     * Manages the person connections and disconnections
     */
    public void profileManagement(){
        showDialogCreateOrConnectPerson(null);
    }

    /**
     * Shows the dialog to connect to a person or to create a person
     */
    public void showDialogCreateOrConnectPerson(View view) {
        // The dialog is initialized before it is shown, on every call.
        initializeDialogProfileConnection();
        showDialogProfileIdentification(view);
    }

    @Override
    public boolean connectToProfile() {
        Extractor ext = new Extractor(this);
        ext.open();
        if (selectedPseudoIndex != -1) {
            if (ext.getNumberProfileCreated() != 0) {
                    // selectedPseudoIndex must be a valid position in the array returned by
                    // getIds().
                    Person.currentPerson = ext.getResidentWithId(ext.getIds()[selectedPseudoIndex]);
            }
        }
        ext.close();
        if (dialogProfileConnection != null)
            dialogProfileConnection.dismiss();
        showPerson();
        Log.d(TAG, "origin view " + originView);
        if(originView!=null){
            Log.d(TAG, "redirect after profile connexion");
            // performClick sends the stored view back through its click handler, so the game or
            // stats screen the user first tapped opens now that a profile is set. Clearing
            // originView afterwards stops the click from being replayed on a later connection.
            originView.performClick();
            originView = null;
        }
        return true;
    }

    @Override
    public void showPerson() {
        TextView personTV = findViewById(R.id.profilTV);
        if (profileConnected()) {
            personTV.setText(Person.currentPerson.getNameAndFirstname(this));
        } 
    }

    @Override
    public void initializeDialogInformation() {}

    @Override
    public void showFreemiumDialog() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void onBillingClientSetupFinished() {}

    @Override
    public void onBackPressed() {
        // Back opens the quit dialog instead of closing the activity at once. Closing happens
        // through leaveApp.
        dialogManager.showDialogQuit();
    }

    @Override
    public void leaveApp() {
        MainActivity.this.finish();
    }

    @Override
    public void onResume(){
        super.onResume();
        initializePreferences();
        updateUIWithPreferences();
    }

    @Override
    public void onDestroy(){
      super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    @Override
    public void onIHaveACodeClick() {
        dialogManager.displayConsumeCodeDialog();
    }

    @Override
    public void onRestorePurchaseClick() {
        boolean purchaseRestored = billingManager.checkPurchase();
        if(!purchaseRestored)
            com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,getString(R.string.error_restoring_purchase));
        else{
            com.teltano.bille.utils.Tools.showToastBackgroundWhite(this,getString(R.string.restore_purchase_successful));
            addSubscription("indiv");
        }
    }

    @Override
    public void onGoodCodeEntered(String code) {
        Log.d(TAG, "onGoodCodeEntered");

        if(Http.isOnline(this)) {
            Log.d(TAG, "checkCodeOrAppValidity "+ConnectionConstants.buildUrlCheckAppValidity(code));
            withCode = true;
            new RequestTask(this, ConnectionConstants.buildUrlCheckAppValidity(code)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            com.teltano.bille.utils.Tools.showToastBackgroundWhite(this, getString(R.string.network_error));
        }
    }

    @Override
    public void onWrongCodeEntered(int error) {
        String errorMessage = getString(error);
        showRequestError(errorMessage);
    }

    @Override
    public void showInApp(String type) {
       String sku;

        if(type.equals("indiv")){
            sku = getResources().getString(R.string.product_sku);
        }
        else{
            sku = getResources().getString(R.string.product_sku_pro);
        }

        billingManager.purchase(sku);
    }

    @Override
    public void goToShop(String type) {
        Uri uri = Uri.parse(getString(R.string.shop_url_particular));

        if(type.equals("indiv"))
            uri = Uri.parse(getString(R.string.shop_url_particular));
        else if(type.equals("pro"))
            uri = Uri.parse(getString(R.string.shop_url_professional));

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browserIntent);
    }

    /**
     * An empty type falls back to particular; otherwise the value is stored as given. Example:
     * indiv is stored, the account mode is updated, then subscription type and OK status are set,
     * both code and block dialogs are dismissed, and the buy row is hidden.
     */
    public void addSubscription(String jsonInstitutionType){
        Log.d(TAG, "addSubscription "+jsonInstitutionType);
        if(!jsonInstitutionType.equals("")){
            preferences.setInstitutionType(jsonInstitutionType);
        }
        else{
            preferences.setInstitutionTypeParticular();
        }

        updateAccountMode();
        preferences.setSubscriptionTypeSubscription();
        preferences.setStatusOk();

        dialogManager.dismissEnterCodeDialog();
        dialogManager.dismissBlockDialog();

        updateUIWithPreferences();
    }

    @Override
    public void onQueryPurchasesSuccess() {}

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        addSubscription("indiv");

        if(Http.isOnline(this))
            new RequestTask(this, ConnectionConstants.buildUrlUpdateInAppItem()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Log.i(TAG, "purchase acquired");
    }

    @Override
    public void onConsumeFinished(String token, int result) {

    }

    @Override
    public void onProfileIconPicked(String nameRessourceSelected){
        super.onProfileIconPicked(nameRessourceSelected);

        ProfileIcon iconLayout = null;

        if(!isCreationMode) {
            iconLayout = dialogCreateProfile.findViewById(R.id.profile_icon_layout);
        }
        else{
            iconLayout = dialogCreateProfile.findViewById(R.id.profile_icon_layout);
        }

        this.iconRessourceSelected = nameRessourceSelected;

        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = getResources().getIdentifier(nameRessourceSelected, "drawable", getPackageName());
        if (iconLayout != null) {
            iconLayout.setProfileIconWithRoundBackground(resourceId);
        }

        if (dialogProfileMenu != null && dialogProfileMenu.isShowing()) {
            ImageView iconMenu = dialogProfileMenu.findViewById(R.id.profile_icon);
            if (iconMenu != null)
                iconMenu.setImageResource(resourceId);
        }
    }
}
