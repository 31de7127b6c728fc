package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the sendSms reply. It collects operDesc and transactionID into a SendSmsResultModel and
 * reports it on success.
 */
class PayHttpAdapter$1 implements IParseRespXmlCallBack {
    
    final PayHttpAdapter adapter;
    final SendSmsCallback callback;
    SendSmsResultModel result;
    
    PayHttpAdapter$1(PayHttpAdapter payhttpadapter, SendSmsCallback sendsmscallback)
    {
        adapter = payhttpadapter;
        callback = sendsmscallback;
        result = new SendSmsResultModel();
    }

    public boolean onCommonInterfaceError(Object obj, int operResultCode, String desc)
    {
        Logger.d("PayHttpAdapter", "parserSendSmsResult onCommonInterfaceError");
        callback.onCommonInterfaceError(obj, operResultCode, desc);
        // The common error is forwarded with its code and text, and true is returned. The balance
        // and order handlers return false here instead.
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
        Logger.d("PayHttpAdapter", "parserSendSmsResult onInterfaceError");
        // Interface errors and XML errors both end in sendSmsFail with no code, so the caller
        // cannot tell them apart.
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

    public void onStartTag(KXmlParser kxmlparser, String name) throws XmlPullParserException, IOException
    {
        // Matching uses the parser's current name; the name argument is not consulted.
        if ("operDesc".equals(kxmlparser.getName()))
        {
            result.operDesc = kxmlparser.nextText();
        } else
        if ("transactionID".equals(kxmlparser.getName()))
            result.transactionID = kxmlparser.nextText();
    }
}
