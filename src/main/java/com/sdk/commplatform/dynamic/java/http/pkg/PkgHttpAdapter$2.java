package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the getSubBundle reply: one MyBundleInfo per "myBundle" element (bundleId, name,
 * expireTime).
 */
class PkgHttpAdapter$2 implements IParseRespXmlCallBack {

    final GetPkgListCallback callback;
    MyBundleList<MyBundleInfo> result = new MyBundleList<MyBundleInfo>();
    /** The myBundle element being read, null outside one. */
    MyBundleInfo bundle;

    PkgHttpAdapter$2(GetPkgListCallback getPkgListCallback) {
        callback = getPkgListCallback;
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
        if ("myBundle".equals(name))
            bundle = null;
    }

    public void onGetResultCode(int operResultCode) {
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.getPkgListFail();
    }

    public void onInterfaceSuccess(Object obj) {
        callback.getPkgListSuccess(result);
    }

    public void onParseXmlError() {
        callback.getPkgListFail();
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("myBundle".equals(name)) {
            bundle = new MyBundleInfo();
            result.add(bundle);
        } else if (bundle == null) {
            return;
        } else if ("bundleId".equals(name)) {
            bundle.bundleId = parser.nextText();
        } else if ("name".equals(name)) {
            bundle.name = parser.nextText();
        } else if ("expireTime".equals(name)) {
            bundle.expireTime = parser.nextText();
        }
    }
}
