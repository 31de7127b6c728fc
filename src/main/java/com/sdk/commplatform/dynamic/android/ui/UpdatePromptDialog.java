/*
 * Builds a dialog from UpdateUiInfo that cannot be dismissed by back or an outside touch. The
 * message names the version code, and its wording depends on whether the update is mandatory.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;

/**
 * The update prompt: Update opens the package's address, Cancel tells the callback (when there is
 * one) whether the update was mandatory.
 */
public class UpdatePromptDialog {
    public static AlertDialog show(Activity activity, UpdateUiInfo uiInfo, UpdateToSdkCallback callback) {
        // Only the value 1 is mandatory; 0, 2 or any other value gives the optional message and
        // cancel path.
        boolean mandatory = uiInfo.getMandatoryUpdate() == 1;
        // When getUrl() is null or "", the patch URL is opened instead. For example, an empty url
        // with patchURL set opens patchURL.
        String url = TextUtils.isEmpty(uiInfo.getUrl()) ? uiInfo.getPatchURL() : uiInfo.getUrl();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(activity.getString(mandatory ? R.string.update_mandatory : R.string.update_optional, uiInfo.getVerCode()))
                .setPositiveButton(R.string.update_now, (d, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    // With no callback, Cancel just closes the dialog and reports nothing.
                    if (callback == null) {
                        return;
                    }
                    if (mandatory) {
                        callback.mandatoryUpdateCancel();
                    } else {
                        // An optional update's cancel always passes true.
                        callback.tipsUpdateCancel(true);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
