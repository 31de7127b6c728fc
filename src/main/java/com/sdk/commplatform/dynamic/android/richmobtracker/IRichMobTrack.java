package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

/**
 * Operations that RichMobTracker forwards to the loaded platform. SimpleRichMobTracker implements
 * each one as a no-op except the log and statistics switches, so adapters override only what they
 * support.
 */
public interface IRichMobTrack {
	void tagCaughtException( Context context , Exception exception, Boolean fatal  );
	void tagScreen( String name );
	void tagEvent( String category , String action, String label, Long value   );
	void setUserId( String userId );
	void setCustomDimension(int index, String value);
	void setCustomMetric(int index, String value);
	void tagTransaction(String transactionId, String affiliation,
			Double revenue, Double tax, Double shipping, String currencyCode);
	void tagTransactionItem(String transactionId, String name, String sku, String category, Double price, Long quantity,
            String currencyCode);
	void setAppVersion(String appVersion);
	void setServerAddress(String serverAddress );
	
	/**
	 * RichMobTracker passes a report interval in milliseconds as time and its isSync flag as the
	 * third argument.
	 */
	void handleErrorLog(Context context, Long time, boolean isDeleteLogFile);
	void setStatisticsEnabled(Context context, boolean statisticsEnable);
	void setCrashReportEnabled(Context context, boolean crashReportEnable);
	void setLogEnabled( boolean logEnable );
	void setErrorCallback(RichMobErrorListener errorCallback);

	void tagTiming(String category, Long intervalInMilliseconds, String name, String label);
	
}
