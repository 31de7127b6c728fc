package com.sdk.commplatform.entry;

/**
 * Stand-in for the SDK shell's login status.
 */
public enum LoginStatus {
    NotLogin, GuestLogin, AccountLogin
}
