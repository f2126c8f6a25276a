/*
 * Receives the text reply to a feedback submission. A request failure, a non-200 status or a body
 * that is not an integer sends what 5 to the activity's handler, and an integer body is handed to
 * dispatchResult.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FeedbackSubmitResponseHandler extends TextHttpResponseHandler {
  
  final OpinionFeedbackActivity activity;

  FeedbackSubmitResponseHandler(OpinionFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString,
      Throwable throwable) {
    activity.handler.sendEmptyMessage(5);

    // Failures also report the throwable through MobclickAgent.reportError, after the handler
    // message is queued.
    MobclickAgent.reportError(activity.appContext, throwable);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String responseString) {
    LogUtil.log(OpinionFeedbackActivity.logTag, "____onSuccess___________" + responseString);
    // A body that is not a plain integer (surrounding whitespace aside) is a service exception too.
    if (statusCode == HttpStatus.SC_OK && responseString.trim().matches("-?\\d{1,9}")) {
      int flag = Integer.parseInt(responseString.trim());
      activity.dispatchResult(flag);
    } else {
      activity.handler.sendEmptyMessage(5);
    }
  }
}
