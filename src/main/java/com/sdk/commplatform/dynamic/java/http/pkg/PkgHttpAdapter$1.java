package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the queryBundle reply: one BundleInfo per "bundle" element (bundleId, bundleKey, name,
 * price).
 */
class PkgHttpAdapter$1 implements IParseRespXmlCallBack {

    final GetPkgInfoCallback callback;
    BundleList<BundleInfo> result = new BundleList<BundleInfo>();
    /** The bundle element being read, null outside one. */
    BundleInfo bundle;

    PkgHttpAdapter$1(GetPkgInfoCallback getPkgInfoCallback) {
        callback = getPkgInfoCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
        if ("bundle".equals(name))
            bundle = null;
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.getPkgInfoFail();
    }

    public void onInterfaceSuccess(Object obj) {
        callback.getPkgInfoSuccess(result);
    }

    public void onParseXmlError() {
        callback.getPkgInfoFail();
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("bundle".equals(name)) {
            bundle = new BundleInfo();
            result.add(bundle);
        } else if (bundle == null) {
            return;
        } else if ("bundleId".equals(name)) {
            bundle.bundleId = parser.nextText();
        } else if ("bundleKey".equals(name)) {
            bundle.bundleKey = parser.nextText();
        } else if ("name".equals(name)) {
            bundle.name = parser.nextText();
        } else if ("price".equals(name)) {
            bundle.price = parser.nextText();
        }
    }
}
