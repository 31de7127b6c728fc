package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the directPay reply. Text fields are copied as-is, and the amount fields are parsed to
 * double into an UnipayExtResultModel.
 */
class PayHttpAdapter$2
    implements IParseRespXmlCallBack
{

    final PayHttpAdapter adapter;
    final DirectPayCallback callback;
    UnipayExtResultModel result;

    PayHttpAdapter$2(PayHttpAdapter payhttpadapter, DirectPayCallback directpaycallback)
    {
        adapter = payhttpadapter;
        callback = directpaycallback;
        result = new UnipayExtResultModel();
    }

    public boolean onCommonInterfaceError(Object obj, int operResultCode, String desc)
    {
        // The common error keeps its code and description for the caller, and true is returned.
        callback.onCommonInterfaceError(obj, operResultCode, desc);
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
        // errorCode and errorDesc are dropped; directPayFail carries no detail.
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

    public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
    {
        // A tag that appears more than once overwrites the earlier value, so the last one wins.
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
            // Only null text is screened out. Anything else is parsed as given, e.g. "4.99" gives
            // 4.99. A missing tag leaves the field at its default.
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
