/*
 * Builds and shows the app's modal dialogs and reports each user choice through the
 * DialogCallBacksInterface given to the constructor. A single menu dialog (dialogBlock) is built
 * by buildDialog. The purchase flow then rewrites that dialog's title, description and three
 * buttons in place. It goes from the trial-expired block screen, to picking a professional or
 * individual plan, to picking in-app or shop purchase. Those rewriting steps rely on buildDialog
 * having run first, because they use the view fields it fills. blockAppWithDialog and
 * showDialogQuit each build a fresh dialog and replace those fields. The code-entry dialog and the
 * full-screen info dialog are kept in their own fields: the code dialog is rebuilt only when it is
 * not showing, and the info dialog is built once and then reused.
 */
package com.teltano.bille.models.dialogManagers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltano.bille.R;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.bille.utils.Tools;
import com.teltano.stimart.utils.InfoView;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.AppManager;
import com.dynseolibrary.tools.ui.ColorizableButton;

import eightbitlab.com.blurview.BlurView;

public class DialogManager {
    public static final String TAG = "DialogManager";

    /**
     * Receives every choice the dialogs forward; set once in the constructor.
     */
    private DialogCallBacksInterface dialogCallBacksInterface;
    /**
     * Context from the constructor. It is also used where a method takes its own context
     * parameter, for some button texts and for the dialogs built by showDialogQuit,
     * displayConsumeCodeDialog and displayVisitBuyDialog.
     */
    private Context context;

    /**
     * Latest menu dialog; each buildDialog call replaces it, so dismissBlockDialog and the button
     * listeners act on the most recent one only.
     */
    private Dialog dialogBlock;
    /**
     * Kept so that a request made while the code dialog is open does not stack a second one.
     */
    private Dialog enterCodeDialog;
    /**
     * View fields of the latest dialogBlock, filled by buildDialog and rewritten in place by each
     * step of the purchase flow.
     */
    TextView titleTV;
    ColorizableButton quitButton;
    TextView descriptionTV;
    Button acceptButton;
    Button cancelButton;
    Button neutralButton;
    /**
     * Built on the first showInfoDialog call and reused on later calls.
     */
    private Dialog infoDialog;

    public DialogManager(DialogCallBacksInterface dialogCallBacksInterface, Context context) {
       this.dialogCallBacksInterface = dialogCallBacksInterface;
       this.context = context;
    }

    /**
     * Blocks the app when the user is in visit mode and the trial period has passed. The trial
     * length is the subscription_trial_days integer resource, counted from the stored activation
     * date as judged by Tools.isDateExpired. In any other case a stored KO status is set back to
     * OK, so KO persists only while the block condition holds.
     */
    public void blockAppWithDialogIfExpired(Context context, MySharedPreferences sharedPreferences) {
        String activationDate = sharedPreferences.getActivationDate();

        Log.i(TAG, "subscription");
        Log.i(TAG, "visit");
        Log.i(TAG, sharedPreferences.getSubscriptionType());
        Log.i(TAG, Tools.isDateExpired(context.getResources().getInteger(R.integer.subscription_trial_days), activationDate) + "");


        // Both conditions are needed to block; an expired date outside visit mode only clears a KO
        // status.
        if( sharedPreferences.isVisit() && Tools.isDateExpired(context.getResources().getInteger(R.integer.subscription_trial_days), activationDate)){
            Log.d(TAG, "blockApp : isVisit & dateExpired");
            // The status is stored first, and the visible flag below is then read back from that
            // stored status rather than passed as a literal.
            sharedPreferences.setStatusKo();
            blockAppWithDialog(context, sharedPreferences.isStatusKo(), context.getString(R.string.trial_expired_title), context.getString(R.string.trial_expired));
        } else if (sharedPreferences.isStatusKo()) {
            sharedPreferences.setStatusOk();
        }
    }

    /**
     * Creates an untitled dialog from dialog_menu_layout, stores it in dialogBlock and points the
     * shared view fields at its views. The top quit button is wired here to dismiss, so every menu
     * dialog has that exit unless a caller hides it.
     */
    private Dialog buildDialog(Context context){
        dialogBlock = new Dialog(context);
        dialogBlock.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBlock.setContentView(R.layout.dialog_menu_layout);
        titleTV = (TextView)dialogBlock.findViewById(R.id.title_TV);
        descriptionTV = (TextView)dialogBlock.findViewById(R.id.description_TV);
        quitButton = (ColorizableButton) dialogBlock.findViewById(R.id.exit);
        // Styling calls on the custom button are made before its listener is attached.
        quitButton.refreshPressedColor();
        quitButton.configureQuitButton();
        quitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogBlock.dismiss();
            }
        });
        acceptButton = (Button) dialogBlock.findViewById(R.id.button_accept);
        cancelButton = (Button) dialogBlock.findViewById(R.id.button_cancel);
        neutralButton = (Button) dialogBlock.findViewById(R.id.button_neutral);

        return  dialogBlock;
    }

    /**
     * dialogue affiché sans possibilité de fermer l'app.
     * @param visible afficher ou dismiss
     * @param title partie 1 message
     * @param description partie 2 message
     */
    public void blockAppWithDialog(final Context context, boolean visible, String title, String description)
    {
        // Each visible call builds a new dialog. Accept moves to the plan-type step inside this
        // same dialog, and cancel forwards onIHaveACodeClick without dismissing. When not visible,
        // only the latest dialogBlock is dismissed.
        if (visible) {
            dialogBlock = buildDialog(context);
            titleTV.setText(title);
            descriptionTV.setText(description);
            acceptButton.setText(context.getString(R.string.buy_text));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    displaySubscriptionTypeDialog(context);
                }
            });
            cancelButton.setText(context.getString(R.string.i_have_a_code));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogCallBacksInterface.onIHaveACodeClick();
                }
            });
            // Reads the string through the constructor context, not the parameter.
            neutralButton.setText(this.context.getString(R.string.restore_purchase));
            neutralButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogCallBacksInterface.onRestorePurchaseClick();
                }
            });
            // The restore-purchase button gets a text and listener but is set GONE, so only
            // accept, cancel and the top quit button are offered.
            neutralButton.setVisibility(View.GONE);
            // Touches outside do not close it; the top quit button from buildDialog still
            // dismisses.
            dialogBlock.setCanceledOnTouchOutside(false);
            dialogBlock.show();
        } else {
            // Does nothing when no menu dialog has been built yet.
            if(dialogBlock != null){
                dialogBlock.dismiss();
            }
        }
    }

    public void dismissBlockDialog() {
        // A no-op before any menu dialog exists.
        if(dialogBlock != null){
            dialogBlock.dismiss();
        }
    }

    public void displayVisitBuyDialog() {
        // Builds the block dialog with the buy-or-visit title and the subscription text, using the
        // constructor context.
        blockAppWithDialog(this.context, true, this.context.getString(R.string.buy_or_visit_dialog_title), this.context.getString(R.string.subscription_text_display));
        dialogBlock.show();

    }

    /**
     * Second step of the purchase flow; it rewrites the views of the current dialogBlock and is
     * reached from the block dialog's accept button. Accept passes "pro" and cancel passes "indiv"
     * to the mode step.
     */
    private void displaySubscriptionTypeDialog(final Context context)
    {
        titleTV.setText(R.string.buy_or_visit_dialog_title);
        descriptionTV.setText(context.getString(R.string.subscription_type_dialog_content));
        acceptButton.setText(context.getString(R.string.professionnal));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displaySubscriptionModeDialog(context, "pro");
            }
        });
        cancelButton.setText(context.getString(R.string.particular));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displaySubscriptionModeDialog(context, "indiv");
            }
        });
        // The neutral button stays hidden here, as in the first step.
        neutralButton.setVisibility(View.GONE);
        dialogBlock.setCanceledOnTouchOutside(false);
        dialogBlock.show();
    }

    /**
     * Shows a quote message with only a back button that dismisses. Accept and cancel are hidden
     * on the shared views, and nothing in this class makes them visible again on the same dialog
     * instance.
     */
    private void displayAskForQuoteDialog(Context context){
        titleTV.setText(R.string.ask_quote_dialog_title);
        descriptionTV.setText(context.getString(R.string.ask_quote));
        acceptButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        neutralButton.setText(context.getString(R.string.retour));
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBlock.dismiss();
            }
        });
        dialogBlock.setCanceledOnTouchOutside(false);
        dialogBlock.show();
    }

    /**
     * Third step; type is the "pro" or "indiv" chosen in the previous step. Accept forwards
     * showInApp(type), and cancel forwards goToShop. Both then dismiss the menu dialog.
     */
    private void displaySubscriptionModeDialog(Context context, final String type)
    {
        titleTV.setText(R.string.subscription_mode_dialog_title);
        descriptionTV.setText(context.getString(R.string.subscription_mode_dialog_content));
        acceptButton.setText(this.context.getString(R.string.subscription_mode_dialog_button_inApp));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogCallBacksInterface.showInApp(type);
                dialogBlock.dismiss();
            }
        });
        cancelButton.setText(this.context.getString(R.string.subscription_mode_dialog_button_shop));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any type other than "indiv" is sent as "pro"; for example, "indiv" gives
                // goToShop("indiv") and "pro" gives goToShop("pro").
                if (type.equals("indiv")) {
                    dialogCallBacksInterface.goToShop("indiv");
                } else {
                    dialogCallBacksInterface.goToShop("pro");
                }
                dialogBlock.dismiss();
            }
        });
        neutralButton.setVisibility(View.GONE);
        dialogBlock.setCanceledOnTouchOutside(false);
        dialogBlock.show();
    }

    public void showDialogQuit() {
        // Quit confirmation on a freshly built menu dialog. The description and top quit button
        // are hidden, so the answer comes from yes or no.
        dialogBlock = buildDialog(context);
        titleTV.setText(R.string.leave);
        descriptionTV.setVisibility(View.GONE);
        acceptButton.setText(context.getString(R.string.yes));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is not dismissed here; leaving is left to the callback.
                dialogCallBacksInterface.leaveApp();
            }
        });
        cancelButton.setText(context.getString(R.string.no));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Answering no only closes the dialog.
                dialogBlock.dismiss();
            }
        });
        neutralButton.setVisibility(View.GONE);
        quitButton.setVisibility(View.GONE);
        dialogBlock.setCanceledOnTouchOutside(false);
        dialogBlock.show();

    }

    /**
     * afficher un dialog pour renseigner un code
     */
    public void displayConsumeCodeDialog() {
        // A new code dialog is built only when none exists or the previous one is not showing, so
        // repeated calls while it is open do nothing.
        if (enterCodeDialog == null || !enterCodeDialog.isShowing()){
            enterCodeDialog = new Dialog(context);
            enterCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            enterCodeDialog.setContentView(R.layout.dialog_consume_code);
            enterCodeDialog.setCanceledOnTouchOutside(false);
            final EditText inputCode = (EditText) enterCodeDialog.findViewById(R.id.input_code);
            View retrieveCodeView = enterCodeDialog.findViewById(R.id.retrieveCode);
            // The retrieve-code view in this layout is hidden.
            retrieveCodeView.setVisibility(View.GONE);
            Button cancelButton = (Button) enterCodeDialog.findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; no callback is sent.
                    enterCodeDialog.dismiss();
                }
            });
            Button confirmButton = (Button) enterCodeDialog.findViewById(R.id.button_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed, so "  AB12 " is sent as "AB12" and a field of only spaces
                    // counts as empty. A non-empty code goes to onGoodCodeEntered, while an empty
                    // one reports the empty_code message through onWrongCodeEntered. The dialog
                    // stays open either way until dismissEnterCodeDialog or cancel closes it.
                    String specialCode = inputCode.getText().toString().trim();
                    if(!specialCode.equals("")) {
                        dialogCallBacksInterface.onGoodCodeEntered(specialCode);
                    } else {
                        dialogCallBacksInterface.onWrongCodeEntered(R.string.empty_code);
                    }
                }
            });
            enterCodeDialog.show();
        }
    }

    public void dismissEnterCodeDialog() {
        // A no-op when no code dialog has been built.
        if (enterCodeDialog != null) {
            enterCodeDialog.dismiss();
        }
    }

    /**
     * Show informations about the application
     */
    @SuppressWarnings("deprecation")
    public void showInfoDialog(final Context context) {
        // All values below are read only when the dialog is first built. Later calls re-show the
        // cached dialog, so values such as the activation date stay as they were at first build.
        if (infoDialog == null) {
            // Creates a dialog displaying informations about the app
            infoDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.setContentView(R.layout.dialog_about_us_layout);
            // Blur the view
            BlurView blurView = (BlurView) infoDialog.findViewById(R.id.blurView);
            // Blur is applied only when the layout contains the blur view.
            if (blurView != null) {
                com.dynseolibrary.tools.Tools.blur(context, blurView);
            }

            TextView serverTextView = (TextView) infoDialog.findViewById(R.id.textViewServer);

            // Create the labels
            String[] displayedLabels = context.getResources().getStringArray(R.array.infoLabels);

            // Update values
            Account account = Account.loadAccount(PreferenceManager.getDefaultSharedPreferences(context));
            // Info about Institution and Pseudo
            String institution = account.getInstitutionOrPseudo();
            String server = institution == null || institution == "" ? context.getString(R.string.guest) : "";
            // Show subscription dates or not
            boolean showDates = com.dynseolibrary.tools.Tools.isResourceTrue(context, R.string.show_subscription_informations);
            String username = "";
            // The pseudo is taken only for home accounts; otherwise username stays empty.
            if (account.isHome()) {
                username = account.getPseudo();
            }

            // Views ids
            int[] displayedValuesId = {
                    R.id.textViewSection1,
                    R.id.textViewSection2,
                    R.id.textViewSection3,
                    R.id.textViewSection4,
                    R.id.textViewSection5,
                    R.id.textViewSerialNumber,
                    R.id.textViewOldSerialNumber,
                    R.id.textViewAppFullName,
                    R.id.textViewAppLang,
                    R.id.textViewAppVersion,
                    R.id.textViewOSVersion,
                    R.id.textViewAppUpdate,
                    R.id.textViewContactUs,
                    R.id.textViewCoordonnees,
                    R.id.textViewDiscoverApp1,
                    R.id.textViewDiscoverApp2,
                    R.id.textViewDiscoverApp3,
                    R.id.textViewDiscoverApp4,
                    R.id.textViewDiscoverApp5,
                    R.id.share,
                    R.id.rate,
                    R.id.share_facebook,
                    R.id.share_instagram,
                    R.id.textViewCGU,
                    R.id.textViewPolConf,
                    R.id.textViewMentLeg,
                    R.id.textViewPropIntel,
                    R.id.textViewRemoveData
            };

            // Set icons
            String[] icons = context.getResources().getStringArray(R.array.startImagesId);

            // Create the values
            String[] displayedValues = {
                    " ", // Section 1
                    " ", // Section 2
                    " ", // Section 3
                    " ", // Section 4
                    " ", // Section 5
                    AppManager.getAppManager().getAndroidID(), // Serial number
                    AppManager.getAppManager().getSerialNumber(), // ApplicationSerialNumber
                    AppManager.getAppManager().getAppFullDisplayName(), // Application
                    AppManager.getAppManager().getLang(), // Language
                    AppManager.getAppManager().getVersionNameAndCode(), // Version
                    Build.VERSION.RELEASE, // OS Version
                    com.dynseolibrary.tools.Tools.formattedAsDateTime(new MySharedPreferences(context).getActivationDate()), // Last Updated
                    " ", // ContactUs
                    " ", // Coordinates
                    " ", // Discover1
                    " ", // Discover2
                    " ", // Discover3
                    " ", // Discover4
                    " ", // Discover5
                    " ", // Share
                    " ", // Rate
                    " ", // Facebook
                    " ", // Instagram
                    " ", // CGU
                    " ", // Privacy
                    " ", // Legal notice
                    " ", // Intellectual property
                    " ", // Remove data
            };

            // Set the icons
            int[] displayedIcons = new int[]{
                    0, // Section 1
                    0, // Section 2
                    0, // Section 3
                    0, // Section 4
                    0, // Section 5
                    0, // Serial number
                    0, // ApplicationSerialNumber
                    0, // Application
                    0, // Language
                    0, // Version
                    0, // OS Version
                    0, // Last Updated
                    R.drawable.ic_email, // Contact Us
                    R.drawable.ic_arrow_next, // Coordinates
                    R.drawable.ic_link, // Discover1
                    R.drawable.ic_link, // Discover2
                    R.drawable.ic_link, // Discover3
                    R.drawable.ic_link,  // Discover4
                    R.drawable.ic_link, // Discover5
                    R.drawable.ic_share, // Share
                    R.drawable.ic_link, // Rate
                    R.drawable.ic_link, // Facebook
                    R.drawable.ic_link, // Instagram
                    R.drawable.ic_link, // CGU
                    R.drawable.ic_link, // Privacy
                    R.drawable.ic_arrow_next, // Legal notice
                    R.drawable.ic_arrow_next, // Intellectual property
                    R.drawable.ic_email, // Remove data
            };

            // Set action when user clic
            View.OnClickListener[] actions = new View.OnClickListener[]{
                    null, // Section 1
                    null, // Section 2
                    null, // Section 3
                    null, // Section 4
                    null, // Section 5
                    null, // Serial number
                    null, // ApplicationSerialNumber
                    null, // Application
                    null, // Language
                    null, // Version
                    null, // OS Version
                    null, // Last Updated
                    // Contact Us
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Contact email whose subject comes from resources. Its body joins the
                            // device ID, app name, version and Android release, each after its
                            // label and a space, followed by the phone-number label and the
                            // request text.
                            com.teltano.stimart.utils.Tools.sendEMailToSupport(context,
                                    context.getResources().getString(R.string.mail_subject_contact),
                                    context.getResources().getString(R.string.mail_serial_number) + " " +
                                            AppManager.getAppManager().getAndroidID() +
                                            context.getResources().getString(R.string.mail_app_name) + " " +
                                            AppManager.getAppManager().getAppFullDisplayName() +
                                            context.getResources().getString(R.string.mail_app_version) + " " +
                                            AppManager.getAppManager().getVersionNameAndCode() +
                                            context.getResources().getString(R.string.mail_android_version) + " " +
                                            Build.VERSION.RELEASE +
                                            context.getResources().getString(R.string.mail_phone_number) +
                                            context.getResources().getString(R.string.mail_request));
                        }
                    },
                    // Coordinates
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the coordinates text in a plain alert whose back button just
                            // closes it.
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.coordonnee_title))
                                    .setMessage(context.getString(R.string.coordonnee_value))
                                    .setNegativeButton(R.string.retour, null).show();
                        }
                    },
                    // Discover1
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each discover row opens its own link resource with ACTION_VIEW.
                            Uri uri = Uri.parse(context.getResources().getString(R.string.discover_link_1));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Discover2
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.discover_link_2));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Discover3
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.discover_link_3));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Discover4
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.discover_link_4));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Discover5
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.discover_link_5));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Share
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the share text through a chooser. The link resource goes
                            // through Html.fromHtml, so its markup is reduced to text before it is
                            // appended after the label and a blank line.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            String link = context.getResources().getString(R.string.share_app_label) + "\n\n" +
                                    Html.fromHtml(context.getResources().getString(R.string.share_app_link));
                            intent.putExtra(Intent.EXTRA_TEXT, link);
                            context.startActivity(Intent.createChooser(intent, ""));
                        }
                    },
                    // Rate
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Opens the store details page for this app's own package name through
                            // the market scheme.
                            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    },
                    // Facebook
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Facebook, Instagram, CGU and privacy rows each open their link
                            // resource with ACTION_VIEW.
                            Uri uri = Uri.parse(context.getResources().getString(R.string.facebook_link));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Instagram
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.instagram_link));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // CGU
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.cgu_link));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Privacy
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.privacy_policy_link));
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    },
                    // Legal notice
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Legal notice and intellectual property rows show their resource text
                            // in an alert with a back button.
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.legal_notice_title))
                                    .setMessage(context.getString(R.string.legal_notice_value))
                                    .setNegativeButton(R.string.retour, null).show();
                        }
                    },
                    // Intellectual property
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.intellectual_property_title))
                                    .setMessage(context.getString(R.string.intellectual_property_value))
                                    .setNegativeButton(R.string.retour, null).show();
                        }
                    },
                    // Send data to delete
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remove-data email: the device ID comes right after the serial-number
                            // label, with no space, followed by the request text.
                            com.teltano.stimart.utils.Tools.sendEMailToRemoveData(context,
                                    context.getResources().getString(R.string.mail_subject_remove),

                                    context.getResources().getString(R.string.mail_serial_number) +
                                            AppManager.getAppManager().getAndroidID() + context.getResources().getString(R.string.mail_request));
                        }
                    },
            };

            // Button confirm
            Button buttonConfirm = (Button) infoDialog.findViewById(R.id.button_confirm);
            // Confirm only dismisses, so the dialog remains cached for the next call.
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                }
            });

            InfoView infoView;
            String defineText;
            // displayedValuesId, displayedValues, displayedIcons, actions, and the displayedLabels
            // and icons resource arrays are all read by the same index i across 28 rows. Their
            // orders must match, and each resource array needs at least 28 entries.
            for (int i = 0; i < displayedValuesId.length; i++) {
                infoView = (InfoView) infoDialog.findViewById(displayedValuesId[i]);
                defineText = displayedValues[i];
                // A row is hidden when its value is null or "undefined", or when its label is
                // "undefined". For example, a label of "undefined" at index 9 hides
                // textViewAppVersion, so rows can be turned off through resources alone.
                if (defineText == null || defineText.equals("undefined") || displayedLabels[i].equals("undefined")) {
                    infoDialog.findViewById(displayedValuesId[i]).setVisibility(View.GONE);
                } else {
                    if(displayedValuesId[i] == R.id.textViewEndSub){
                        infoDialog.findViewById(displayedValuesId[i]).setVisibility(View.GONE);
                    }else {
                        // icons[i] is a drawable name resolved at runtime; getIdentifier gives 0
                        // when no drawable has that name. The row is configured with this leading
                        // icon and with displayedIcons[i] as a second icon, which is 0 for the 12
                        // information rows.
                        int resId = context.getResources().getIdentifier(icons[i], "drawable", context.getPackageName());
                        infoView.configure(context, displayedLabels[i], displayedValues[i], resId, displayedIcons[i]);
                        // Only rows with an action become clickable; the 12 information rows have
                        // none.
                        if (actions[i] != null) {
                            infoView.setOnClickListener(actions[i]);
                        }
                    }
                }
            }
        }

        // Shows the dialog only when it is not already on screen, so repeated calls do not stack.
        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }
    }


}
