/*
 * authSub sends the caller's token, together with the appID and auth token, as a parameter string
 * to the portal's HTTPS address. The reply comes back through parseInterfaceRespXml, which hands
 * only the authSub action to AuthSubRespParser. That parser reads no elements and turns the
 * envelope's outcome into AuthSuccess or AuthFail. The callback passed to authSub must be an
 * AuthSubscribe, because the reply path casts it.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

/**
 * Subscription HTTP adapter: asks the portal whether the signed-in user has subscribed to the
 * app (authSub).
 */
public class SubscribeHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "SubscribeHttpAdapter";
    private static final String AUTH_SUB_ACTION = "/tpf/i/authSub.action";

    public void authSub(String token, IRequestCallBack callBack) {
        // The token comes from the caller, while appID and authToken come from the base adapter's
        // current values.
        StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "authSub request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTH_SUB_ACTION, params.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // Replies for other actions are dropped without calling any callback.
        if (serviceUrl.equals(AUTH_SUB_ACTION))
            parseAuthSubResp(obj, data, (AuthSubscribe) callBack);
    }

    private void parseAuthSubResp(Object obj, byte[] data, AuthSubscribe callBack) {
        parseRespXml(obj, data, new AuthSubRespParser(callBack));
    }

    /**
     * Handles the authSub reply: the envelope's codes alone say whether the subscription holds.
     */
    static class AuthSubRespParser implements IParseRespXmlCallBack {

        final AuthSubscribe callback;

        AuthSubRespParser(AuthSubscribe authSubscribe) {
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
            // Only the code is passed on; the server's description is not.
            callback.AuthFail(errorCode);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.AuthSuccess();
        }

        public void onParseXmlError() {
            // A reply that cannot be parsed fails with code -1.
            callback.AuthFail(-1);
        }

        /**
         * No element is read, because the outcome alone answers the check.
         */
        public void onStartTag(KXmlParser parser, String name) {
        }
    }
}
