/*
 * Sends a phone number to either of two subscription actions and reports the reply. Both public
 * methods go through send, which builds one form string of appID, authToken and phoneNumber and
 * posts it to the chosen path with no body. Replies from either path are read by a fresh
 * AuthSubRespParser, which keeps the expires text and forwards the outcome to AuthSubCallback.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Auth-subscription HTTP adapter: checks (authSubExt) and re-checks after the SMS
 * (queryAuthSubExt) whether a phone number's subscription is valid. Both replies are read alike.
 */
public class AuthSubHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "AuthSubHttpAdapter";
    private static final String AUTH_SUB_EXT_ACTION = "/tpf/i/authSubExt.action";
    private static final String QUERY_AUTH_SUB_EXT_ACTION = "/tpf/i/queryAuthSubExt.action";

    /**
     * callBack should be an AuthSubCallback, since parseInterfaceRespXml casts the reply's
     * callback to that type.
     */
    public void authSubExt(String phoneNumber, IRequestCallBack callBack) {
        send(AUTH_SUB_EXT_ACTION, phoneNumber, callBack);
    }

    public void queryAuthSubExt(String phoneNumber, IRequestCallBack callBack) {
        send(QUERY_AUTH_SUB_EXT_ACTION, phoneNumber, callBack);
    }

    private void send(String action, String phoneNumber, IRequestCallBack callBack) {
        // Produces appID=<id>&authToken=<token>&phoneNumber=<number>; a null phoneNumber is
        // appended as the text "null".
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        params.append("&phoneNumber=").append(phoneNumber);
        Logger.d(TAG, action + " phoneNumber = " + phoneNumber);
        // The parameters go as the form string; the body argument is null.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), action, params.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // Both paths share one parser because their replies have the same fields; other paths get
        // no callback.
        if (serviceUrl.equals(AUTH_SUB_EXT_ACTION) || serviceUrl.equals(QUERY_AUTH_SUB_EXT_ACTION))
            parseAuthSubResp(obj, data, (AuthSubCallback) callBack);
    }

    private void parseAuthSubResp(Object obj, byte[] data, AuthSubCallback callBack) {
        parseRespXml(obj, data, new AuthSubRespParser(callBack));
    }

    /**
     * Handles the authSubExt and queryAuthSubExt replies: success carries the subscription's expires
     * text, a failure the code and operDesc.
     */
    static class AuthSubRespParser implements IParseRespXmlCallBack {

        final AuthSubCallback callback;
        /**
         * Null until an expires element is read; success without one passes null.
         */
        String expires;

        AuthSubRespParser(AuthSubCallback authSubCallback) {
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
            // The parser argument is not used; only the envelope's code and description reach the
            // callback.
            callback.authSubFailed(errorCode, errorDesc);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.authSubSuccess(expires);
        }

        public void onParseXmlError() {
            // An unparseable reply is reported as code -1 with a null message.
            callback.authSubFailed(-1, null);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // Only expires is kept; every other element of the reply is skipped.
            if ("expires".equals(name))
                expires = parser.nextText();
        }
    }
}
