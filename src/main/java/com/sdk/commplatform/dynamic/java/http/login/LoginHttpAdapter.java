/*
 * Sends the login-side requests to the portal and turns each reply into a callback. Every request
 * method builds a form string with appID and authToken plus its own value, and posts it to its
 * action path with no body. When the reply arrives, parseInterfaceRespXml casts the callback to
 * the interface matching that path and hands the bytes to a fresh parser. Each parser keeps fields
 * from onStartTag, then calls its callback's success or failure method, using -1 for a reply that
 * cannot be parsed.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginRequestCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Login-side HTTP adapter: version check, guest login, session refresh and auto login. Each
 * request posts to its action path, and parseInterfaceRespXml picks the parser by that path.
 */
public class LoginHttpAdapter extends AbstractHttpAdapter {
    private static final String TAG = "LoginHttpAdapter";
    private static final String CHECK_VERSION_ACTION = "/tpf/i/checkVersion.action";
    private static final String GUEST_LOGIN_ACTION = "/tpf/i/guestLogin.action";
    private static final String SESSION_REFRESH_ACTION = "/tpf/i/refreshSession.action";
    private static final String AUTO_LOGIN_ACTION = "/tpf/i/autoLogin.action";

    /** Sends the app's versionCode; the reply tells CheckVersionCallback whether an update exists. */
    @SuppressWarnings("deprecation")
    public void checkVersion(IRequestCallBack callBack) {
        Context context = Commplatform.getInstance().getContext();
        // Stays 0 if the package lookup fails, and the request is still sent with versionCode=0.
        int versionCode = 0;
        try {
            // PackageInfo.versionCode is deprecated in newer Android releases, hence the
            // annotation on this method.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "checkVersion no package info", e);
        }
        // E.g. appID=<id>&authToken=<token>&versionCode=42 for an app whose versionCode is 42.
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        params.append("&versionCode=").append(versionCode);
        Logger.d(TAG, "checkVersion versionCode = " + versionCode);
        // callBack should be a CheckVersionCallback, as the reply handler casts it to that type.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CHECK_VERSION_ACTION, params.toString(), null, null, callBack);
    }

    /**
     * model must not be null; a null deviceID is appended as the text "null". callBack should be a
     * GuestLoginCallback.
     */
    public void guestLogin(GuestLoginModel model, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        params.append("appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        params.append("&deviceID=").append(model.deviceID);
        Logger.d(TAG, "guestLogin deviceID = " + model.deviceID);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GUEST_LOGIN_ACTION, params.toString(), null, null, callBack);
    }

    public void sessionRefresh(String token, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        // Unlike the other requests, token leads: token=<token>&appID=<id>&authToken=<auth>.
        // callBack should be a SessionRefreshCallback.
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "sessionRefresh request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SESSION_REFRESH_ACTION, params.toString(), null, null, callBack);
    }

    public void autoLogin(String token, IRequestCallBack callBack) {
        StringBuffer params = new StringBuffer();
        // Same parameter order as sessionRefresh; callBack should be an AutoLoginRequestCallback.
        params.append("token=").append(token);
        params.append("&appID=").append(getAppID());
        params.append("&authToken=").append(getAuthToken());
        Logger.d(TAG, "autoLogin request");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTO_LOGIN_ACTION, params.toString(), null, null, callBack);
    }

    /** The callback must be the type that belongs to the action path; unknown paths are ignored. */
    @Override
    protected void parseInterfaceRespXml(Object obj, String serviceUrl, Map params, byte[] data,
            IRequestCallBack callBack) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + serviceUrl);
        // A callback whose type differs from the one named for the path throws ClassCastException
        // here, before any parsing.
        if (serviceUrl.equals(CHECK_VERSION_ACTION)) {
            parseCheckVersionResp(obj, data, (CheckVersionCallback) callBack);
        } else if (serviceUrl.equals(GUEST_LOGIN_ACTION)) {
            parseGuestLoginResp(obj, data, (GuestLoginCallback) callBack);
        } else if (serviceUrl.equals(SESSION_REFRESH_ACTION)) {
            parseSessionRefreshResp(obj, data, (SessionRefreshCallback) callBack);
        } else if (serviceUrl.equals(AUTO_LOGIN_ACTION)) {
            parseAutoLoginResp(obj, data, (AutoLoginRequestCallback) callBack);
        }
    }

    /**
     * Each reply gets a new parser, so fields of one reply never carry into the next.
     */
    private void parseCheckVersionResp(Object obj, byte[] data, CheckVersionCallback callBack) {
        parseRespXml(obj, data, new CheckVersionRespParser(callBack));
    }

    private void parseGuestLoginResp(Object obj, byte[] data, GuestLoginCallback callBack) {
        parseRespXml(obj, data, new GuestLoginRespParser(callBack));
    }

    private void parseSessionRefreshResp(Object obj, byte[] data, SessionRefreshCallback callBack) {
        parseRespXml(obj, data, new SessionRefreshRespParser(callBack));
    }

    private void parseAutoLoginResp(Object obj, byte[] data, AutoLoginRequestCallback callBack) {
        parseRespXml(obj, data, new AutoLoginRespParser(callBack));
    }

    /**
     * Handles the checkVersion reply: one AppFile per "appFile" element. A first AppFile with a url or
     * a patchURL is a new version; otherwise there is none.
     */
    static class CheckVersionRespParser implements IParseRespXmlCallBack {

        final CheckVersionCallback callback;
        /**
         * result.appFile is filled in element order; onInterfaceSuccess looks only at its first
         * entry.
         */
        CheckVersionResultModel result = new CheckVersionResultModel();
        /** The appFile element being read, null outside one. */
        AppFile appFile;

        CheckVersionRespParser(CheckVersionCallback checkVersionCallback) {
            callback = checkVersionCallback;
        }

        /**
         * Reads the field of an appFile element the parser stands on into file; false when name is no
         * such field. The init reply's appFile has the same fields.
         */
        static boolean readAppFileField(KXmlParser parser, String name, AppFile file)
                throws XmlPullParserException, IOException {
            // Each name maps to one AppFile field; mandatoryUpdate goes through toInt, the others
            // stay text. The callers here ignore the boolean.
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
            // Treats null and "" as empty; a blank such as " " counts as a value.
            return s == null || s.equals("");
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            // Passes the envelope's common error to the caller's callback and returns its answer
            // unchanged.
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
            // Closing an appFile stops field reading, so tags between or after appFile elements
            // are skipped.
            if ("appFile".equals(name))
                appFile = null;
        }

        public void onGetResultCode(int operResultCode) {
            // Recorded in the model, so newVersion receives the envelope's operation code along
            // with the files.
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            // Only the code reaches the callback; errorDesc is dropped.
            callback.checkVersionFailure(errorCode);
        }

        public void onInterfaceSuccess(Object obj) {
            // Trace: a reply with <appFile><url/><patchURL>p</patchURL></appFile> gives a first
            // entry whose url is "" but whose patchURL is p, so newVersion runs; a reply with no
            // appFile gives noNewVersion. Later entries are never looked at.
            AppFile first = result.appFile.isEmpty() ? null : result.appFile.elementAt(0);
            if (first != null && (!isEmpty(first.url) || !isEmpty(first.patchURL)))
                callback.newVersion(result);
            else
                callback.noNewVersion();
        }

        public void onParseXmlError() {
            // An unparseable reply is reported as code -1.
            callback.checkVersionFailure(-1);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            if ("appFile".equals(name)) {
                // A new AppFile is appended at each appFile start; fields before the first one are
                // ignored because appFile is still null.
                appFile = new AppFile();
                result.appFile.add(appFile);
            } else if (appFile != null) {
                // Child fields go to the open AppFile; unknown names are ignored.
                readAppFileField(parser, name, appFile);
            }
        }
    }

    /**
     * Handles the guestLogin reply: token, expires, loginType and account into a
     * GuestLoginResultModel.
     */
    static class GuestLoginRespParser implements IParseRespXmlCallBack {

        final GuestLoginCallback callback;
        /**
         * Fields missing from the reply keep the model's defaults and still reach
         * guestLoginSuccess.
         */
        GuestLoginResultModel result = new GuestLoginResultModel();

        GuestLoginRespParser(GuestLoginCallback guestLoginCallback) {
            callback = guestLoginCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int operResultCode) {
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            // Only the code is forwarded; the description is dropped.
            callback.guestLoginFailure(errorCode);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.guestLoginSuccess(result);
        }

        public void onParseXmlError() {
            callback.guestLoginFailure(-1);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // expires is converted with toInt; token, loginType and account stay text.
            if ("token".equals(name))
                result.token = parser.nextText();
            else if ("expires".equals(name))
                result.expires = AbstractHttpAdapter.toInt(parser.nextText());
            else if ("loginType".equals(name))
                result.loginType = parser.nextText();
            else if ("account".equals(name))
                result.account = parser.nextText();
        }
    }

    /**
     * Handles the session refresh reply: the new token and its expires value.
     */
    static class SessionRefreshRespParser implements IParseRespXmlCallBack {

        final SessionRefreshCallback callback;
        /**
         * token stays null and expires 0 when their elements are missing, and success passes those
         * values on.
         */
        String token;
        int expires;

        SessionRefreshRespParser(SessionRefreshCallback sessionRefreshCallback) {
            callback = sessionRefreshCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int operResultCode) {
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            callback.sessionRefreshFailure(errorCode);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.sessionRefreshSuccess(token, expires);
        }

        public void onParseXmlError() {
            callback.sessionRefreshFailure(-1);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // expires goes through toInt; only token and expires are kept.
            if ("token".equals(name))
                token = parser.nextText();
            else if ("expires".equals(name))
                expires = AbstractHttpAdapter.toInt(parser.nextText());
        }
    }

    /**
     * Handles the autoLogin reply: token, expires and account into an AutoLoginResultModel.
     */
    static class AutoLoginRespParser implements IParseRespXmlCallBack {

        final AutoLoginRequestCallback callback;
        /**
         * Missing elements leave the model's defaults, which autoLoginSuccess still receives.
         */
        AutoLoginResultModel result = new AutoLoginResultModel();

        AutoLoginRespParser(AutoLoginRequestCallback autoLoginRequestCallback) {
            callback = autoLoginRequestCallback;
        }

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            return callback.onCommonInterfaceError(obj, resultCode, desc);
        }

        public void onEndTag(KXmlParser parser, String name) {
        }

        public void onGetResultCode(int operResultCode) {
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            // Only the code reaches the callback; autoLoginFail takes no message argument.
            callback.autoLoginFail(errorCode);
        }

        public void onInterfaceSuccess(Object obj) {
            callback.autoLoginSuccess(result);
        }

        public void onParseXmlError() {
            // -1 marks a reply that could not be parsed.
            callback.autoLoginFail(-1);
        }

        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            // expires goes through toInt; token and account stay text.
            if ("token".equals(name))
                result.token = parser.nextText();
            else if ("expires".equals(name))
                result.expires = AbstractHttpAdapter.toInt(parser.nextText());
            else if ("account".equals(name))
                result.account = parser.nextText();
        }
    }
}
