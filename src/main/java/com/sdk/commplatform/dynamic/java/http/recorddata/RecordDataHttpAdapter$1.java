package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the recordData and recordData2 replies: the outcome with the envelope's operDesc.
 */
class RecordDataHttpAdapter$1 implements IParseRespXmlCallBack {

    final RecordDataCallback callback;
    String operDesc;

    RecordDataHttpAdapter$1(RecordDataCallback recordDataCallback) {
        callback = recordDataCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.recordDataFailed(errorCode, errorDesc);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.recordDataSuccess(operDesc);
    }

    public void onParseXmlError() {
        callback.recordDataFailed(-1, null);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("operDesc".equals(name))
            operDesc = parser.nextText();
    }
}
