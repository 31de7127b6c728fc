package com.sdk.commplatform;

/**
 * Stand-in for the SDK shell's login and pay listeners.
 */
public class MiscCallbackListener {
    public interface OnLoginProcessListener {
        void finishLoginProcess(int code);
    }

    public interface OnPayProcessListener {
        void finishPayProcess(int code);
    }
}
