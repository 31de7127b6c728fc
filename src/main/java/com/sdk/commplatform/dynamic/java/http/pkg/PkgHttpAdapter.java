/*
 * Sends the portal's four bundle requests and turns their XML replies into callback calls. Each
 * public method builds a form-style body with appID and authToken, plus a token for the three
 * per-user requests, and hands it with its action path to sendRequest. parseInterfaceRespXml later
 * receives that path, casts the callback to the type the action needs and wraps it in a fresh
 * parser. That parser fills a result from the reported tags and turns its success or error hooks
 * into calls on the callback.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.ExchangeCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Bundle (package) HTTP adapter: the bundles on offer, the user's subscribed bundles, the user's
 * gifts, and exchanging a code. parseInterfaceRespXml picks the parser by the action path.
 */
public class PkgHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "PkgHttpAdapter";
    /**
     * parseInterfaceRespXml matches serviceUrl against these same constants with equals, so one
     * edit here changes both the request path and its routing.
     */
    private static final String QUERY_BUNDLE_ACTION = "/tpf/i/queryBundle.action";
    private static final String GET_SUB_BUNDLE_ACTION = "/tpf/i/getSubBundle.action";
    private static final String GET_SUB_GIFT_LIST_ACTION = "/tpf/i/getSubGiftList.action";
    private static final String EXCHANGE_ACTION = "/tpf/i/exchange.action";

    /**
     * The only request without a token parameter; appID A and authToken K give the body
     * appID=A&authToken=K. This method appends both values without encoding.
     */
    public void queryBundle(IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "queryBundle request");
        // parseInterfaceRespXml casts the callback it gets for this action to GetPkgInfoCallback,
        // so a callback of another type fails there.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_BUNDLE_ACTION, params.toString(), null, null, callBack);
    }

    /**
     * Empty prefix, so the body begins at token=; the callback for this action is treated as a
     * GetPkgListCallback.
     */
    public void getSubBundle(String token, IRequestCallBack callBack) {
        sendWithToken(GET_SUB_BUNDLE_ACTION, "", token, callBack);
    }

    /**
     * Same shape as getSubBundle, but the callback for this action is cast to GetMyGiftCallback.
     */
    public void getSubGiftList(String token, IRequestCallBack callBack) {
        sendWithToken(GET_SUB_GIFT_LIST_ACTION, "", token, callBack);
    }

    /**
     * The prefix ends in &, so code C, token T, appID A and authToken K give
     * code=C&token=T&appID=A&authToken=K. The callback is cast to ExchangeCallback.
     */
    public void exchange(String code, String token, IRequestCallBack callBack) {
        sendWithToken(EXCHANGE_ACTION, "code=" + code + "&", token, callBack);
    }

    /** Posts prefix followed by token, appID and authToken. */
    private void sendWithToken(String action, String prefix, String token, IRequestCallBack callBack) {
        // Seeding the buffer with prefix puts extra parameters ahead of token; a prefix must be
        // empty or end in &, or two values run together.
        StringBuffer params = new StringBuffer(prefix);
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, action + " request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), action, params.toString(), null, null, callBack);
    }

    /**
     * Exact string match on serviceUrl; a path matching none of the four falls through and no
     * callback method is called. A callback of the wrong type for its action fails with
     * ClassCastException before any parsing.
     */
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

    /**
     * Each helper builds a new parser per reply, so result lists and cursor fields never carry
     * over between responses.
     */
    private void parseQueryBundleResp(Object obj, byte[] data, GetPkgInfoCallback callBack) {
        parseRespXml(obj, data, new QueryBundleRespParser(callBack));
    }

    private void parseSubBundleResp(Object obj, byte[] data, GetPkgListCallback callBack) {
        parseRespXml(obj, data, new SubBundleRespParser(callBack));
    }

    private void parseGiftListResp(Object obj, byte[] data, GetMyGiftCallback callBack) {
        parseRespXml(obj, data, new GiftListRespParser(callBack));
    }

    private void parseExchangeResp(Object obj, byte[] data, ExchangeCallback callBack) {
        parseRespXml(obj, data, new ExchangeRespParser(callBack));
    }

    /**
     * Handles the queryBundle reply: one BundleInfo per "bundle" element (bundleId, bundleKey, name,
     * price).
     */
    static class QueryBundleRespParser implements IParseRespXmlCallBack {

        final GetPkgInfoCallback callback;
        /**
         * Bundles are added in document order; if no bundle element appears, success passes an
         * empty list rather than null.
         */
        BundleList<BundleInfo> result = new BundleList<BundleInfo>();
        /** The bundle element being read, null outside one. */
        BundleInfo bundle;

        QueryBundleRespParser(GetPkgInfoCallback getPkgInfoCallback) {
            callback = getPkgInfoCallback;
        }

        /**
         * Delegates to the caller's callback and returns its answer unchanged.
         */
        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        /**
         * Clearing the cursor makes onStartTag skip fields that appear after this bundle closes,
         * instead of writing them onto the last one.
         */
        public void onEndTag(KXmlParser parser, String name) {
            if ("bundle".equals(name))
                bundle = null;
        }

        public void onGetResultCode(int operResultCode) {
        }

        /**
         * errorCode and errorDesc are dropped, as getPkgInfoFail takes no arguments.
         */
        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            callback.getPkgInfoFail();
        }

        public void onInterfaceSuccess(Object obj) {
            callback.getPkgInfoSuccess(result);
        }

        /**
         * A malformed reply gives the same call as a server error, so the caller cannot tell them
         * apart.
         */
        public void onParseXmlError() {
            callback.getPkgInfoFail();
        }

        /**
         * A bundle element holding bundleId 7 and price 1.99 yields one BundleInfo with bundleId
         * "7", price "1.99", and bundleKey and name null. Because the bundle is added before its
         * children are read, one with missing children still appears.
         */
        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            if ("bundle".equals(name)) {
                bundle = new BundleInfo();
                result.add(bundle);
            } else if (bundle == null) {
                // Outside a bundle, tags with child names, such as a stray name, are skipped.
                return;
            } else if ("bundleId".equals(name)) {
                // nextText returns the element's text, an empty string for an empty element, and
                // throws XmlPullParserException if the element holds child elements.
                bundle.bundleId = parser.nextText();
            } else if ("bundleKey".equals(name)) {
                bundle.bundleKey = parser.nextText();
            } else if ("name".equals(name)) {
                bundle.name = parser.nextText();
            } else if ("price".equals(name)) {
                bundle.price = parser.nextText();
            }
        }
    }

    /**
     * Handles the getSubBundle reply: one MyBundleInfo per "myBundle" element (bundleId, name,
     * expireTime).
     */
    static class SubBundleRespParser implements IParseRespXmlCallBack {

        final GetPkgListCallback callback;
        /**
         * One entry per myBundle in document order; empty when none appear.
         */
        MyBundleList<MyBundleInfo> result = new MyBundleList<MyBundleInfo>();
        /** The myBundle element being read, null outside one. */
        MyBundleInfo bundle;

        SubBundleRespParser(GetPkgListCallback getPkgListCallback) {
            callback = getPkgListCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        /**
         * Clears the cursor so bundleId, name or expireTime tags after this element are ignored.
         */
        public void onEndTag(KXmlParser parser, String name) {
            if ("myBundle".equals(name))
                bundle = null;
        }

        public void onGetResultCode(int operResultCode) {
        }

        /**
         * Error details are dropped; getPkgListFail has no parameters.
         */
        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            callback.getPkgListFail();
        }

        public void onInterfaceSuccess(Object obj) {
            callback.getPkgListSuccess(result);
        }

        /**
         * Parse failures and server errors reach the caller as the same call.
         */
        public void onParseXmlError() {
            callback.getPkgListFail();
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // Added before its children are read, so a myBundle lacking expireTime still appears
            // with that field null.
            if ("myBundle".equals(name)) {
                bundle = new MyBundleInfo();
                result.add(bundle);
            } else if (bundle == null) {
                return;
            } else if ("bundleId".equals(name)) {
                bundle.bundleId = parser.nextText();
            } else if ("name".equals(name)) {
                bundle.name = parser.nextText();
            } else if ("expireTime".equals(name)) {
                // expireTime is kept as raw text, not parsed into a date.
                bundle.expireTime = parser.nextText();
            }
        }
    }

    /**
     * Handles the getSubGiftList reply: one MyGiftInfo per "gift" element (giftId, name, code).
     */
    static class GiftListRespParser implements IParseRespXmlCallBack {

        final GetMyGiftCallback callback;
        /**
         * One entry per gift element in document order; empty when there are none.
         */
        MyGiftList<MyGiftInfo> result = new MyGiftList<MyGiftInfo>();
        /** The gift element being read, null outside one. */
        MyGiftInfo gift;

        GiftListRespParser(GetMyGiftCallback getMyGiftCallback) {
            callback = getMyGiftCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        /**
         * Clears the cursor so stray giftId, name or code tags after a gift are not applied to it.
         */
        public void onEndTag(KXmlParser parser, String name) {
            if ("gift".equals(name))
                gift = null;
        }

        public void onGetResultCode(int operResultCode) {
        }

        /**
         * Server error details are dropped; getMyGiftFailure takes none.
         */
        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            callback.getMyGiftFailure();
        }

        public void onInterfaceSuccess(Object obj) {
            callback.getMyGiftSuccess(result);
        }

        public void onParseXmlError() {
            callback.getMyGiftFailure();
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // A gift element holding giftId 3 and code X1 yields one MyGiftInfo with giftId "3",
            // code "X1" and name null.
            if ("gift".equals(name)) {
                gift = new MyGiftInfo();
                result.add(gift);
            } else if (gift == null) {
                return;
            } else if ("giftId".equals(name)) {
                gift.giftId = parser.nextText();
            } else if ("name".equals(name)) {
                gift.name = parser.nextText();
            } else if ("code".equals(name)) {
                gift.code = parser.nextText();
            }
        }
    }

    /**
     * Handles the exchange reply: the envelope's codes alone say whether the code was exchanged.
     */
    static class ExchangeRespParser implements IParseRespXmlCallBack {

        final ExchangeCallback callback;

        ExchangeRespParser(ExchangeCallback exchangeCallback) {
            callback = exchangeCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int operResultCode) {
        }

        /**
         * Unlike the list parsers, this passes the server's errorCode on to the caller.
         */
        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            callback.exchangeFail(errorCode);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.exchangeSuccess();
        }

        /**
         * A parse failure has no server code, so -1 is passed instead.
         */
        public void onParseXmlError() {
            callback.exchangeFail(-1);
        }

        /**
         * Every element is ignored, so any payload in the reply is discarded.
         */
        public void onStartTag(KXmlParser parser, String name) {
        }
    }
}
