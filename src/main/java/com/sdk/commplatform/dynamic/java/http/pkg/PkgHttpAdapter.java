package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.ExchangeCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Bundle (package) HTTP adapter: the bundles on offer, the user's subscribed bundles, the user's
 * gifts, and exchanging a code. parseInterfaceRespXml picks the parser by the action path.
 */
public class PkgHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "PkgHttpAdapter";
    private static final String QUERY_BUNDLE_ACTION = "/tpf/i/queryBundle.action";
    private static final String GET_SUB_BUNDLE_ACTION = "/tpf/i/getSubBundle.action";
    private static final String GET_SUB_GIFT_LIST_ACTION = "/tpf/i/getSubGiftList.action";
    private static final String EXCHANGE_ACTION = "/tpf/i/exchange.action";

    public void queryBundle(IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "queryBundle request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_BUNDLE_ACTION, params.toString(), null, null, callBack);
    }

    public void getSubBundle(String token, IRequestCallBack callBack) {
        sendWithToken(GET_SUB_BUNDLE_ACTION, "", token, callBack);
    }

    public void getSubGiftList(String token, IRequestCallBack callBack) {
        sendWithToken(GET_SUB_GIFT_LIST_ACTION, "", token, callBack);
    }

    public void exchange(String code, String token, IRequestCallBack callBack) {
        sendWithToken(EXCHANGE_ACTION, "code=" + code + "&", token, callBack);
    }

    /** Posts prefix followed by token, appID and authToken. */
    private void sendWithToken(String action, String prefix, String token, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer(prefix);
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, action + " request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), action, params.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        if (serviceUrl.equals(QUERY_BUNDLE_ACTION)) {
            parseQueryBundleResp(obj, data, (GetPkgInfoCallback) callBack);
        } else if (serviceUrl.equals(GET_SUB_BUNDLE_ACTION)) {
            parseSubBundleResp(obj, data, (GetPkgListCallback) callBack);
        } else if (serviceUrl.equals(GET_SUB_GIFT_LIST_ACTION)) {
            parseGiftListResp(obj, data, (GetMyGiftCallback) callBack);
        } else if (serviceUrl.equals(EXCHANGE_ACTION)) {
            parseExchangeResp(obj, data, (ExchangeCallback) callBack);
        }
    }

    private void parseQueryBundleResp(Object obj, byte[] data, GetPkgInfoCallback callBack) {
        parseRespXml(obj, data, new PkgHttpAdapter$1(callBack));
    }

    private void parseSubBundleResp(Object obj, byte[] data, GetPkgListCallback callBack) {
        parseRespXml(obj, data, new PkgHttpAdapter$2(callBack));
    }

    private void parseGiftListResp(Object obj, byte[] data, GetMyGiftCallback callBack) {
        parseRespXml(obj, data, new PkgHttpAdapter$3(callBack));
    }

    private void parseExchangeResp(Object obj, byte[] data, ExchangeCallback callBack) {
        parseRespXml(obj, data, new PkgHttpAdapter$4(callBack));
    }
}
