package com.sdk.commplatform.dynamic.android.ui;

/**
 * The update prompt's cancel buttons.
 */
public interface UpdateToSdkCallback {
    void tipsUpdateCancel(boolean isNeedUpdate);

    void mandatoryUpdateCancel();
}
