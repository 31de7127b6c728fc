/*
 * Adapter that sends the IRichMobTrack calls to Google Analytics through one Tracker built in the
 * constructor. Each reporting method first passes checkStatistics, which needs the statistics flag
 * on and an analytics instance, then sets fields or sends a hit map. Crash reporting bypasses that
 * check. Enabling it installs an inner handler as the process-wide default uncaught-exception
 * handler. That handler sends the stack trace and its causes as a fatal exception, then hands the
 * throwable to the handler it replaced. Disabling it puts the replaced handler back.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class GoogleTracker extends SimpleRichMobTracker {
	/**
	 * The constructor puts this handler in front of whatever default handler exists at that
	 * moment. The chain is undone only through resetErrorHandler.
	 */
	private class GAErrorHandler implements
			java.lang.Thread.UncaughtExceptionHandler {
		private Context appContext;
		// 默认异常处理器
		private Thread.UncaughtExceptionHandler previousHandler;

		public GAErrorHandler(Context appContext) {
			this.appContext = appContext.getApplicationContext();
			// The earlier handler is saved before this one is installed, so it still runs after
			// each report and reset can restore it. It may be null if none was set.
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		private void handleException(Throwable e) {
			if (e == null) {
				RichMobLogger.e("Exception is null in handleException");
				return;
			}
			if (appContext == null) {
				RichMobLogger.e("context is null in handleException");
				return;
			}
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			// 打印调用栈的所有异常以便跟踪问题
			Throwable cause = e.getCause();
			// Each cause is printed in turn after the top trace, down to the first null cause, so
			// the string sent covers the whole chain.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			// 报到到服务器
			final String stacktrace = result.toString();
			printWriter.close();
			// This uses the outer class's tracker and skips checkStatistics, so crashes are
			// reported even when statistics are off.
			tracker.send(MapBuilder.createException(
					stacktrace, true).build());
		}

		public void resetErrorHandler() {
			if (previousHandler != null) {
				Thread.setDefaultUncaughtExceptionHandler(previousHandler);
			}
		}

		/**
		 * 处理异常
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable exception) {
			handleException(exception);
			// The report is sent before delegating, because the earlier handler may end the
			// process.
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, exception);
			}
		}
	}

	/**
	 * Reads the GOOGLE_APPKEY string from the application meta-data. It returns null when the key
	 * is absent or the lookup throws, and that null then reaches getTracker.
	 */
	private static String getAppKey(Context context) {
		String id = "";
		try {

			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			if (appInfo != null) {
				id = appInfo.metaData.getString("GOOGLE_APPKEY");
				if (id != null)
					return id;
				RichMobLogger.d("Could not read APPKEY meta-data from AndroidManifest.xml.");
			}
		} catch (Exception e) {
			RichMobLogger
					.d("Could not read APPKEY meta-data from AndroidManifest.xml.");
		}
		return null;
	}

	// 记录全局单例追踪器
	private GoogleAnalytics analytics;

	GAErrorHandler errorHandler;

	// 记录追踪器
	private Tracker tracker;

	public GoogleTracker(Context context) {
		analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.getTracker(getAppKey(context));
		tracker.set("useSecure", "1");// 开启google的ssl连接

		GAServiceManager.getInstance().setLocalDispatchPeriod(15);// 启动本地
																	// 15秒同步一次
	}

	public GoogleTracker(Context context, String appKey) {
		analytics = GoogleAnalytics.getInstance(context);
		// An explicit appKey wins. The manifest is read only when appKey is null, so an empty
		// string is used as it stands.
		tracker = analytics.getTracker(appKey == null ? getAppKey(context)
				: appKey);
		tracker.set("useSecure", "1");// 开启google的ssl连接

		GAServiceManager.getInstance().setLocalDispatchPeriod(15);// 启动本地
																	// 15秒同步一次
	}

	@Override
	protected boolean checkStatistics() {
		// Adds a non-null analytics check to the base flag test. The base test logs a line
		// whenever statistics are off.
		return super.checkStatistics() && analytics != null;
	}

	/**
	 * 设置应用版本号
	 */
	@Override
	public void setAppVersion(String version) {
		if (checkStatistics()) {
			// A null or empty version is ignored, so any earlier &av value stays on the tracker.
			if (version != null && version.length() != 0) {
				tracker.set("&av", version);
			}
		}
	}

	/**
	 * 设置是否开启异常抛出
	 */
	@Override
	public void setCrashReportEnabled(Context context, boolean crashReportEnable) {
		// Locking on this keeps concurrent enable and disable calls from installing two handlers
		// or resetting one twice. A repeated enable keeps the existing handler.
		synchronized (this) {
			if (crashReportEnable) {
				if (errorHandler == null) {
					errorHandler = new GAErrorHandler(context);
				}
			} else {
				if (errorHandler != null) {
					// Restoring sets the saved earlier handler as the default. This also replaces
					// any handler installed after this one.
					errorHandler.resetErrorHandler();
					errorHandler = null;
				}
			}

		}
	}

	/**
	 * 设置用户自定义参数，主要用于用户分析纬度
	 */
	@Override
	public void setCustomDimension(int index, String value) {
		if (checkStatistics()) {
			// Zero and negative indexes are dropped. For example, index 2 sets
			// Fields.customDimension(2) to value.
			if (index > 0) {
				tracker.set(Fields.customDimension(index), value);
			}
		}
	}

	/**
	 * 设置用户自定义值，主要用于用户分析纬度
	 */
	@Override
	public void setCustomMetric(int index, String value) {
		if (checkStatistics()) {
			if (index > 0) {
				tracker.set(Fields.customMetric(index), value);
			}
		}
	}

	@Override
	public void setLogEnabled(boolean logEnable) {
		super.setLogEnabled(logEnable);
		// Runs after the base class updates RichMobLogger.logEnable. It switches the library
		// logger between VERBOSE and ERROR.
		if (analytics != null) {

			if (logEnable)
				analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			else
				analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		}
	}

	/**
	 * 设置用户ID
	 */
	@Override
	public void setUserId(String userId) {
		if (checkStatistics()) {
			// A null or empty id is ignored, so a previously set &uid stays in place.
			if (userId != null && userId.length() != 0) {
				tracker.set("&uid", userId);
			}
		}
	}
	


	/**
	 * 捕获异常处理
	 * 
	 * @param context
	 *            上下文
	 * @param e
	 *            捕获到是异常
	 * @param isFatal
	 *            是否致命异常 true是，false否
	 */
	@Override
	public void tagCaughtException(Context context, Exception e,
			Boolean isFatal) {
		if (checkStatistics()) {
			StandardExceptionParser exceptionParser = new StandardExceptionParser(
					context, null);

			// The description comes from the current thread name and the exception through the
			// parser, not a full stack trace as in the crash handler. isFatal is passed on as
			// given.
			String description = exceptionParser.getDescription(Thread
					.currentThread().getName(), e);
			tracker.send(MapBuilder.createException(description, isFatal)
					.build());
		}
	}

	@Override
	public void tagEvent(String category, String action, String label,
			Long value) {
		if (checkStatistics()) {
			tracker.send(MapBuilder.createEvent(category, action, label, value)
					.build());
		}
	}

	/**
	 * 自定义单个页面追踪
	 * @param screenName
	 *            页面
	 */
	@Override
	public void tagScreen(String screenName) {
		if (checkStatistics()) {
			{
				// The screen name is set for this one hit and cleared after sending, so later hits
				// do not carry it.
				tracker.set("&cd", screenName);
				tracker.send(MapBuilder.createAppView()
						.build());
				tracker.set("&cd", null);
			}
		}
	}

	/**
	 * 上传跟踪时间
	 * @param category
	 * @param value
	 * @param name
	 * @param label
	 */
	@Override
	public void tagTiming(String category, Long value, String name,
			String label) {
		if (checkStatistics()) {
			tracker.send(
					MapBuilder.createTiming(category, value, name, label)
							.build());
		}
	}

	/**
	 * 上报交易
	 * 
	 * @param transactionId
	 *            交易标识符
	 * @param affiliation
	 *            附属或商店进行交易。可选的
	 * @param revenue
	 *            交易总额
	 * @param tax
	 *            此交易中的所有税费
	 * @param shipping
	 *            此交易中的运费
	 * @param currencyCode
	 *            交易的货币代码（ISO 4217）
	 */
	@Override
	public void tagTransaction(String transactionId, String affiliation,
			Double revenue, Double tax, Double shipping, String currencyCode) {
		if(checkStatistics())
		{
			tracker.send(MapBuilder.createTransaction
					(transactionId, affiliation, revenue, tax,shipping, currencyCode).build());
		}

	}

	/**
	 * 上报交易项目
	 * 
	 * @param id
	 *            交易标识符
	 * @param name
	 *            项目名称
	 * @param sku
	 *            sku号
	 * @param category
	 *            项目的类别。
	 * @param price
	 *            项目的价格。
	 * @param quantity
	 *            项目的数量。
	 * @param currencyCode
	 *            交易的货币代码（ISO 4217）
	 */
	@Override
	public void tagTransactionItem(String id, String name, String sku,
			String category, Double price, Long quantity, String currencyCode) 
	{
		
		if(checkStatistics())
		{
			tracker.send(MapBuilder.createItem(id, name, sku, category, price,
					quantity, currencyCode).build());
		}
		
	}

}
