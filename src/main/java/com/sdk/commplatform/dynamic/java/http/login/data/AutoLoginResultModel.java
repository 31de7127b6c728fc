/*
 * Plain holder for an auto-login answer: token, its expires value, and account.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class AutoLoginResultModel {
    public String token;
    public int expires;
    public String account;
}
