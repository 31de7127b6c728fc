/*
 * Receives the user's gift list, or a failure; GiftListRespParser sends that same failure for both
 * server and parse errors.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

public interface GetMyGiftCallback extends IRequestCallBack {
    void getMyGiftFailure();

    void getMyGiftSuccess(MyGiftList<MyGiftInfo> giftList);
}
