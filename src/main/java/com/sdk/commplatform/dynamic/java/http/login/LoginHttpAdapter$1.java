package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the checkVersion reply: one AppFile per "appFile" element. A first AppFile with a url or
 * a patchURL is a new version; otherwise there is none.
 */
class LoginHttpAdapter$1 implements IParseRespXmlCallBack {

    final CheckVersionCallback callback;
    CheckVersionResultModel result = new CheckVersionResultModel();
    /** The appFile element being read, null outside one. */
    AppFile appFile;

    LoginHttpAdapter$1(CheckVersionCallback checkVersionCallback) {
        callback = checkVersionCallback;
    }

    /**
     * Reads the field of an appFile element the parser stands on into file; false when name is no
     * such field. The init reply's appFile has the same fields.
     */
    static boolean readAppFileField(KXmlParser parser, String name, AppFile file)
            throws XmlPullParserException, IOException {
        if ("url".equals(name))
            file.url = parser.nextText();
        else if ("size".equals(name))
            file.size = parser.nextText();
        else if ("mandatoryUpdate".equals(name))
            file.mandatoryUpdate = AbstractHttpAdapter.toInt(parser.nextText());
        else if ("patchURL".equals(name))
            file.patchURL = parser.nextText();
        else if ("patchSize".equals(name))
            file.patchSize = parser.nextText();
        else if ("versionCode".equals(name))
            file.versionCode = parser.nextText();
        else
            return false;
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
        return callback.onCommonInterfaceError(obj, resultCode, desc);
    }

    public void onEndTag(KXmlParser parser, String name) {
        if ("appFile".equals(name))
            appFile = null;
    }

    public void onGetResultCode(int operResultCode) {
        result.operResultCode = operResultCode;
    }

    public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
        callback.checkVersionFailure(errorCode);
    }

    public void onInterfaceSuccess(Object obj) {
        AppFile first = result.appFile.isEmpty() ? null : result.appFile.elementAt(0);
        if (first != null && (!isEmpty(first.url) || !isEmpty(first.patchURL)))
            callback.newVersion(result);
        else
            callback.noNewVersion();
    }

    public void onParseXmlError() {
        callback.checkVersionFailure(-1);
    }

    public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
        if ("appFile".equals(name)) {
            appFile = new AppFile();
            result.appFile.add(appFile);
        } else if (appFile != null) {
            readAppFileField(parser, name, appFile);
        }
    }
}
