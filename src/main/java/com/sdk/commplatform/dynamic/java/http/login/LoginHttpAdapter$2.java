package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the guestLogin reply: token, expires, loginType and account into a
 * GuestLoginResultModel.
 */
class LoginHttpAdapter$2 implements IParseRespXmlCallBack {

    final GuestLoginCallback callback;
    GuestLoginResultModel result = new GuestLoginResultModel();

    LoginHttpAdapter$2(GuestLoginCallback guestLoginCallback) {
        callback = guestLoginCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.gusetloginFailure(errorCode);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.gusetloginSuccess(result);
    }

    public void onParseXmlError() {
        callback.gusetloginFailure(-1);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("token".equals(name))
            result.token = parser.nextText();
        else if ("expires".equals(name))
            result.expires = AbstractHttpAdapter.toInt(parser.nextText());
        else if ("loginType".equals(name))
            result.loginType = parser.nextText();
        else if ("account".equals(name))
            result.account = parser.nextText();
    }
}
