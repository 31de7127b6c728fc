package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the game coin balance reply. It fills operDesc and gameCoinBalance into a
 * GetVirtualBalanceModel.
 */
class PayHttpAdapter$3
    implements IParseRespXmlCallBack
{

    final PayHttpAdapter adapter;
    final GetVirtualBalanceCallback callback;
    GetVirtualBalanceModel result;

    PayHttpAdapter$3(PayHttpAdapter payhttpadapter, GetVirtualBalanceCallback getvirtualbalancecallback)
    {
        adapter = payhttpadapter;
        callback = getvirtualbalancecallback;
        result = new GetVirtualBalanceModel();
    }

    public boolean onCommonInterfaceError(Object obj, int operResultCode, String desc)
    {
        // This is the only handler that turns the common error into a plain failure: code and
        // description are dropped, and false is returned.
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
            // The balance is parsed as a double, e.g. "120" gives 120.0. Null text leaves the
            // default.
            String balanceStr = kxmlparser.nextText();
            if (balanceStr != null)
                result.gameCoinBalance = Double.parseDouble(balanceStr);
        }
    }
}
