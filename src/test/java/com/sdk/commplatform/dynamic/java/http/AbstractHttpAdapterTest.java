/*
 * Feeds XML byte arrays to AbstractHttpAdapter.parseRespXml through a minimal subclass, and
 * records in order each callback the parser makes. The cases pin the envelope rules.
 * operResultCode reaches onGetResultCode before the outcome is reported. A nonzero resultCode ends
 * in the common error instead of the operation error. operDesc reaches onInterfaceError whether or
 * not the callback already read its text. Malformed input yields onParseXmlError alone. The last
 * case runs JniGetInitResultAdapter.parseInitResult on a full init answer and checks that nested
 * url elements land in the right model.
 */
package com.sdk.commplatform.dynamic.java.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kxml2.io.KXmlParser;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The envelope rules of AbstractHttpAdapter.parseRespXml, and the init XML's appFile and sdkFile.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractHttpAdapterTest {
    /**
     * A successful envelope: resultCode 0 and an empty resultDesc.
     */
    private static final String OK = "<resultCode>0</resultCode><resultDesc/>";

    /** Writes down each report; with consume, reads operDesc and orderID itself with nextText(). */
    static class Recorder implements IParseRespXmlCallBack {
        final boolean consume;
        final List<String> events = new ArrayList<>();

        Recorder(boolean consume) {
            this.consume = consume;
        }

        public boolean onCommonInterfaceError(Object tag, int code, String desc) {
            events.add("common " + code + " " + desc);
            return false;
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int code) {
            events.add("operResultCode " + code);
        }

        public void onInterfaceError(Object tag, KXmlParser parser, int code, String desc) {
            events.add("oper " + code + " " + desc);
        }

        public void onInterfaceSuccess(Object tag) {
            events.add("success");
        }

        public void onParseXmlError() {
            events.add("parseError");
        }

        /**
         * nextText moves the parser past the element's end tag; the tests show the adapter still
         * gets operDesc after the callback has consumed it.
         */
        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            if (consume && (name.equals("operDesc") || name.equals("orderID")))
                events.add(name + "=" + parser.nextText());
        }
    }

    /**
     * parseRespXml lives in AbstractHttpAdapter, so an empty parseInterfaceRespXml is enough to
     * make it instantiable.
     */
    static class Adapter extends AbstractHttpAdapter {
        @Override
        protected void parseInterfaceRespXml(Object tag, String action, Map params, byte[] data, IRequestCallBack cb) {
        }
    }

    /**
     * Runs one response through a new adapter and recorder, with the tag "tag", and returns the
     * events in call order.
     */
    private static List<String> parse(String xml, boolean consume) {
        Recorder recorder = new Recorder(consume);
        new Adapter().parseRespXml("tag", xml.getBytes(StandardCharsets.UTF_8), recorder);
        return recorder.events;
    }

    @Test
    public void commonErrorWinsOverOperError() {
        // resultCode 9001 comes first in the XML, yet the operResultCode callback is still made
        // first. The outcome is the common error with resultDesc, and no oper error follows.
        assertEquals(Arrays.asList("operResultCode 3001", "common 9001 unknown authToken"),
                parse("<response><resultCode>9001</resultCode><resultDesc>unknown authToken</resultDesc>"
                        + "<operResultCode>3001</operResultCode><operDesc>no order</operDesc></response>", false));
    }

    @Test
    public void operErrorPassesOperDescWhetherOrNotTheParserReadIt() {
        String xml = "<response>" + OK + "<operResultCode>3001</operResultCode><operDesc>no order</operDesc></response>";
        // Unconsumed or consumed, the oper error carries the same desc, "no order".
        assertEquals(Arrays.asList("operResultCode 3001", "oper 3001 no order"), parse(xml, false));
        assertEquals(Arrays.asList("operResultCode 3001", "operDesc=no order", "oper 3001 no order"), parse(xml, true));
    }

    @Test
    public void successReachesEveryField() {
        // Whitespace between tags is skipped; success is called last, after the callback has seen
        // every field.
        assertEquals(Arrays.asList("operResultCode 0", "operDesc=ok", "orderID=7", "success"),
                parse("<response>\n  " + OK + "\n  <operResultCode>0</operResultCode><operDesc>ok</operDesc>\n"
                        + "  <orderID>7</orderID>\n</response>\n", true));
    }

    @Test
    public void brokenXmlIsOnlyAParseError() {
        // Four kinds of broken input: an element left open, a missing </response>, a resultCode
        // that isn't a number, and empty input. Each gives only parseError, with no success or
        // error call before it.
        assertEquals(Arrays.asList("parseError"), parse("<response>" + OK + "<orderID>7</response>", false));
        assertEquals(Arrays.asList("parseError"), parse("<response>" + OK + "<operDesc>ok</operDesc>", false));
        assertEquals(Arrays.asList("parseError"), parse("<response><resultCode>x</resultCode></response>", false));
        assertEquals(Arrays.asList("parseError"), parse("", false));
    }

    @Test
    public void initResultKeepsAppFileAndSdkFileUrlsApart() {
        // sdkFile and appFile each hold a url element, and a third url sits at top level; each
        // must land in its own model, and the stray one in neither.
        String xml = "<response>" + OK + "<operResultCode>0</operResultCode><operDesc/>"
                + "<sdkFile><url>http://h/sdk.jar</url><sdkUpdateType>1</sdkUpdateType></sdkFile>"
                + "<appFile><url>http://h/app.apk</url><size>10</size><patchURL/></appFile>"
                + "<url>http://h/stray</url><smsCode>10658</smsCode>"
                + "<ad><order>2</order><picUrl>http://h/a.png</picUrl></ad></response>";
        // A null tag is accepted here.
        InitResultModel result = JniGetInitResultAdapter.getInstance().parseInitResult(null,
                xml.getBytes(StandardCharsets.UTF_8));
        assertEquals("http://h/app.apk", result.appFile.url);
        // An empty patchURL element gives "", while the ad's absent link stays null.
        assertEquals("", result.appFile.patchURL);
        assertEquals("http://h/sdk.jar", result.sdkFile.url);
        assertEquals(1, result.sdkFile.sdkUpdateType);
        assertEquals("10658", result.smsCode);
        assertEquals(1, result.adList.size());
        assertEquals("http://h/a.png", result.adList.get(0).picUrl);
        assertNull(result.adList.get(0).link);
    }
}
