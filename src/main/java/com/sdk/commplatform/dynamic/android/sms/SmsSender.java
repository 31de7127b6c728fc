/*
 * Registers a receiver for a private sent action, then gives SmsManager a PendingIntent that
 * broadcasts that action. The receiver reads the system's result code, unregisters itself and
 * calls the callback. If building or sending throws, send unregisters the receiver and reports the
 * failure itself.
 */
package com.sdk.commplatform.dynamic.android.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Sends one text message and reports, once, whether the system sent it (RESULT_OK) or not.
 */
public class SmsSender {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "SmsSender";

    /**发送结果广播*/
    public static final String ACTION_SMS_SENT = "com.sdk.commplatform.dynamic.SMS_SENT";

    /**接收一次发送结果后注销自己*/
    static class SentReceiver extends BroadcastReceiver {
        private final ISendSmsStatusCallBack callBack;

        SentReceiver(ISendSmsStatusCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code is the one the system set on the sent broadcast: only RESULT_OK
            // counts as sent, and any other code goes to sendSmsStatusFailed.
            int resultCode = getResultCode();
            Logger.d(TAG, "sms sent resultCode = " + resultCode);
            // Unregistering before calling back means this receiver reacts to one broadcast at
            // most.
            context.unregisterReceiver(this);
            if (resultCode == Activity.RESULT_OK) {
                callBack.sendSmsStatusSuccess();
            } else {
                callBack.sendSmsStatusFailed();
            }
        }
    }

    /**发送短信
     * {@linkplain Context}
     * @param destination 目标号码
     * @param text 内容
     * @param callBack 发送结果*/
    public static void send(Context context, String destination, String text, ISendSmsStatusCallBack callBack) {
        // The application context outlives a finishing activity, so the receiver stays registered
        // until the result comes. The given context is used only when getApplicationContext
        // returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SentReceiver receiver = new SentReceiver(callBack);
        IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
        // The exported flag exists from API 33. RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
        try {
            // setPackage makes the broadcast explicit to this app, so the not-exported receiver
            // still gets it.
            Intent sentIntent = new Intent(ACTION_SMS_SENT).setPackage(appContext.getPackageName());
            // Request code 0 and an identical intent give the same PendingIntent on every call.
            // FLAG_IMMUTABLE stops the system or SmsManager from changing it.
            PendingIntent sentPI = PendingIntent.getBroadcast(appContext, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
            Logger.d(TAG, "send to " + destination);
            // The delivery intent is null, so only the sent result is reported, never delivery to
            // the handset.
            SmsManager.getDefault().sendTextMessage(destination, null, text, sentPI, null);
        } catch (Exception e) {
            Logger.e(TAG, "send e = ", e);
            // No broadcast will come after a throw, so the registration is undone here before
            // reporting failure.
            appContext.unregisterReceiver(receiver);
            callBack.sendSmsStatusFailed();
        }
    }
}
