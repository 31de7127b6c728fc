/*
 * Receives the order-status query result and routes it back to the caller's listener, posting to
 * the UI thread when the context is an Activity. A success goes to Commplatform.checkPayAfter and
 * an interface error's code goes to Commplatform.checkPayError, either through runnables on the UI
 * thread or directly. A plain failure answers (-1, null). Elapsed milliseconds since start are
 * reported to "/tpf/i/getOrder.action" for success, failure, cancel and interface errors.
 * Connection, HTTP and timeout errors only answer the listener.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class QueryPaymentResultCallback
  implements CheckPaySuccessCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final Context context;
  final long start;

  QueryPaymentResultCallback(Commplatform commplatform, CallbackListener listener, Context context, long start)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
    this.start = start;
  }

  @Override
  public void checkPayFail()
  {
    Logger.d("NdCommplatform", "queryPayment: queryPaymentFail");
    if ((this.context instanceof Activity))
      this.commplatform.getActivity(this.context).runOnUiThread(new QueryPaymentFailureRunnable(this));
    else
      this.listener.callback(-1, null);
    // Report the elapsed time of the order query
    // Failure paths report status "-1", while success reports "0".
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - this.start), "-1");
  }

  @Override
  public void checkPaySuccess(CheckPayResultModel model)
  {
    // Reads model.orderInfo.orderStatus, so model and its orderInfo must not be null or this line
    // throws before anything is reported.
    Logger.d("NdCommplatform", "queryPayment success:  checkPayResultModel.orderInfo.orderStatus  = " + model.orderInfo.orderStatus);
    // Reported before dispatch, so the timing covers the query itself and not the work done in
    // checkPayAfter.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - this.start), "0");
    if ((this.context instanceof Activity))
    {
      this.commplatform.getActivity(this.context).runOnUiThread(new QueryPaymentAfterRunnable(this, model));
      return;
    }
    this.commplatform.checkPayAfter(this.listener, model);
  }

  @Override
  public void onCanceled(Object requestTag)
  {
    this.listener.callback(-1, null);
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - this.start), "-1");
  }

  @Override
  public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc)
  {
    // The raw resultCode is handed to checkPayError rather than straight to the listener, while
    // the report for this path always sends "-1".
    if ((this.context instanceof Activity))
      this.commplatform.getActivity(this.context).runOnUiThread(new QueryPaymentErrorRunnable(this, resultCode));
    else
      this.commplatform.checkPayError(this.listener, resultCode);
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - this.start), "-1");
    return false;
  }

  @Override
  public void onConnectError(Object requestTag, int errorCode)
  {
    this.listener.callback(-1, null);
  }

  @Override
  public void onHttpError(Object requestTag, int statusCode)
  {
    this.listener.callback(-1, null);
  }

  @Override
  public void onRequestTimeout(Object requestTag)
  {
    Logger.d("NdCommplatform", "checkPaySuccess timeout");
    this.listener.callback(-1, null);
  }
}
