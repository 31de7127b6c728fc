package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

/**
 * Asks the player to restart the game on the new SDK. Restart clears the pending upgrade and
 * closes the game; Cancel (where offered) tells the callback, and the upgrade stays pending.
 */
public class ForceUpgradeDialog {
    public static AlertDialog show(Activity activity, boolean cancelable, ForceUpgradeCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.force_upgrade_message)
                .setPositiveButton(R.string.force_upgrade_restart, (d, which) -> {
                    SDKSharePreference.setIsNeedDynamicForceUpgrade(activity, false);
                    activity.finish();
                })
                .setCancelable(false);
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel, (d, which) -> callback.onCancel());
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
