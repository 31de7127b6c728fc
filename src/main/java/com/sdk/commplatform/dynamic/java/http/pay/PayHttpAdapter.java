/*
 * Sends the SDK's pay requests to the portal HTTPS address and turns each XML reply into a call on
 * a typed callback. Order checks, balance and SKU queries, and SMS codes are sent as query
 * strings, and the direct pay order is sent as an XML body taken from its model. Replies come back
 * through parseInterfaceRespXml, which chooses a parser by comparing the action path with the
 * constants below and casts the callback to the matching type. Each reply gets a new parser that
 * fills a result model from start tags and then reports success or failure. The SKU parser also
 * rewrites the local SKU table and the saved timestamp.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import android.content.Context;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.SkuDetail;

import java.io.IOException;
import java.util.Iterator;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Passes itself as the first argument of every sendRequest call, and the reply parsers keep a
 * reference back to it.
 */
public class PayHttpAdapter extends AbstractHttpAdapter implements
		IPayHttpAdapter {
    private static final String TAG = "PayHttpAdapter";
	public static final String CONFIRM_PAY_FAILED = "confirmPayFailed";
	public static final String CONFIRM_PAY_SUCCESS = "confirmPaySuccess";
	public static final String CONFIRM_PAY = "confirmPay";

	/**
	 * Action paths appended to the portal HTTPS address. parseInterfaceRespXml matches replies
	 * against these same constants, so changing a path here also changes which parser handles its
	 * reply.
	 */
	public static final String SEND_SMS_ACTION = "/tpf/i/sendSmsVerifyCode.action";
	public static final String UNI_PAY_ACTION = "/tpf/i/pay.action";
	public static final String UNI_PAYASYN_ACTION = "/tpf/i/payasyn.action";
	public static final String GET_GAME_COIN_BALANCE = "/tpf/i/getGameCoinBalance.action";
	public static final String BUY_GAME_COIN_ACTION = "/tpf/i/buyGameCoin.action";
	public static final String SKU_DETAIL_ACTION = "/tpf/i/querySkuList.action";
	public static final String UNI_PAY_EXT_ACTION = "/tpf/i/directPay.action";
	public static final String GET_ORDER = "/tpf/i/getOrder.action";

	@Override
	public void checkPaySuccess(String orderId, String token, String appId,
			IRequestCallBack callBack) {
        // The reply goes to GET_ORDER and is parsed by CheckPaySuccessRespParser, so callBack must
        // be a CheckPaySuccessCallback or the cast in parseInterfaceRespXml fails.
        StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&orderID=").append(orderId);
        params.append("&appID=").append(appId);
        // The authToken value is read through JniUtils from the platform's JNI database directory,
        // so Commplatform must already hold a context when this runs.
        params.append("&authToken=").append(JniUtils.getAuthToken( PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        // Only orderID and appID are logged; the token and authToken are kept out of the log.
        Logger.d(TAG, "checkPaySuccess orderID = " + orderId + ", appID = " + appId);
		
		// The request goes out as a query string with a null byte body, unlike directPay, which
		// sends a body and a null string.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_ORDER,
				params.toString(), null,null, callBack);
	}

	@Override
	public void directPay(UnipayExtModel model,IRequestCallBack callBack) {
	
		// A null model sends nothing, and the callback is never called.
		if(model != null){
			
			// The model writes its own XML. getBytes() with no argument encodes it in the platform
			// default charset.
			String xml = model.toXML();
			Logger.d(TAG, "directPay in = " + xml);
			
			// The reply comes back under UNI_PAY_EXT_ACTION and is handled by DirectPayRespParser,
			// so callBack must be a DirectPayCallback.
			sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), UNI_PAY_EXT_ACTION,
					null, xml.getBytes(),null, callBack);
			
		}
		
	}

	@Override
	public void getVirtualBalance(String token,IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&authToken=").append(JniUtils.getAuthToken( PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        // The appID is not a parameter here; it is the one stored in shared preferences at init,
        // read with the platform context.
        params.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext()));
        Logger.d(TAG, "getVirtualBalance request");
        
		// The reply is parsed by VirtualBalanceRespParser, so callBack must be a
		// GetVirtualBalanceCallback.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GAME_COIN_BALANCE,
				params.toString(), null,null, callBack);
	}

	@Override
	protected void parseInterfaceRespXml(Object obj, String serviceUrl,
			Map params, byte[] data, IRequestCallBack callBack) {
        // serviceUrl carries the action path alone, not the full address, which is why it can be
        // compared with the short constants.
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // Logs the whole reply, decoded in the platform default charset.
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(data));
        
		// Each branch casts callBack to the type its parser needs; a mismatched callback throws
		// ClassCastException here. A path that matches none of the five branches is dropped, and
		// no callback is called.
		if (serviceUrl.equals(GET_ORDER)) {
			parseCheckPaySuccessResp(obj, params, data,
					(CheckPaySuccessCallback) callBack);

		} else if (serviceUrl.equals(GET_GAME_COIN_BALANCE)) {
			parseVirtualBalanceResp(obj, params, data,
					(GetVirtualBalanceCallback) callBack);
		} else if (serviceUrl.equals(SKU_DETAIL_ACTION)) {
			
			parseSkuDetailResp(obj, params, data,
					(QuerySkuDetailCallback) callBack);
		} else if (serviceUrl.equals(UNI_PAY_EXT_ACTION)) {
			parseDirectPayResp(obj, params, data,(DirectPayCallback)callBack);
		} else if(serviceUrl.equals(SEND_SMS_ACTION)){
			parseSendSmsResp(obj, params, data,(SendSmsCallback)callBack);
		}
		
	}

	@Override
	public void querySkuDetail(String appID, String authToken, String timeStamp,
			IRequestCallBack callBack) {
		// The timeStamp goes to the server with the request; the reply's own timeStamp is later
		// compared with the saved one to decide whether the local SKU table is rewritten.
		StringBuffer params = new StringBuffer();
		params.append("appID=").append(appID);
        params.append("&authToken=").append(JniUtils.getAuthToken( PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        params.append("&timeStamp=").append(timeStamp);
        
        Logger.d(TAG, "querySkuDetail appID = " + appID + ", timeStamp = " + timeStamp);
        
		// The reply is parsed by SkuDetailRespParser, so callBack must be a
		// QuerySkuDetailCallback.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SKU_DETAIL_ACTION,
				params.toString(), null,null, callBack);

	}

	private void parseCheckPaySuccessResp(Object obj, Map params, byte[] data,
			CheckPaySuccessCallback callBack) {

		// Each parse helper builds a new parser bound to the callback, so no result or partial SKU
		// carries over from one reply to the next.
		parseRespXml(obj, data, new CheckPaySuccessRespParser(this, callBack));

	}

	private void parseVirtualBalanceResp(Object obj, Map params, byte[] data,
			GetVirtualBalanceCallback callBack) {

		parseRespXml(obj, data, new VirtualBalanceRespParser(this, callBack));

	}

	private void parseDirectPayResp(Object obj, Map params, byte[] data,
			DirectPayCallback callBack) {
		parseRespXml(obj, data, new DirectPayRespParser(this, callBack));

	}

	private void parseSkuDetailResp(Object obj, Map params, byte[] data,
			QuerySkuDetailCallback callBack) {

		parseRespXml(obj, data, new SkuDetailRespParser(this, callBack));

	}

	private void parseSendSmsResp(Object obj, Map params, byte[] data,
			SendSmsCallback callBack) {
		parseRespXml(obj, data, new SendSmsRespParser(this, callBack));

	}

	@Override
	public void sendSms(String action, String msisdn, double price,
			IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// Unlike the other requests, this one carries no token or authToken, only the action, the
		// number and the amount.
		params.append("action=").append(action);
		params.append("&msisdn=").append(msisdn);
		// The double is appended in Java's Double string form, so a price of 2 is sent as "2.0"
		// and 1.5 as "1.5".
		params.append("&amount=").append(price);
		
        Logger.d(TAG, "sendSms param = " + params.toString());
        
		// The reply is parsed by SendSmsRespParser, so callBack must be a SendSmsCallback.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SEND_SMS_ACTION, params.toString(), null,null, callBack);
	}

    /**
     * Collects operDesc and transactionID into a SendSmsResultModel. A common error passes its
     * code and description on and returns true; an interface error or an XML parse error becomes a
     * plain sendSmsFail with no detail.
     */
    static class SendSmsRespParser implements IParseRespXmlCallBack {

        final PayHttpAdapter adapter;
        final SendSmsCallback callback;
        /**
         * Created empty in the constructor, filled as tags arrive, and handed whole to
         * sendSmsSuccess.
         */
        SendSmsResultModel result;

        SendSmsRespParser(PayHttpAdapter adapter, SendSmsCallback callback)
        {
            this.adapter = adapter;
            this.callback = callback;
            result = new SendSmsResultModel();
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc)
        {
            Logger.d("PayHttpAdapter", "parserSendSmsResult onCommonInterfaceError");
            callback.onCommonInterfaceError(obj, resultCode, desc);
            return true;
        }

        /**
         * End tags carry nothing this parser needs; every value is taken at its start tag.
         */
        public void onEndTag(KXmlParser kxmlparser, String name)
        {
        }

        public void onGetResultCode(int operResultCode)
        {
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser kxmlparser, int errorCode, String errorDesc)
        {
            Logger.d("PayHttpAdapter", "parserSendSmsResult onInterfaceError");
            callback.sendSmsFail();
        }

        public void onInterfaceSuccess(Object obj)
        {
            callback.sendSmsSuccess(result);
        }

        public void onParseXmlError()
        {
            callback.sendSmsFail();
        }

        /**
         * Matches on kxmlparser.getName() rather than the name argument. nextText reads the
         * element's text and leaves the parser on its end tag. Other tags are skipped, so their
         * fields keep the model's starting values.
         */
        public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
        {
            if ("operDesc".equals(kxmlparser.getName()))
            {
                result.operDesc = kxmlparser.nextText();
            } else
            if ("transactionID".equals(kxmlparser.getName()))
                result.transactionID = kxmlparser.nextText();
        }
    }

    /**
     * Fills a UnipayExtResultModel for the direct pay reply. It forwards common errors with their
     * code and description and returns true. Interface errors and parse errors both end in
     * directPayFail.
     */
    static class DirectPayRespParser
        implements IParseRespXmlCallBack
    {

        final PayHttpAdapter adapter;
        final DirectPayCallback callback;
        UnipayExtResultModel result;

        DirectPayRespParser(PayHttpAdapter adapter, DirectPayCallback callback)
        {
            this.adapter = adapter;
            this.callback = callback;
            result = new UnipayExtResultModel();
        }

        /**
         * Same as the SMS parser: the code and description reach the callback, and the method
         * returns true.
         */
        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc)
        {
            callback.onCommonInterfaceError(obj, resultCode, desc);
            return true;
        }

        public void onEndTag(KXmlParser kxmlparser, String name)
        {
        }

        public void onGetResultCode(int operResultCode)
        {
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser kxmlparser, int errorCode, String errorDesc)
        {
            callback.directPayFail();
        }

        public void onInterfaceSuccess(Object obj)
        {
            callback.directPaySuccess(result);
        }

        public void onParseXmlError()
        {
            callback.directPayFail();
        }

        /**
         * Each field is set only when its tag appears; a tag the reply leaves out keeps the
         * model's starting value.
         */
        public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
        {
            if ("operDesc".equals(kxmlparser.getName()))
            {
                result.operDesc = kxmlparser.nextText();
            } else
            if ("consumeStreamId".equals(kxmlparser.getName()))
            {
                result.consumeStreamId = kxmlparser.nextText();
            } else
            if ("isTest".equals(kxmlparser.getName()))
            {
                result.isTest = kxmlparser.nextText();
            } else
            if ("receiver".equals(kxmlparser.getName()))
            {
                result.receiver = kxmlparser.nextText();
            } else
            if ("content".equals(kxmlparser.getName()))
            {
                result.content = kxmlparser.nextText();
            } else
            if ("chargeAmount".equals(kxmlparser.getName()))
            {
                // The amount text is parsed as a double, so "0.99" becomes 0.99;
                // chargeAmountIncVAT, chargeAmountExclVAT and share below follow the same rule.
                String str = kxmlparser.nextText();
                if (str != null)
                    result.chargeAmount = Double.parseDouble(str);
            } else
            if ("chargeAmountIncVAT".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null)
                    result.chargeAmountIncVAT = Double.parseDouble(str);
            } else
            if ("chargeAmountExclVAT".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null)
                    result.chargeAmountExclVAT = Double.parseDouble(str);
            } else
            if ("share".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null)
                    result.share = Double.parseDouble(str);
            }
        }
    }

    /**
     * Reads the game coin balance reply into a GetVirtualBalanceModel. On success the model goes
     * to getVirtualBalanceSuccess; every failure path calls getVirtualBalanceFail with no detail.
     */
    static class VirtualBalanceRespParser
        implements IParseRespXmlCallBack
    {

        final PayHttpAdapter adapter;
        final GetVirtualBalanceCallback callback;
        GetVirtualBalanceModel result;

        VirtualBalanceRespParser(PayHttpAdapter adapter, GetVirtualBalanceCallback callback)
        {
            this.adapter = adapter;
            this.callback = callback;
            result = new GetVirtualBalanceModel();
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc)
        {
            // The common error becomes a plain failure: code and description are dropped, and false
            // is returned.
            callback.getVirtualBalanceFail();
            return false;
        }

        public void onEndTag(KXmlParser kxmlparser, String name)
        {
        }

        public void onGetResultCode(int operResultCode)
        {
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser kxmlparser, int errorCode, String errorDesc)
        {
            callback.getVirtualBalanceFail();
        }

        public void onInterfaceSuccess(Object obj)
        {
            callback.getVirtualBalanceSuccess(result);
        }

        public void onParseXmlError()
        {
            callback.getVirtualBalanceFail();
        }

        public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
        {
            if ("operDesc".equals(kxmlparser.getName()))
            {
                result.operDesc = kxmlparser.nextText();
            } else
            if ("gameCoinBalance".equals(kxmlparser.getName()))
            {
                // The balance text is parsed as a double, so "120.5" becomes 120.5.
                String balanceStr = kxmlparser.nextText();
                if (balanceStr != null)
                    result.gameCoinBalance = Double.parseDouble(balanceStr);
            }
        }
    }

    /**
     * Maps the order reply into a CheckPayResultModel. operDesc goes to result.desc, and all order
     * fields go into result.orderInfo, which the model must provide non-null because the parser
     * writes into it without creating it.
     */
    static class CheckPaySuccessRespParser
        implements IParseRespXmlCallBack
    {

        final PayHttpAdapter adapter;
        final CheckPaySuccessCallback callback;
        CheckPayResultModel result;

        CheckPaySuccessRespParser(PayHttpAdapter adapter, CheckPaySuccessCallback callback)
        {
            this.adapter = adapter;
            this.callback = callback;
            result = new CheckPayResultModel();
        }

        /**
         * Forwards the code and description like the SMS and direct pay parsers, but returns false
         * where they return true.
         */
        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc)
        {
            callback.onCommonInterfaceError(obj, resultCode, desc);
            return false;
        }

        public void onEndTag(KXmlParser kxmlparser, String name)
        {
        }

        public void onGetResultCode(int operResultCode)
        {
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser kxmlparser, int errorCode, String errorDesc)
        {
            callback.checkPayFail();
        }

        public void onInterfaceSuccess(Object obj)
        {
            callback.checkPaySuccess(result);
        }

        public void onParseXmlError()
        {
            callback.checkPayFail();
        }

        /**
         * price and originalPrice are kept as text, while count, amount and the charge fields are
         * parsed to doubles and orderStatus to an int.
         */
        public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
        {
            if ("operDesc".equals(kxmlparser.getName()))
            {
                result.desc = kxmlparser.nextText();
            } else
            if ("orderID".equals(kxmlparser.getName()))
            {
                result.orderInfo.orderID = kxmlparser.nextText();
            } else
            if ("goodsID".equals(kxmlparser.getName()))
            {
                result.orderInfo.goodsID = kxmlparser.nextText();
            } else
            if ("goodsName".equals(kxmlparser.getName()))
            {
                result.orderInfo.goodsName = kxmlparser.nextText();
            } else
            if ("price".equals(kxmlparser.getName()))
            {
                result.orderInfo.price = kxmlparser.nextText();
            } else
            if ("originalPrice".equals(kxmlparser.getName()))
            {
                result.orderInfo.originalPrice = kxmlparser.nextText();
            } else
            if ("count".equals(kxmlparser.getName()))
            {
                // The text is trimmed before parsing, so " 3 " gives 3.0. An empty element is
                // skipped and count keeps its starting value.
                String countStr = kxmlparser.nextText().trim();
                if (countStr != null && !countStr.equals(""))
                    result.orderInfo.count = Double.parseDouble(countStr);
            } else
            if ("consumeStreamId".equals(kxmlparser.getName()))
            {
                result.orderInfo.consumeStreamId = kxmlparser.nextText();
            } else
            if ("currency".equals(kxmlparser.getName()))
            {
                result.orderInfo.currency = kxmlparser.nextText();
            } else
            if ("payAccount".equals(kxmlparser.getName()))
            {
                result.orderInfo.payAccount = kxmlparser.nextText();
            } else
            if ("country".equals(kxmlparser.getName()))
            {
                result.orderInfo.country = kxmlparser.nextText();
            } else
            if ("note".equals(kxmlparser.getName()))
            {
                result.orderInfo.note = kxmlparser.nextText();
            } else
            if ("isTest".equals(kxmlparser.getName()))
            {
                result.orderInfo.isTest = kxmlparser.nextText();
            } else
            if ("desc".equals(kxmlparser.getName()))
            {
                result.orderInfo.desc = kxmlparser.nextText();
            } else
            if ("orderStatus".equals(kxmlparser.getName()))
            {
                // orderStatus is not trimmed before Integer.parseInt; "2" gives 2, and an empty
                // string is skipped.
                String str = kxmlparser.nextText();
                if (str != null && !str.equals(""))
                    result.orderInfo.orderStatus = Integer.parseInt(str);
            } else
            if ("amount".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                // An empty amount is skipped rather than parsed; the same empty check guards the
                // three charge fields and share below.
                if (str != null && !str.equals(""))
                    result.orderInfo.amount = Double.parseDouble(str);
            } else
            if ("chargeAmount".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null && !str.equals(""))
                    result.orderInfo.chargeAmount = Double.parseDouble(str);
            } else
            if ("chargeAmountIncVAT".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null && !str.equals(""))
                    result.orderInfo.chargeAmountIncVAT = Double.parseDouble(str);
            } else
            if ("chargeAmountExclVAT".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null && !str.equals(""))
                    result.orderInfo.chargeAmountExclVAT = Double.parseDouble(str);
            } else
            if ("share".equals(kxmlparser.getName()))
            {
                String str = kxmlparser.nextText();
                if (str != null && !str.equals(""))
                    result.orderInfo.share = Double.parseDouble(str);
            } else
            if ("thirdAppId".equals(kxmlparser.getName()))
            {
                result.orderInfo.thirdAppId = kxmlparser.nextText();
            } else
            if ("payChannel".equals(kxmlparser.getName()))
                result.orderInfo.payChannel = kxmlparser.nextText();
        }
    }

    /**
     * Handles the SKU list reply. It builds one SkuDetail per "sdkDetail" element, collects them in
     * result.skuDetailList, and, once the whole reply has succeeded, mirrors the list into the local
     * table.
     */
    static class SkuDetailRespParser
        implements IParseRespXmlCallBack
    {

        /**
         * Parsing the SKU list depends on element order inside each sdkDetail, because the fields
         * are written into the one object held in skuDetail.
         */
        final PayHttpAdapter adapter;
        final QuerySkuDetailCallback callback;
        SkuDetailResultModel result;
        /**
         * The SKU being built. A new one starts at each sdkDetail tag, and it joins the list only
         * when its description tag is read.
         */
        SkuDetail skuDetail;

        SkuDetailRespParser(PayHttpAdapter adapter, QuerySkuDetailCallback callback)
        {
            this.adapter = adapter;
            this.callback = callback;
            result = new SkuDetailResultModel();
        }

        // Replaces the locally stored SKU list when the server timestamp differs from the saved one.
        // Runs once per successful reply, before the callback hears of it; error replies leave the
        // table and the saved stamp alone.
        private void cacheSkuDetails(SkuDetailResultModel model)
        {
            Context context = Commplatform.getInstance().getContext();
            String localTimeStamp = SDKSharePreference.getSkuTimeStamp(context);
            // An empty saved stamp always forces a rewrite, and so does any stamp that differs
            // from the reply's. Equal stamps leave the table untouched.
            if (localTimeStamp.equals("") || !localTimeStamp.equals(model.timeStamp))
            {
                // Clearing the table before inserting means it ends up holding only this reply's
                // SKUs, never a mix of old and new.
                ServiceDataTableAdapter.delete(context);
                Iterator<SkuDetail> iterator = model.skuDetailList.iterator();
                // Inserts the SKUs in list order. An empty list leaves the table empty, and the
                // stamp is still saved.
                do
                {
                    if (!iterator.hasNext())
                        break;
                    ServiceDataTableAdapter.insert(context, iterator.next());
                } while (true);
                // The stamp is stored only after the inserts, so a later reply with the same stamp
                // skips the rewrite.
                SDKSharePreference.setSkuTimeStamp(context, model.timeStamp);
            }
        }

        /**
         * The code and description are dropped; the callback only hears querySkuDetailFail, and
         * the method returns true.
         */
        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc)
        {
            callback.querySkuDetailFail();
            return true;
        }

        public void onEndTag(KXmlParser kxmlparser, String name)
        {
        }

        public void onGetResultCode(int operResultCode)
        {
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser kxmlparser, int errorCode, String errorDesc)
        {
            callback.querySkuDetailFail();
        }

        public void onInterfaceSuccess(Object obj)
        {
            // Caching runs before the callback, so the callback already sees the updated table and
            // stamp.
            cacheSkuDetails(result);
            callback.querySkuDetailSuccess(result);
        }

        public void onParseXmlError()
        {
            callback.querySkuDetailFail();
        }

        public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
        {
            if ("operDesc".equals(kxmlparser.getName()))
            {
                result.desc = kxmlparser.nextText();
            } else
            if ("total".equals(kxmlparser.getName()))
            {
                // total is trimmed and parsed as an int, so " 12 " gives 12; an empty value is
                // skipped.
                String str = kxmlparser.nextText().trim();
                if (str != null && !str.equals(""))
                    result.total = Integer.parseInt(str);
            } else
            if ("sdkDetail".equals(kxmlparser.getName()))
                skuDetail = new SkuDetail();
            else
            if ("productId".equals(kxmlparser.getName()))
                skuDetail.productId = kxmlparser.nextText();
            else
            if ("price".equals(kxmlparser.getName()))
                skuDetail.price = kxmlparser.nextText();
            else
            if ("priceAmount".equals(kxmlparser.getName()))
            {
                // The trimmed text is parsed as a double, so "4.99" becomes 4.99; an empty value
                // is skipped.
                String priceAmountStr = kxmlparser.nextText().trim();
                if (priceAmountStr != null && !priceAmountStr.equals(""))
                    skuDetail.price_amount = Double.parseDouble(priceAmountStr);
            } else
            if ("priceCurrencyCode".equals(kxmlparser.getName()))
                skuDetail.price_currency_code = kxmlparser.nextText();
            else
            if ("title".equals(kxmlparser.getName()))
                skuDetail.title = kxmlparser.nextText();
            else
            if ("description".equals(kxmlparser.getName()))
            {
                // description closes off one SKU and adds it to the list. If a field tag follows
                // description inside the same sdkDetail, it changes the object already in the
                // list, since the list holds the same reference.
                skuDetail.description = kxmlparser.nextText();
                result.skuDetailList.add(skuDetail);
            } else
            if ("timeStamp".equals(kxmlparser.getName()))
                result.timeStamp = kxmlparser.nextText();
        }
    }
}
