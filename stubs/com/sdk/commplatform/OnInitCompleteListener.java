package com.sdk.commplatform;

/**
 * Stand-in for the SDK shell's init listener.
 */
public abstract class OnInitCompleteListener {
    public abstract void finishInitProcess(int code);
}
