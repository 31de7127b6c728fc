package com.sdk.commplatform.dynamic.java.http.pay;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Pay-side HTTP adapter. Each request method posts to a fixed action path on the portal HTTPS
 * address, and parseInterfaceRespXml sends the reply to a parser chosen by that same path.
 */
public class PayHttpAdapter extends AbstractHttpAdapter implements
		IPayHttpAdapter {
    private static final String TAG = "PayHttpAdapter";
	public static final String CONFIRM_PAY_FAILED = "confirmPayFailed";
	public static final String CONFIRM_PAY_SUCCESS = "confirmPaySuccess";
	public static final String CONFIRM_PAY = "confirmPay";

	/**
	 * These paths are both the request URLs and the routing keys in parseInterfaceRespXml.
	 * Changing a value here changes both at once.
	 */
	public static final String SEND_SMS_ACTION = "/tpf/i/sendSmsVerifyCode.action";
	public static final String UNI_PAY_ACTION = "/tpf/i/pay.action";
	public static final String UNI_PAYASYN_ACTION = "/tpf/i/payasyn.action";
	public static final String GET_GAME_COIN_BALABCE = "/tpf/i/getGameCoinBalance.action";
	public static final String BUY_GAME_COIN_ACTION = "/tpf/i/buyGameCoin.action";
	public static final String SKU_DETAIL_ACTION = "/tpf/i/querySkuList.action";
	public static final String UNI_PAY_EXT_ACTION = "/tpf/i/directPay.action";
	public static final String GET_ORDER = "/tpf/i/getOrder.action";

	@Override
	public void checkPaySuccess(String orderId, String token, String appId,
			IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&orderID=").append(orderId);
        params.append("&appID=").append(appId);
        // The authToken comes from the JNI store under the app's database directory, not from the
        // caller.
        params.append("&authToken=").append(JniUtils.getAuthToken( PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        Logger.d(TAG, "checkPaySuccess orderID = " + orderId + ", appID = " + appId);
		
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_ORDER,
				params.toString(), null,null, callBack);
	}

	@Override
	public void directPay(UnipayExtModel model,IRequestCallBack callBack) {
	
		// A null model sends nothing, and the callback is never invoked.
		if(model != null){
			
			String in = model.toXML();
			Logger.d(TAG, "directPay in = " + in);
			
			// The body is the model's XML as raw bytes from getBytes(), which uses the platform
			// default charset. No form parameters are sent.
			sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), UNI_PAY_EXT_ACTION,
					null, in.getBytes(),null, callBack);
			
		}
		
	}

	@Override
	public void getVirtualBalance(String token,IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&authToken=").append(JniUtils.getAuthToken( PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        // appID is read from the stored init preference rather than passed in.
        params.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext()));
        Logger.d(TAG, "getVirtualBalance request");
        
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GAME_COIN_BALABCE,
				params.toString(), null,null, callBack);
	}

	/**
	 * serviceUrl is the action path that was given to sendRequest. Each branch casts the callback
	 * to the type for that path, so a caller passing another callback type gets a
	 * ClassCastException. Paths not listed here, such as UNI_PAY_ACTION, get no parser and no
	 * callback.
	 */
	@Override
	protected void parseInterfaceRespXml(Object obj, String serviceUrl,
			Map params, byte[] data, IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // data must be non-null here, because new String(data) runs before any routing.
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(data));
        
		if (serviceUrl.equals(GET_ORDER)) {
			parseCheckPaySuccessResp(obj, params, data,
					(CheckPaySuccessCallback) callBack);

		} else if (serviceUrl.equals(GET_GAME_COIN_BALABCE)) {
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
		StringBuffer params = new StringBuffer();
		params.append("appID=").append(appID);
        params.append("&authToken=").append(JniUtils.getAuthToken( PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        params.append("&timeStamp=").append(timeStamp);
        
        Logger.d(TAG, "querySkuDetail appID = " + appID + ", timeStamp = " + timeStamp);
        
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SKU_DETAIL_ACTION,
				params.toString(), null,null, callBack);

	}

	/**
	 * Each reply gets a fresh handler with its own result model, so fields from one response never
	 * carry into the next.
	 */
	private void parseCheckPaySuccessResp(Object obj, Map params, byte[] data,
			CheckPaySuccessCallback callBack) {

		parseRespXml(obj, data, new PayHttpAdapter$4(this, callBack));

	}

	private void parseVirtualBalanceResp(Object obj, Map params, byte[] data,
			GetVirtualBalanceCallback callBack) {

		parseRespXml(obj, data, new PayHttpAdapter$3(this, callBack));

	}

	private void parseDirectPayResp(Object obj, Map params, byte[] data,
			DirectPayCallback callBack) {
		parseRespXml(obj, data, new PayHttpAdapter$2(this, callBack));

	}

	private void parseSkuDetailResp(Object obj, Map params, byte[] data,
			QuerySkuDetailCallback callBack) {

		parseRespXml(obj, data, new PayHttpAdapter$5(this, callBack));

	}

	private void parseSendSmsResp(Object obj, Map params, byte[] data,
			SendSmsCallback callBack) {
		parseRespXml(obj, data, new PayHttpAdapter$1(this, callBack));

	}

	@Override
	public void sendSms(String amount, String irechargeAccount, double price,
			IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		params.append("action=").append(amount);
		params.append("&msisdn=").append(irechargeAccount);
		// price is a double and is appended in Double.toString form, e.g. 1.5 gives "1.5" and 10
		// gives "10.0".
		params.append("&amount=").append(price);
		
        Logger.d(TAG, "sendSms param = " + params.toString());
        
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SEND_SMS_ACTION, params.toString(), null,null, callBack);
	}
}
