package com.sdk.commplatform.dynamic.android.richmobtracker;

/**
 * Error callback a tracker may be given (RichMobTracker.setErrorCallback); no adapter calls it.
 */
public interface RichMobErrorListener {
}
