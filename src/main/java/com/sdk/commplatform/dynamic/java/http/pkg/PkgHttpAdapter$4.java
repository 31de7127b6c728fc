package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.ExchangeCallback;

import org.kxml2.io.KXmlParser;

/**
 * Handles the exchange reply: the envelope's codes alone say whether the code was exchanged.
 */
class PkgHttpAdapter$4 implements IParseRespXmlCallBack {

    final ExchangeCallback callback;

    PkgHttpAdapter$4(ExchangeCallback exchangeCallback) {
        callback = exchangeCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.exchangeFail(errorCode);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.exchangeSuccess();
    }

    public void onParseXmlError() {
        callback.exchangeFail(-1);
    }

    public void onStartTag(KXmlParser parser, String name) {
    }
}
