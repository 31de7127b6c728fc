package com.sdk.commplatform.dynamic.android.richmobtracker;

/**
 * Statistics platforms RichMobFactory can load: Google Analytics, or the no-op tracker.
 */
public enum RichMobPlatform {
    GOOGLE, SIMPLE
}
