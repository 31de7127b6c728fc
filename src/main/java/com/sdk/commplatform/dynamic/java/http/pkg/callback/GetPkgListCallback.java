/*
 * Callback for a package-list request: getPkgListFail carries no details, while getPkgListSuccess
 * hands over a MyBundleList of MyBundleInfo entries.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;

public interface GetPkgListCallback extends IRequestCallBack {
    void getPkgListFail();

    void getPkgListSuccess(MyBundleList<MyBundleInfo> bundleList);
}
