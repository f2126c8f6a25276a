/*
 * Handles the JSON reply when price settings load. A 200 response with a DeliveryMethodBean object
 * is passed to onPriceLoaded. A failure, a non-200 status or a JSONException sends what -1, which
 * PriceSettingHandler maps to the error layout. Failures and parse errors are reported through
 * MobclickAgent first.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class PriceSettingJsonResponseHandler extends JsonHttpResponseHandler {
  
  final PriceSettingActivity activity;

  PriceSettingJsonResponseHandler(PriceSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject errorResponse) {
    MobclickAgent.reportError(activity.appContext, throwable);
    activity.handler.sendEmptyMessage(-1);
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    // A body that could not be parsed as JSON takes the same path as a JSON failure, with a null
    // error object.
    onFailure(statusCode, headers, throwable, (JSONObject) null);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    if (statusCode == HttpStatus.SC_OK) {
      JSONObject deliverInfoJson = null;
      try {
        // A missing DeliveryMethodBean key is reported and shows the load-error layout.
        deliverInfoJson = response.getJSONObject("DeliveryMethodBean");
        activity.onPriceLoaded(deliverInfoJson);
      } catch (JSONException e) {
        MobclickAgent.reportError(activity.appContext, e);
        e.printStackTrace();
        // Unlike the failure path, a parse error is also printed to the log before -1 is sent.
        activity.handler.sendEmptyMessage(-1);
      }
    } else {
      activity.handler.sendEmptyMessage(-1);
    }
  }
}
