/*
 * Declares the callbacks through which DialogManager's dialogs report the user's choices for code
 * entry, restoring purchases, in-app or shop purchase and quitting.
 */
package com.teltano.bille.models.dialogManagers;

public interface DialogCallBacksInterface {
    void onGoodCodeEntered(String specialCode);
    void onWrongCodeEntered(int messageRes);
    void onIHaveACodeClick();
    void onRestorePurchaseClick();
    void goToShop(String subscriptionType);
    void showInApp(String subscriptionType);
    void leaveApp();
}
