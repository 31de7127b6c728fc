/*
 * Base IRichMobTrack implementation whose methods mostly accept and ignore their arguments, so
 * subclasses override only what they report. It keeps two pieces of state. The first is the
 * statistics flag that setStatisticsEnabled stores and checkStatistics reads. The second is the
 * static RichMobLogger.logEnable switch written by setLogEnabled.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.IRichMobTrack;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobErrorListener;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

public class SimpleRichMobTracker implements IRichMobTrack {

	/**
	 * Starts false, so subclasses that gate on checkStatistics send nothing until
	 * setStatisticsEnabled(true) is called.
	 */
	protected boolean mStatisticsEnable = false;

	/**
	 * Returns the flag and logs a debug line each time it is false, so every blocked call in a
	 * subclass leaves one log entry.
	 */
	protected boolean checkStatistics() {
		if (!mStatisticsEnable) {
			RichMobLogger.d("page or event is ignored since statistics funtion is off !");
		}
		return mStatisticsEnable;
	}

	@Override
	public void setErrorCallback(RichMobErrorListener errorCallback) {
	}

	@Override
	public void setAppVersion(String appVersion) {
	}

	@Override
	public void setCrashReportEnabled(Context context, boolean crashReportEnable) {
	}

	@Override
	public void setCustomDimension(int index, String value) {
	}

	@Override
	public void setCustomMetric(int index, String value) {
	}

	@Override
	public void setLogEnabled(boolean logEnable) {
		// Writes the static logger flag, which is shared with RichMobTracker and every other
		// tracker instance.
		RichMobLogger.logEnable = logEnable;
	}

	@Override
	public void setServerAddress(String serverAddress) {

	}

	@Override
	public void setStatisticsEnabled(Context context, boolean statisticsEnable) {
		this.mStatisticsEnable = statisticsEnable;
	}

	@Override
	public void setUserId(String userId) {
	}

	@Override
	public void tagCaughtException(Context context, Exception exception,
			Boolean fatal) {
	}

	@Override
	public void tagEvent(String category, String action, String label,
			Long value) {
	}

	@Override
	public void tagScreen(String name) {
	}

	@Override
	public void tagTransaction(String transactionId, String affiliation,
			Double revenue, Double tax, Double shipping, String currencyCode) {
	}

	@Override
	public void tagTransactionItem(String id, String name, String sku,
			String category, Double price, Long quantity, String currencyCode) {
	}

	@Override
	public void tagTiming(String category,
			Long intervalInMilliseconds, String name, String label) {
	}

	@Override
	public void handleErrorLog(Context context, Long time, boolean isDeleteLogFile) {
	}

}
