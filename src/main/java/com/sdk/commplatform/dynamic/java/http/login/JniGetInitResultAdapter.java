/*
 * Turns the init XML bytes into an InitResultModel on the caller's thread. parseInitResult runs
 * parseRespXml with a new InitResultParser, which tracks the open appFile, sdkFile or ad element
 * in section and sends each child field to that object, reusing
 * CheckVersionRespParser.readAppFileField for appFile. Top-level settings go into the model,
 * except appType and channel, which are written into the static SDKChannelConfig fields that
 * HttpHeadConfig.getChannel reads.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SdkFile;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the init XML that the native part hands on (it sends the init request itself, so this
 * adapter sends nothing).
 */
public class JniGetInitResultAdapter extends AbstractHttpAdapter {
    /**
     * Created once when the class loads; the per-call parse state lives in the InitResultParser
     * that each call creates.
     */
    private static final JniGetInitResultAdapter INSTANCE = new JniGetInitResultAdapter();

    public static JniGetInitResultAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Parses initXml on the calling thread. Also sets SDKChannelConfig.appType and channel. The
     * model holds what was read even when the XML turns out broken (the failure is only logged).
     */
    public InitResultModel parseInitResult(Object tag, byte[] initXml) {
        InitResultParser parser = new InitResultParser();
        parseRespXml(tag, initXml, parser);
        // The model is returned whatever the outcome, since onInterfaceError and onParseXmlError
        // only log.
        return parser.result;
    }

    /** Never called: this adapter sends no request. */
    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map params, byte[] data,
            IRequestCallBack callBack) {
    }

    /**
     * Handles the init XML. Fields inside appFile, sdkFile and each ad go to that object (url occurs
     * in both appFile and sdkFile); the others are the init settings.
     */
    static class InitResultParser implements IParseRespXmlCallBack {
        private static final String TAG = "JniGetInitResultAdapter";

        /**
         * Filled as tags arrive; fields whose elements never appear keep the model's defaults.
         */
        InitResultModel result = new InitResultModel();
        /** The ad element being read, null outside one. */
        AdShowModel ad;
        /** The appFile, sdkFile or ad element being read, null outside them. */
        String section;

        public boolean onCommonInterfaceError(Object obj, int resultCode, String desc) {
            Logger.d(TAG, "init xml resultCode = " + resultCode + ", " + desc);
            // Only logs, and returns false without telling any caller.
            return false;
        }

        public void onEndTag(KXmlParser parser, String name) {
            // Only the end tag whose name equals section clears it; end tags of child fields leave
            // it set. ad is not cleared here and keeps the last ad object.
            if (name.equals(section))
                section = null;
        }

        public void onGetResultCode(int operResultCode) {
            result.operResultCode = operResultCode;
        }

        public void onInterfaceError(Object obj, KXmlParser parser, int errorCode, String errorDesc) {
            Logger.d(TAG, "init xml operResultCode = " + errorCode + ", " + errorDesc);
        }

        public void onInterfaceSuccess(Object obj) {
        }

        public void onParseXmlError() {
            Logger.e(TAG, "init xml could not be parsed");
        }

        /**
         * The container names are tested first, then the open section, then the top-level
         * settings. So inside a section every tag goes to that section's reader, and a setting
         * such as smsCode placed inside sdkFile is dropped, because readSdkFileField does not know
         * that name.
         */
        public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
            if ("appFile".equals(name)) {
                section = name;
                result.appFile = new AppFile();
            } else if ("sdkFile".equals(name)) {
                section = name;
                result.sdkFile = new SdkFile();
            } else if ("ad".equals(name)) {
                section = name;
                ad = new AdShowModel();
                // The ad is added to the list when it opens, so the fields read later fill the
                // object already in adList.
                result.adList.add(ad);
            } else if ("appFile".equals(section)) {
                // readAppFileField's false result for unknown names is ignored here.
                LoginHttpAdapter.CheckVersionRespParser.readAppFileField(parser, name, result.appFile);
            } else if ("sdkFile".equals(section)) {
                readSdkFileField(parser, name, result.sdkFile);
            } else if ("ad".equals(section)) {
                readAdField(parser, name, ad);
            } else if ("smsCode".equals(name)) {
                result.smsCode = parser.nextText();
            } else if ("queryIntervals".equals(name)) {
                result.queryIntervals = toInt(parser.nextText());
            } else if ("maxQueryInterVal".equals(name)) {
                result.maxQueryInterVal = toInt(parser.nextText());
            } else if ("gstorePackageName".equals(name)) {
                result.gstorePackageName = parser.nextText();
            } else if ("autoLoginFailPolicy".equals(name)) {
                result.autoLoginFailPolicy = toInt(parser.nextText());
            } else if ("tracePeriod".equals(name)) {
                result.tracePeriod = toInt(parser.nextText());
            } else if ("adTimeStamp".equals(name)) {
                result.adTimeStamp = parser.nextText();
            } else if ("appType".equals(name)) {
                // Written straight into static fields, so the value is visible to other code as
                // soon as this tag is read, before parsing finishes.
                SDKChannelConfig.appType = toInt(parser.nextText());
            } else if ("channel".equals(name)) {
                SDKChannelConfig.channel = parser.nextText();
            }
        }

        /**
         * Unknown names leave file unchanged; url here fills the SdkFile, not the AppFile.
         */
        private static void readSdkFileField(KXmlParser parser, String name, SdkFile file)
                throws XmlPullParserException, IOException {
            if ("url".equals(name))
                file.url = parser.nextText();
            else if ("sdkVersion".equals(name))
                file.sdkVersion = parser.nextText();
            else if ("sdkUpdateType".equals(name))
                file.sdkUpdateType = toInt(parser.nextText());
        }

        /**
         * Unknown names leave ad unchanged; order, adType and linkType go through toInt.
         */
        private static void readAdField(KXmlParser parser, String name, AdShowModel ad)
                throws XmlPullParserException, IOException {
            if ("order".equals(name))
                ad.order = toInt(parser.nextText());
            else if ("picUrl".equals(name))
                ad.picUrl = parser.nextText();
            else if ("link".equals(name))
                ad.link = parser.nextText();
            else if ("adType".equals(name))
                ad.adType = toInt(parser.nextText());
            else if ("linkType".equals(name))
                ad.linkType = toInt(parser.nextText());
        }
    }
}
