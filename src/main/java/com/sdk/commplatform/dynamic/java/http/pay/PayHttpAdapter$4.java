package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the order query reply. Nearly every tag goes into result.orderInfo, so the model must
 * come with a non-null orderInfo.
 */
class PayHttpAdapter$4
    implements IParseRespXmlCallBack
{

    final PayHttpAdapter adapter;
    final CheckPaySuccessCallback callback;
    CheckPayResultModel result;

    PayHttpAdapter$4(PayHttpAdapter payhttpadapter, CheckPaySuccessCallback checkpaysuccesscallback)
    {
        adapter = payhttpadapter;
        callback = checkpaysuccesscallback;
        result = new CheckPayResultModel();
    }

    public boolean onCommonInterfaceError(Object obj, int operResultCode, String desc)
    {
        // The common error is forwarded with its code and text, and false is returned, as the
        // balance handler also does.
        callback.onCommonInterfaceError(obj, operResultCode, desc);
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

    public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
    {
        if ("operDesc".equals(kxmlparser.getName()))
        {
            // The top-level operDesc goes to result.desc. The order's own "desc" tag fills
            // orderInfo.desc, a separate field.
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
            // price and originalPrice stay strings, while amount and the charge fields are parsed
            // to double.
            result.orderInfo.price = kxmlparser.nextText();
        } else
        if ("originalPrice".equals(kxmlparser.getName()))
        {
            result.orderInfo.originalPrice = kxmlparser.nextText();
        } else
        if ("count".equals(kxmlparser.getName()))
        {
            // Text is trimmed before the empty check, so whitespace-only is skipped, and " 2 "
            // gives 2.0.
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
            // orderStatus must be integer text, e.g. "1". Null or empty text leaves the default.
            String str = kxmlparser.nextText();
            if (str != null && !str.equals(""))
                result.orderInfo.orderStatus = Integer.parseInt(str);
        } else
        if ("amount".equals(kxmlparser.getName()))
        {
            // Null or empty text leaves the field untouched. Otherwise it is parsed as a double,
            // e.g. "9.90" gives 9.9.
            String str = kxmlparser.nextText();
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
