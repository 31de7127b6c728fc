package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginRequestCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * The auto-login prompt: it shows for a moment (naming a guest), offering Switch account (and
 * Bind account for a guest), then logs in with the kept session. autoLogin alone is the silent
 * form. The callback hears unLocked first, then the outcome (Bind account: the page unlocks).
 */
public class AutoLoginDialog implements AutoLoginRequestCallback {
    /** How long the prompt shows before the auto-login starts. */
    public static final long PROMPT_MILLIS = 2000;

    private final AutoLoginAndSwitchAccountCallBack callback;

    private AutoLoginDialog(AutoLoginAndSwitchAccountCallBack callback) {
        this.callback = callback;
    }

    public static void autoLogin(String token, AutoLoginAndSwitchAccountCallBack callback) {
        new LoginHttpAdapter().autoLogin(token, new AutoLoginDialog(callback));
    }

    public static AlertDialog show(Activity activity, String account, boolean guest, String token,
                                   AutoLoginAndSwitchAccountCallBack callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                // Only a guest login keeps a name (GuestLoginResultCallback); an account login keeps none.
                .setMessage(guest ? activity.getString(R.string.auto_login_message, account)
                        : activity.getString(R.string.auto_login_message_account))
                .setNegativeButton(R.string.switch_account, (d, which) -> {
                    callback.unLocked();
                    callback.switchAccount();
                })
                .setCancelable(false);
        if (guest) {
            // The guest page it opens holds the operation lock until it is left.
            builder.setNeutralButton(R.string.bind_account, (d, which) -> callback.guestToAccount());
        }
        AlertDialog dialog = builder.create();
        activity.runOnUiThread(() -> {
            dialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    autoLogin(token, callback);
                }
            }, PROMPT_MILLIS);
        });
        return dialog;
    }

    @Override
    public void autoLoginSuccess(AutoLoginResultModel model) {
        callback.unLocked();
        callback.autoLoginSuccess(model);
    }

    @Override
    public void autoLoginFail(int resultCode) {
        callback.unLocked();
        callback.autoLoginFail(resultCode);
    }

    @Override
    public void onConnectError(Object requestTag, int errorCode) {
        autoLoginFail(errorCode);
    }

    @Override
    public void onHttpError(Object requestTag, int statusCode) {
        autoLoginFail(statusCode);
    }

    @Override
    public void onRequestTimeout(Object requestTag) {
        autoLoginFail(-1);
    }

    @Override
    public void onCanceled(Object requestTag) {
        autoLoginFail(-1);
    }

    @Override
    public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc) {
        autoLoginFail(resultCode);
        return false;
    }
}
