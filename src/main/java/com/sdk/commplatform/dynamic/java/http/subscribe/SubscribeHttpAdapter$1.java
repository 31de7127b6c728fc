package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;

import org.kxml2.io.KXmlParser;

/**
 * Handles the authSub reply: the envelope's codes alone say whether the subscription holds.
 */
class SubscribeHttpAdapter$1 implements IParseRespXmlCallBack {

    final AuthSubscribe callback;

    SubscribeHttpAdapter$1(AuthSubscribe authSubscribe) {
        callback = authSubscribe;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.AuthFail(errorCode);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.AuthSuccess();
    }

    public void onParseXmlError() {
        callback.AuthFail(-1);
    }

    public void onStartTag(KXmlParser parser, String name) {
    }
}
