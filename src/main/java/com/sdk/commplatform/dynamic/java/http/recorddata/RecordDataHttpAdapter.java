/*
 * Each upload method turns a list of records into an XML request body headed by the appID, and
 * send posts that body as UTF-8 bytes to the portal's HTTPS address. The base class's sendRequest
 * later passes the reply to parseInterfaceRespXml. That method routes both actions to one
 * RecordDataRespParser, which reports to a RecordDataCallback. The callback given to either upload
 * therefore has to be a RecordDataCallback, because the reply path casts it.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uploads the kept statistics as raw XML bodies: the online spans (recordData) and the operation
 * reports of RecordDataTable2 (recordData2). Both replies are read alike.
 */
public class RecordDataHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "RecordDataHttpAdapter";
    private static final String RECORD_DATA_ACTION = "/tpf/i/recordData.action";
    private static final String RECORD_DATA2_ACTION = "/tpf/i/recordData2.action";

    public void uploadRecordData(List<RecordModel> records, IRequestCallBack callBack) {
        StringBuffer xml = new StringBuffer("<request>");
        appendXml(xml, "appID", getAppID());
        // An empty list still sends a request whose body holds only the appID.
        for (RecordModel record : records) {
            xml.append("<record>");
            appendXml(xml, "beginTime", record.beginTime);
            appendXml(xml, "endTime", record.endTime);
            xml.append("</record>");
        }
        send(RECORD_DATA_ACTION, xml.append("</request>"), callBack);
    }

    public void uploadRecordData2(List<RecordModel2> records, IRequestCallBack callBack) {
        StringBuffer xml = new StringBuffer("<request>");
        appendXml(xml, "appID", getAppID());
        for (RecordModel2 record : records) {
            xml.append("<record>");
            appendXml(xml, "timeStramp", record.timeStramp);
            appendXml(xml, "networkType", record.networkType);
            appendXml(xml, "singleLength", record.singleLength);
            appendXml(xml, "webviewName", record.webviewName);
            appendXml(xml, "operationName", record.operationName);
            appendXml(xml, "operationPeriod", record.operationPeriod);
            appendXml(xml, "operationResult", record.operationResult);
            appendXml(xml, "name", record.name);
            xml.append("</record>");
        }
        send(RECORD_DATA2_ACTION, xml.append("</request>"), callBack);
    }

    /**
     * Both uploads share this method. The XML goes as the request body with no parameter string,
     * the reverse of authSub, which sends a parameter string and no body.
     */
    private void send(String action, StringBuffer xml, IRequestCallBack callBack) {
        Logger.d(TAG, action + " body = " + xml);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), action, null,
                xml.toString().getBytes(StandardCharsets.UTF_8), null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // Any other action is ignored, so no callback method is called for it. Both record actions
        // share one handler because their replies carry the same fields.
        if (serviceUrl.equals(RECORD_DATA_ACTION) || serviceUrl.equals(RECORD_DATA2_ACTION))
            parseRecordDataResp(obj, data, (RecordDataCallback) callBack);
    }

    private void parseRecordDataResp(Object obj, byte[] data, RecordDataCallback callBack) {
        parseRespXml(obj, data, new RecordDataRespParser(callBack));
    }

    /**
     * Handles the recordData and recordData2 replies: the outcome with the envelope's operDesc.
     */
    static class RecordDataRespParser implements IParseRespXmlCallBack {

        final RecordDataCallback callback;
        /**
         * Holds the text of the last operDesc element read from the reply, and is what
         * recordDataSuccess receives. It stays null if no such element was read.
         */
        String operDesc;

        RecordDataRespParser(RecordDataCallback recordDataCallback) {
            callback = recordDataCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            // The base class's common error check is left to the caller's callback, and its
            // boolean answer is returned unchanged.
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int operResultCode) {
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            // A reply that reports an interface error reaches the caller as recordDataFailed with
            // the server's code and description.
            callback.recordDataFailed(errorCode, errorDesc);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.recordDataSuccess(operDesc);
        }

        public void onParseXmlError() {
            // An unreadable reply is reported with code -1 and a null message, so callers cannot
            // count on a message being present.
            callback.recordDataFailed(-1, null);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // nextText reads the element's text content and leaves the parser on its end tag.
            if ("operDesc".equals(name))
                operDesc = parser.nextText();
        }
    }
}
