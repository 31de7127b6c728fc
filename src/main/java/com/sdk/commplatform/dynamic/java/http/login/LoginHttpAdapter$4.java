package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginRequestCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the autoLogin reply: token, expires and account into an AutoLoginResultModel.
 */
class LoginHttpAdapter$4 implements IParseRespXmlCallBack {

    final AutoLoginRequestCallback callback;
    AutoLoginResultModel result = new AutoLoginResultModel();

    LoginHttpAdapter$4(AutoLoginRequestCallback autoLoginRequestCallback) {
        callback = autoLoginRequestCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.autoLoginFail(errorCode);
    }

    public void onInterfaceSuccess(Object obj) {
        callback.autoLoginSuccess(result);
    }

    public void onParseXmlError() {
        callback.autoLoginFail(-1);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("token".equals(name))
            result.token = parser.nextText();
        else if ("expires".equals(name))
            result.expires = AbstractHttpAdapter.toInt(parser.nextText());
        else if ("account".equals(name))
            result.account = parser.nextText();
    }
}
