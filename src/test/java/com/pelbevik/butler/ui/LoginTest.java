/*
 * Covers login through the form, the automatic login on the next start, each login error, and the
 * push alias set at login, against the ShopServer stub. A successful login caches one Operator row
 * per shop in DbHelper and the credentials in PrefsHelper. The next start reads those back, logs
 * in without typing, and updates the same row. setOnline fakes the mobile network, and logged
 * searches the LoginActivity log, which the alias retry test relies on.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.PrefsHelper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Log in, auto-login, the login error paths; the push alias set at login. */
public class LoginTest extends ButlerTestBase {

	@Test
	public void logInCachesTheOperatorAndOpensTheMainScreen() {
		ShopServer.Operator op = server.operator();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "ce_user_name_set", op.operatorName);
		type(login, "ce_pwd_set", op.operatorPassword);
		view(login, "logo_button").performClick();
		// Right after the click, the latest dialog is the loading dialog the login opens.
		SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals(string("logining"), loading.getTitleText());

		// The main screen is started with the shop id; by then the loading dialog is closed and
		// the login screen is finishing.
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(op.shopId, main.getLongExtra("shopId", -1));
		assertFalse(loading.isShowing());
		assertTrue(login.isFinishing());

		// Exactly one operator row is cached for the shop, holding the server's id and token.
		List<Operator> cached = DbHelper.query(login, Operator.class, new String[] { "shopId" },
				new String[] { op.shopId + "" });
		assertEquals(1, cached.size());
		assertEquals(op.operatorId, cached.get(0).getOperatorId());
		assertEquals(op.accessToken, cached.get(0).getAccessToken());
		assertEquals(op.accessToken, PrefsHelper.getString(login, "accessToken", ""));
		assertEquals(op.shopId, PrefsHelper.getLong(login, "shopId"));
		assertEquals(op.operatorName, PrefsHelper.getString(login, "operatorName", ""));
		assertEquals(op.operatorPassword, PrefsHelper.getString(login, "operatorPassword", ""));
	}

	@Test
	public void nextStartLogsInByItself() {
		// The first login stores the credentials; changing the server token shows that the next
		// start really logs in again.
		logIn();
		server.operator().accessToken = "token-renewed";

		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent main = nextStarted(next);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(server.operator().shopId, main.getLongExtra("shopId", -1));
		assertEquals("token-renewed", PrefsHelper.getString(next, "accessToken", ""));
		// the cached operator is updated, not added again
		List<Operator> cached = DbHelper.query(next, Operator.class, new String[] { "shopId" },
				new String[] { server.operator().shopId + "" });
		// Still one row: the second login updates the cached operator in place.
		assertEquals(1, cached.size());
		assertEquals("token-renewed", cached.get(0).getAccessToken());
	}

	@Test
	public void loginErrorsShowTheirMessages() {
		ShopServer.Operator op = server.operator();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each missing-field case gives its own toast and opens no loading dialog, so no request
		// is sent.
		assertEmptyFieldsMessage(login, "", "", "please_input_name_pwd");
		assertEmptyFieldsMessage(login, op.operatorName, "", "null_pwd");
		assertEmptyFieldsMessage(login, "", op.operatorPassword, "null_name");

		type(login, "ce_user_name_set", op.operatorName);
		// An appended "0" makes the password wrong while the name stays right.
		type(login, "ce_pwd_set", op.operatorPassword + "0");
		view(login, "logo_button").performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> string("login_name_or_pwd_wrong").equals(latestToast()));
		assertFalse(loading.isShowing());

		// A shop status of 0 is refused with the shop-closed message, even with correct
		// credentials.
		server.shop().shopStatus = 0;
		type(login, "ce_pwd_set", op.operatorPassword);
		view(login, "logo_button").performClick();
		waitFor(() -> string("shop_not_open").equals(latestToast()));

		server.shop().shopStatus = 1;
		setOnline(login, false);
		Dialog before = ShadowDialog.getLatestDialog();
		view(login, "logo_button").performClick();
		waitFor(() -> string("no_network_connection_toast").equals(latestToast()));
		// The same latest dialog shows that no new loading dialog opened.
		assertSame(before, ShadowDialog.getLatestDialog()); // no request was sent
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginAnsweredWithAnErrorPageShowsTheConnectionFailure() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "ce_user_name_set", server.operator().operatorName);
		type(login, "ce_pwd_set", server.operator().operatorPassword);
		// Only the next request to the login path gets a 502 with an HTML body, which the screen
		// reports as a connection failure.
		server.replyNext("/ws/login/doLogin", 502, "<html>Bad Gateway</html>");
		view(login, "logo_button").performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> string("fail_connect").equals(latestToast()));
		assertFalse(loading.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** The push alias (the shop id) is set at login, and set again 60 s after a timeout. */
	@Test
	public void pushAliasIsSetAgainAfterATimeout() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "ce_user_name_set", server.operator().operatorName);
		type(login, "ce_pwd_set", server.operator().operatorPassword);
		view(login, "logo_button").performClick();
		// The network drops after the request has left, so the login still succeeds while the
		// alias setting times out.
		setOnline(login, false); // the connection drops while the login request is on its way
		nextStarted(login);
		waitFor(() -> logged("Failed to set alias and tags due to timeout. Try again after 60s."));
		assertFalse(logged("Set tag and alias success"));

		setOnline(login, true);
		// Advances the main looper's clock by 60 s, so the delayed retry runs without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitFor(() -> logged("Set tag and alias success"));
		// The alias is kept as the shop id, written as a string.
		assertEquals(server.shop().shopId + "", login.getSharedPreferences("cn.jpush.android.standin",
				Context.MODE_PRIVATE).getString("alias", null));
	}

	private static boolean logged(String message) {
		// Only messages logged under LoginActivity.TAG are searched, and the whole message must
		// match.
		return ShadowLog.getLogsForTag(LoginActivity.TAG).stream().anyMatch(log -> message.equals(log.msg));
	}

	private static void assertEmptyFieldsMessage(LoginActivity login, String name, String pwd, String message) {
		type(login, "ce_user_name_set", name);
		type(login, "ce_pwd_set", pwd);
		view(login, "logo_button").performClick();
		waitFor(() -> string(message).equals(latestToast()));
		// No dialog at all shows that the loading dialog never opened.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Connects or disconnects the device's mobile network, the one Robolectric starts with. */
	static void setOnline(Context context, boolean online) {
		// A mobile network, subtype 0, available, and connected only when online is true.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(
				online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, online);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// When offline, there is no active network at all, not just a disconnected one.
		shadowOf(manager).setActiveNetworkInfo(online ? mobile : null);
	}
}
