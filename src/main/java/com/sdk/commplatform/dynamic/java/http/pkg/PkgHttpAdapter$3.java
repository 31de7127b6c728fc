package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the getSubGiftList reply: one MyGiftInfo per "gift" element (giftId, name, code).
 */
class PkgHttpAdapter$3 implements IParseRespXmlCallBack {

    final GetMyGiftCallback callback;
    MyGiftList<MyGiftInfo> result = new MyGiftList<MyGiftInfo>();
    /** The gift element being read, null outside one. */
    MyGiftInfo gift;

    PkgHttpAdapter$3(GetMyGiftCallback getMyGiftCallback) {
        callback = getMyGiftCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
        if ("gift".equals(name))
            gift = null;
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.getMyGiftFailure();
    }

    public void onInterfaceSuccess(Object obj) {
        callback.getMyGiftSuccess(result);
    }

    public void onParseXmlError() {
        callback.getMyGiftFailure();
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("gift".equals(name)) {
            gift = new MyGiftInfo();
            result.add(gift);
        } else if (gift == null) {
            return;
        } else if ("giftId".equals(name)) {
            gift.giftId = parser.nextText();
        } else if ("name".equals(name)) {
            gift.name = parser.nextText();
        } else if ("code".equals(name)) {
            gift.code = parser.nextText();
        }
    }
}
