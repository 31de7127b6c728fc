package com.sdk.commplatform.dynamic.java.http.authsub;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the authSubExt and queryAuthSubExt replies: success carries the subscription's expires
 * text, a failure the code and operDesc.
 */
class AuthSubHttpAdapter$1 implements IParseRespXmlCallBack {

    final AuthSubCallback callback;
    String expires;

    AuthSubHttpAdapter$1(AuthSubCallback authSubCallback) {
        callback = authSubCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.authSubFailed(errorCode, errorDesc);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.authSubSuccess(expires);
    }

    public void onParseXmlError() {
        callback.authSubFailed(-1, null);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("expires".equals(name))
            expires = parser.nextText();
    }
}
