package com.sdk.commplatform;

/**
 * Stand-in for the SDK shell's result listener (the shell is the program that loads this plug-in).
 */
public interface CallbackListener<T> {
    void callback(int code, T data);
}
