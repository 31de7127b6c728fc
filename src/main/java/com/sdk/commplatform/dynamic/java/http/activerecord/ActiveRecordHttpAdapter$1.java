package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the activeRecord reply: the outcome with the envelope's operDesc.
 */
class ActiveRecordHttpAdapter$1 implements IParseRespXmlCallBack {

    final ActiveRecordCallback callback;
    String operDesc;

    ActiveRecordHttpAdapter$1(ActiveRecordCallback activeRecordCallback) {
        callback = activeRecordCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.ActiveRecordFail(errorCode, errorDesc);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.ActiveRecordSuccess(operDesc);
    }

    public void onParseXmlError() {
        callback.ActiveRecordFail(-1, null);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("operDesc".equals(name))
            operDesc = parser.nextText();
    }
}
