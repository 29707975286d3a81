/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: e-mails to
 * the support, handed to the device's mail app.
 */
package com.teltano.stimart.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teltano.stimart.R;

public class Tools {

    public static void sendEMailToSupport(Context context, String subject, String body) {
        sendEMail(context, subject, body);
    }

    public static void sendEMailToRemoveData(Context context, String subject, String body) {
        sendEMail(context, subject, body);
    }

    private static void sendEMail(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.stimart_support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
