/*
 * Sends the collected operation statistics to the portal and reports the reply. uploadActiveRecord
 * writes each OprStaticsModel as a record element inside one request element and posts the XML as
 * the UTF-8 request body to the activeRecord path. When the reply arrives, parseInterfaceRespXml
 * hands it to a fresh ActiveRecordRespParser, which keeps operDesc and calls ActiveRecordCallback
 * with success or failure.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uploads the operation statistics (count and last delay per operation and result) as a raw XML
 * body.
 */
public class ActiveRecordHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "ActiveRecordHttpAdapter";
    private static final String ACTIVE_RECORD_ACTION = "/tpf/i/activeRecord.action";

    /**
     * records must not be null; an empty list still sends a request that carries only the appID.
     * callBack should be an ActiveRecordCallback, because parseInterfaceRespXml casts the reply's
     * callback to that type.
     */
    public void uploadActiveRecord(List<OprStaticsModel> records, IRequestCallBack callBack) {
        StringBuffer xml = new StringBuffer("<request>");
        appendXml(xml, "appID", getAppID());
        for (OprStaticsModel record : records) {
            xml.append("<record>");
            appendXml(xml, "oprID", record.oprID);
            appendXml(xml, "resultCode", record.resultCode);
            // delay and count are written as decimal text, e.g. a delay of 350 becomes "350".
            appendXml(xml, "delay", String.valueOf(record.delay));
            appendXml(xml, "count", String.valueOf(record.count));
            appendXml(xml, "updateTime", record.updateTime);
            xml.append("</record>");
        }
        xml.append("</request>");
        Logger.d(TAG, "uploadActiveRecord body = " + xml);
        // No form parameters are sent: the statistics travel only in the byte body.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), ACTIVE_RECORD_ACTION, null,
                xml.toString().getBytes(StandardCharsets.UTF_8), null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // Any other path is ignored, so no callback method runs for it.
        if (serviceUrl.equals(ACTIVE_RECORD_ACTION))
            parseActiveRecordResp(obj, data, (ActiveRecordCallback) callBack);
    }

    private void parseActiveRecordResp(Object obj, byte[] data, ActiveRecordCallback callBack) {
        // A new parser per reply keeps one reply's operDesc from reaching another.
        parseRespXml(obj, data, new ActiveRecordRespParser(callBack));
    }

    /**
     * Handles the activeRecord reply: the outcome with the envelope's operDesc.
     */
    static class ActiveRecordRespParser implements IParseRespXmlCallBack {

        final ActiveRecordCallback callback;
        /**
         * Stays null when the reply has no operDesc element, and success then reports null.
         */
        String operDesc;

        ActiveRecordRespParser(ActiveRecordCallback activeRecordCallback) {
            callback = activeRecordCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int operResultCode) {
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            callback.ActiveRecordFail(errorCode, errorDesc);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.ActiveRecordSuccess(operDesc);
        }

        public void onParseXmlError() {
            // Reports an unparseable reply as code -1 with a null message.
            callback.ActiveRecordFail(-1, null);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            if ("operDesc".equals(name))
                operDesc = parser.nextText();
        }
    }
}
