package com.sdk.commplatform.dynamic.java.http.pay;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.entry.SkuDetail;

import java.io.IOException;
import java.util.Iterator;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the SKU list reply. It builds one SkuDetail per "sdkDetail" element, collects them in
 * result.skuDetailList, and, once the whole reply has succeeded, mirrors the list into the local
 * table.
 */
class PayHttpAdapter$5
    implements IParseRespXmlCallBack
{

    final PayHttpAdapter adapter;
    final QuerySkuDetailCallback callback;
    SkuDetailResultModel result;
    /**
     * This is the item currently being filled. A new one starts at each "sdkDetail" start tag, so
     * its field tags must follow that tag.
     */
    SkuDetail skuDetail;

    PayHttpAdapter$5(PayHttpAdapter payhttpadapter, QuerySkuDetailCallback queryskudetailcallback)
    {
        adapter = payhttpadapter;
        callback = queryskudetailcallback;
        result = new SkuDetailResultModel();
    }

    // Replaces the locally stored SKU list when the server timestamp differs from the saved one.
    // Runs once per successful reply, before the callback hears of it; error replies leave the
    // table and the saved stamp alone.
    private void cacheSkuDetails(SkuDetailResultModel model)
    {
        Context context = Commplatform.getInstance().getContext();
        String localTimeStamp = SDKSharePreference.getSkuTimeStamp(context);
        // An empty saved stamp, or one that differs from the reply's, triggers a full replace: all
        // rows are deleted, then each item is inserted. An equal stamp leaves the table untouched.
        if (localTimeStamp.equals("") || !localTimeStamp.equals(model.timeStamp))
        {
            ServiceDataTableAdapter.delete(context);
            Iterator<SkuDetail> iterator = model.skuDetailList.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                SkuDetail skuDetail2 = iterator.next();
                ServiceDataTableAdapter.insert(context, skuDetail2);
            } while (true);
            // The stamp is saved only after every insert succeeds. If an insert throws, the old
            // stamp remains and the next reply rebuilds the table.
            SDKSharePreference.setSkuTimeStamp(context, model.timeStamp);
        }
    }

    public boolean onCommonInterfaceError(Object obj, int operResultCode, String desc)
    {
        // The common error is reported as a plain failure, and true is returned.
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
            // The trimmed text is parsed as an int, e.g. "12" gives 12. Empty text leaves the
            // default.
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
            skuDetail.description = kxmlparser.nextText();
            // An item joins the list only when its description tag is read. An element without
            // description is never added.
            result.skuDetailList.add(skuDetail);
        } else
        if ("timeStamp".equals(kxmlparser.getName()))
            result.timeStamp = kxmlparser.nextText();
    }
}
