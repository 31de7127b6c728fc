package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the portal adapters. sendRequest posts a request on a worker thread and hands a 200
 * reply to the subclass's parseInterfaceRespXml; parseRespXml reads the reply envelope and tells
 * the per-reply parser which outcome it is.
 */
public abstract class AbstractHttpAdapter {
    private static final String TAG = "AbstractHttpAdapter";
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Routes a 200 reply of the request posted to action to its parser. params holds the form
     * parameters that were sent (empty for a raw body).
     */
    protected abstract void parseInterfaceRespXml(Object requestTag, String action, Map params,
            byte[] data, IRequestCallBack callBack);

    /**
     * Posts host + action on a new thread: params ("a=b&c=d", each value is URL-encoded here) as
     * a form, or body as text/xml when body is not null.
     */
    protected void sendRequest(AbstractHttpAdapter adapter, String host, String action,
            String params, byte[] body, Object requestTag, IRequestCallBack callBack) {
        new Thread(() -> post(adapter, host, action, params, body, requestTag, callBack),
                "HttpAdapter " + action).start();
    }

    private static void post(AbstractHttpAdapter adapter, String host, String action,
            String params, byte[] body, Object requestTag, IRequestCallBack callBack) {
        Map paramMap = new Map();
        byte[] data;
        try {
            byte[] out = body;
            String contentType = "text/xml; charset=UTF-8";
            if (body == null) {
                out = encodeForm(params, paramMap).getBytes(StandardCharsets.UTF_8);
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(host + action).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream os = connection.getOutputStream();
                os.write(out);
                os.close();
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    Logger.d(TAG, action + " http status " + status);
                    callBack.onHttpError(requestTag, status);
                    return;
                }
                data = readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            Logger.d(TAG, action + " timed out");
            callBack.onRequestTimeout(requestTag);
            return;
        } catch (IOException e) {
            Logger.e(TAG, action + " connect error", e);
            callBack.onConnectError(requestTag, -1);
            return;
        }
        adapter.parseInterfaceRespXml(requestTag, action, paramMap, data, callBack);
    }

    /** Fills paramMap with the raw pairs of params and returns them URL-encoded. */
    private static String encodeForm(String params, Map paramMap) throws IOException {
        StringBuffer form = new StringBuffer();
        if (params == null || params.length() == 0)
            return "";
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            paramMap.put(name, value);
            if (form.length() > 0)
                form.append('&');
            form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return form.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Parses the envelope. resultCode and resultDesc (children of the root) stay here;
     * operResultCode goes to onGetResultCode; every other start tag goes to onStartTag (operDesc
     * too, and its text is still learned here), every end tag to onEndTag. Then exactly one of:
     * onCommonInterfaceError (resultCode != 0), onInterfaceError (operResultCode != 0),
     * onInterfaceSuccess. A reply that cannot be parsed only gets onParseXmlError.
     */
    protected void parseRespXml(Object requestTag, byte[] data, IParseRespXmlCallBack callBack) {
        TextKeepingParser parser = new TextKeepingParser();
        int resultCode = 0;
        int operResultCode = 0;
        String resultDesc = null;
        String operDesc = null;
        boolean rootClosed = false;
        try {
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    boolean envelope = parser.getDepth() == 2;
                    if (envelope && "resultCode".equals(name)) {
                        resultCode = toInt(parser.nextText());
                    } else if (envelope && "resultDesc".equals(name)) {
                        resultDesc = parser.nextText();
                    } else if (envelope && "operResultCode".equals(name)) {
                        operResultCode = toInt(parser.nextText());
                        callBack.onGetResultCode(operResultCode);
                    } else {
                        parser.lastText = null;
                        callBack.onStartTag(parser, name);
                        if (envelope && "operDesc".equals(name)) {
                            // The parser may have read the text already with nextText().
                            operDesc = parser.getEventType() == XmlPullParser.START_TAG
                                    ? parser.nextText() : parser.lastText;
                        }
                    }
                }
                // An element whose text was read with nextText() ends here too.
                if (parser.getEventType() == XmlPullParser.END_TAG) {
                    rootClosed = parser.getDepth() == 1;
                    callBack.onEndTag(parser, parser.getName());
                }
                type = parser.next();
            }
            // kxml ends a cut-off or empty document quietly.
            if (!rootClosed || parser.getDepth() != 0)
                throw new XmlPullParserException("incomplete reply");
        } catch (Exception e) {
            Logger.e(TAG, "parseRespXml failed", e);
            callBack.onParseXmlError();
            return;
        }
        if (resultCode != 0)
            callBack.onCommonInterfaceError(requestTag, resultCode, resultDesc);
        else if (operResultCode != 0)
            callBack.onInterfaceError(requestTag, parser, operResultCode, operDesc);
        else
            callBack.onInterfaceSuccess(requestTag);
    }

    /** Integer text of a reply field: empty or missing gives 0, other non-numbers throw. */
    public static int toInt(String text) {
        return text == null || text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
    }

    /** The appID that init stored. */
    protected static String getAppID() {
        return SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext());
    }

    /** The auth token the native part kept from init. */
    protected static String getAuthToken() {
        return JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.getInstance().getContext()));
    }

    /** Appends &lt;name&gt;value&lt;/name&gt; with &amp;, &lt; and &gt; escaped (null: empty). */
    public static void appendXml(StringBuffer xml, String name, String value) {
        xml.append('<').append(name).append('>');
        if (value != null)
            xml.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        xml.append("</").append(name).append('>');
    }

    /** A KXmlParser that remembers the text its last nextText() returned. */
    private static class TextKeepingParser extends KXmlParser {
        String lastText;

        @Override
        public String nextText() throws XmlPullParserException, IOException {
            lastText = super.nextText();
            return lastText;
        }
    }
}
