/*
 * Callback contract for reading one reply envelope: the implementations here collect wanted fields
 * in onStartTag and report the outcome through onInterfaceSuccess, onInterfaceError or
 * onParseXmlError.
 */
package com.sdk.commplatform.dynamic.java.http;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Receives the parts of a response envelope as AbstractHttpAdapter.parseRespXml reads them.
 */
public interface IParseRespXmlCallBack {
    boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc);

    void onEndTag(KXmlParser parser, String name);

    void onGetResultCode(int operResultCode);

    void onInterfaceError(Object requestTag, KXmlParser parser, int operResultCode, String operDesc);

    void onInterfaceSuccess(Object requestTag);

    void onParseXmlError();

    /**
     * Implementations here read a wanted element's text with parser.nextText(), which leaves the
     * parser on that element's end tag.
     */
    void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException;
}
