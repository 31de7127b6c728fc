/*
 * Two-outcome callback: one success method and one failure method, neither taking arguments.
 */
package com.sdk.commplatform.dynamic.android.ui;

public interface IGameShellToSdkCallBack {
    void initAndAuthSubSuccess();

    void initOrAuthSubFailed();
}
