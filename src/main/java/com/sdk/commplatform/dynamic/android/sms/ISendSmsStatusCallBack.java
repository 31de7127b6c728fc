package com.sdk.commplatform.dynamic.android.sms;

/**
 * Outcome of one SmsSender.send: the system reported the message sent, or it failed.
 */
public interface ISendSmsStatusCallBack {
    void sendSmsStatusFailed();

    void sendSmsStatusSuccess();
}
