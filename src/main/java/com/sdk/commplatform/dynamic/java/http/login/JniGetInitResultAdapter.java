package com.sdk.commplatform.dynamic.java.http.login;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

/**
 * Reads the init XML that the native part hands on (it sends the init request itself, so this
 * adapter sends nothing).
 */
public class JniGetInitResultAdapter extends AbstractHttpAdapter {
    private static final JniGetInitResultAdapter INSTANCE = new JniGetInitResultAdapter();

    public static JniGetInitResultAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Parses initXml on the calling thread. Also sets SDKChannelConfig.appType and channel. The
     * model holds what was read even when the XML turns out broken (the failure is only logged).
     */
    public InitResultModel parseInitResult(Object tag, byte[] initXml) {
        JniGetInitResultAdapter$1 parser = new JniGetInitResultAdapter$1();
        parseRespXml(tag, initXml, parser);
        return parser.result;
    }

    /** Never called: this adapter sends no request. */
    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map params, byte[] data,
            IRequestCallBack callBack) {
    }
}
