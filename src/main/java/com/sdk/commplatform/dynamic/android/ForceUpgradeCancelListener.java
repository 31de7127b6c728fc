/*
 * When a forced upgrade prompt is cancelled, sets the persisted dynamic forced-upgrade flag to
 * true in the app context's preferences, keeping the upgrade marked as needed.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;

class ForceUpgradeCancelListener implements ForceUpgradeCallback{

    final Commplatform platform;

    ForceUpgradeCancelListener(Commplatform commplatform){
        platform = commplatform;
    }

    @Override
    public void onCancel() {
        SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
    }
}
