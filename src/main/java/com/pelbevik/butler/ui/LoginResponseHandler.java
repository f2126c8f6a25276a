/*
 * Receives the login reply as JSON and passes it to the login activity. A 200 reply has its
 * ShopOperator.returnType stored in loginState before handleLoginResponse runs. A failed request,
 * a non-200 status or a parse error posts code 6 to the activity's handler, which shows the
 * connection-failure toast; thrown errors are also reported to analytics.
 */
package com.pelbevik.butler.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable errorThrowable, JSONObject errorResponse) {
        activity.handler.sendEmptyMessage(6);
        MobclickAgent.reportError(activity, errorThrowable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Non-JSON failures go through the JSON overload with a null body, so both failure paths
        // post code 6 and report the throwable.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (statusCode == HttpStatus.SC_OK)
            try {

                // getJSONObject and getInt throw JSONException when ShopOperator or returnType is
                // missing, and the catch below turns that into code 6; loginState is assigned
                // before handleLoginResponse runs.
                activity.loginState = response.getJSONObject("ShopOperator").getInt("returnType");
                activity.handleLoginResponse(response);
            } catch (Exception e) {

                MobclickAgent.reportError(activity, e);

                activity.handler.sendEmptyMessage(6);
                e.printStackTrace();
            }
        else
            activity.handler.sendEmptyMessage(6);
    }
}
