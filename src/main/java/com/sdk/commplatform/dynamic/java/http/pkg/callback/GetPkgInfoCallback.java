/*
 * Callback for a package-info request: getPkgInfoFail carries no details, while getPkgInfoSuccess
 * hands over a BundleList of BundleInfo entries.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

public interface GetPkgInfoCallback extends IRequestCallBack {
    void getPkgInfoFail();

    void getPkgInfoSuccess(BundleList<BundleInfo> bundleList);
}
