package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

/**
 * Static facade over a single IRichMobTrack. Calls made before setRichMobTrackerPlatform succeeds
 * are dropped because tracker is null, and values set that way are not stored. Exceptions from the
 * platform are logged and swallowed, never thrown to the caller.
 */
public class RichMobTracker {
	private static Context appContext = null;
	private static IRichMobTrack tracker = null;

	/**
	 * 处理错误日志.
	 * 
	 * @param context
	 *            上下文
	 * @param reportInterval
	 *            发送间隔，单位毫秒
	 * @param isSync
	 *            同步或异步
	 */
	public static void handleErrorLog(Context context, Long reportInterval, boolean isSync) {
		try {

			if (tracker != null) {
				tracker.handleErrorLog(context, reportInterval, isSync);
			}
		} catch (Exception e) {
			RichMobLogger.e("handleErorLog Exception:" + e);
		}
	}

	/**
	 * 设置应用版本
	 * 
	 */
	public static void setAppVersion(String appVersion) {
		try {
			if (tracker != null) {
				tracker.setAppVersion(appVersion);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}
	}

	/**
	 * 设置异常崩溃统计是否开启
	 * 
	 * @param context
	 * @param crashReportEnable
	 *            true为开启 false未关闭
	 */
	public static void setCrashReportEnabled(Context context, boolean crashReportEnable) {
		try {
			if (tracker != null) {
				tracker.setCrashReportEnabled(context, crashReportEnable);
			}
		} catch (Exception e) {
			RichMobLogger.e("setCrashReportEnabled Exception:" + e);
		}
	}
	
	/**
	 * 设置用户自定义参数，大于0开始，用于自定义模型的多质度分析，比如性别-男、女，市场-电视广告、报纸、互联网等
	 * @param index
	 * @param value
	 */
	public static void setCustomDimension(int index, String value) {
		// The Google adapter ignores index 0 or below.
		try {
			if (tracker != null) {
				tracker.setCustomDimension(index, value);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}
	}

	/**
	 * 设置用户自定义值，大于0开始，用于自定义模型的多值度分析，比如：玩家等级，剩余体力，反应时长
	 * @param index
	 * @param value
	 */
	public static void setCustomMetric(int index, String value) {
		try {
			if (tracker != null) {
				tracker.setCustomMetric(index, value);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}
	}

	/**
	 * 设置异常回调
	 * 
	 * @param errorCallback
	 */
	public static void setErrorCallback(RichMobErrorListener errorCallback) {
		try {
			if (tracker != null) {
				tracker.setErrorCallback(errorCallback);
			}
		} catch (Exception e) {
			RichMobLogger.e("setErrorCallback Exception:" + e);
		}
	}

	/**
	 * 开启log日志输出
	 * 
	 * @param logEnable
	 *            true为开启 false未关闭
	 */
	public static void setLogEnabled(boolean logEnable) {
		try {
			// Set on the logger even without a tracker, so setRichMobTrackerPlatform later passes
			// this value to the new tracker.
			RichMobLogger.logEnable = logEnable;
			if (tracker != null) {
				tracker.setLogEnabled(logEnable);
			}
		} catch (Exception e) {
			RichMobLogger.e("setLogEnabled Exception:" + e);
		}
	}

	/**
	 * 加载统计平台，统计和崩溃上报默认关闭
	 * 
	 * @param context
	 * @param platform
	 *            加载平台
	 * @param appkey
	 */
	public synchronized static void setRichMobTrackerPlatform(Context context,
			RichMobPlatform platform, String appkey) {

		// context must not be null, since this line runs outside the try. The application context
		// is kept and used by tagCaughtException when it is given null.
		appContext = context.getApplicationContext();
		try {
			// Only the first successful call creates the tracker; later calls with another
			// platform or appkey are ignored. If getTrack throws, tracker stays null and a later
			// call can try again.
			if (tracker == null) {
				tracker = RichMobFactory.getTrack(appContext, platform, appkey);

				// Both start off, so callers must enable statistics and crash reporting explicitly
				// after this call.
				tracker.setLogEnabled(RichMobLogger.logEnable);
				tracker.setCrashReportEnabled(appContext, false);
				tracker.setStatisticsEnabled(appContext, false);
			}
		} catch (Exception e) {

			RichMobLogger.e("setRichMobTrackerPlatform Exception:" + e);
		}
	}

	/**
	 * 设置上报服务器地址
	 * 
	 * @param address
	 */
	public static void setServerAddress(String address) {
		try {
			if (tracker != null) {
				tracker.setServerAddress(address);
			}
		} catch (Exception e) {
			RichMobLogger.e("setServerAddress Exception:" + e);
		}
	}

	/**
	 * 设置统计是否开启
	 * 
	 * @param context
	 * @param statisticsEnable
	 *            true为开启 false未关闭
	 */
	public static void setStatisticsEnabled(Context context, boolean statisticsEnable) {
		try {

			if (tracker != null) {
				tracker.setStatisticsEnabled(context, statisticsEnable);
			}
		} catch (Exception e) {
			RichMobLogger.e("setStatisticsEnabled Exception:" + e);
		}
	}

	/**
	 * 设置用户id
	 * 
	 * @param userId
	 */
	public static void setUserId(String userId) {
		try {
			if (tracker != null) {
				tracker.setUserId(userId);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}
	}

	/**
	 * 上报主动捕获异常
	 * 
	 * @param context
	 *            为空时使用应用上下文
	 * @param exception
	 *            捕获到的异常
	 * @param fatal
	 *            是否致命异常
	 */
	public static void tagCaughtException(Context context, Exception exception,
			Boolean fatal) {
		// Falls back to the application context saved by setRichMobTrackerPlatform; it is still
		// null if that was never called.
		if (context == null)
			context = appContext;
		try {
			if (tracker != null) {
				tracker.tagCaughtException(context, exception, fatal);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}
	}

	/**
	 * 上报事件
	 * 
	 * @param category
	 *            分类
	 * @param action
	 *            动作
	 * @param label
	 *            标签 可以为空
	 * @param value
	 *            值
	 */
	public static void tagEvent(String category, String action, String label,
			Long value) {
		try {
			if (tracker != null) {
				tracker.tagEvent(category, action, label, value);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}
	}

	/**
	 * 上报屏幕页面切换
	 * 
	 * @param name
	 *            页面名称
	 */
	public static void tagScreen(String name) {
		try {
			if (tracker != null) {
				tracker.tagScreen(name);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagScreen Exception:" + e);
		}
	}

	/**
	 * 上传跟踪时间
	 * @param category
	 * @param value
	 * @param name
	 * @param label
	 */
	public static void tagTiming(String category,
			Long value, String name, String label) {
		try {
			if (tracker != null) {
				tracker.tagTiming(category, value, name, label);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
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

	public static void tagTransaction(String transactionId,
			String affiliation, Double revenue, Double tax, Double shipping,
			String currencyCode) {
		try {
			if (tracker != null) {
				tracker.tagTransaction(transactionId, affiliation, revenue, tax,
						shipping, currencyCode);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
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
	public static void tagTransactionItem(String id, String name, String sku,
			String category, Double price, Long quantity, String currencyCode) {
		try {
			if (tracker != null) {
				tracker.tagTransactionItem(id, name, sku,
						category, price, quantity, currencyCode);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:" + e);
		}

	}
}
