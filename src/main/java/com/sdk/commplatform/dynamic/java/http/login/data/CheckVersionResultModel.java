/*
 * Version check answer: a result code plus app files, starting as an empty Vector.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

public class CheckVersionResultModel {
    public int operResultCode;
    public Vector<AppFile> appFile = new Vector<>();
}
