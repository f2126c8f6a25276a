// Stand-in for JPush's cn.jpush.android.api.InstrumentedActivity (the push SDK is not served): an
// Activity that reports its resume/pause to the push service, as LoginActivity extends it.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
