package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the session refresh reply: the new token and its expires value.
 */
class LoginHttpAdapter$3 implements IParseRespXmlCallBack {

    final SessionRefreshCallback callback;
    String token;
    int expires;

    LoginHttpAdapter$3(SessionRefreshCallback sessionRefreshCallback) {
        callback = sessionRefreshCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.sessionRefreshFailure(errorCode);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.sessionRefreshSuccess(token, expires);
    }

    public void onParseXmlError() {
        callback.sessionRefreshFailure(-1);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("token".equals(name))
            token = parser.nextText();
        else if ("expires".equals(name))
            expires = AbstractHttpAdapter.toInt(parser.nextText());
    }
}
