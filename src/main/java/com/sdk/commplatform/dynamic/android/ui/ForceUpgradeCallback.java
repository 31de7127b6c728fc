/*
 * ForceUpgradeDialog calls onCancel from its Cancel button, shown only when cancelable.
 */
package com.sdk.commplatform.dynamic.android.ui;

public interface ForceUpgradeCallback {
    void onCancel();
}
