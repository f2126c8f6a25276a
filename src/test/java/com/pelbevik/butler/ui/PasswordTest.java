/*
 * Covers the two password flows and the checks of their forms: replacing a forgotten password by a
 * check code sent to the operator's phone, and changing it with the old one. The retrieve flow
 * runs login, the phone screen and PwdSettingActivity in turn, building each screen from the
 * intent the one before started, and ends by logging in with the new password. Local checks run
 * from tables of inputs and expected toast names, with assertRefused confirming no dialog
 * appeared. Server refusals and replies holding no code are read from toasts and alert titles, and
 * the operator record is read before and after to see what changed.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, change password, and the checks of both password forms. */
public class PasswordTest extends ButlerTestBase {

	@Test
	public void forgottenPasswordIsReplacedWithACheckCode() {
		// The old password is kept before the change so the test can later show that it no longer
		// logs in.
		String name = server.operator().operatorName, oldPwd = server.operator().operatorPassword;
		String phone = server.operator().mobileNumber;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		view(login, "retrieve_password_btn").performClick();
		ActivityController<RetrievePwdPhoneSettingActivity> retrieveController =
				Robolectric.buildActivity(RetrievePwdPhoneSettingActivity.class, nextStarted(login)).setup();
		RetrievePwdPhoneSettingActivity retrieve = retrieveController.get();

		Button send = view(retrieve, "btn_register_phone_auth_code");
		// The first ten characters of the number keep the send button disabled; the full number
		// enables it.
		type(retrieve, "ce_register_phone_number", phone.substring(0, 10));
		assertFalse(send.isEnabled());
		type(retrieve, "ce_register_phone_number", phone);
		assertTrue(send.isEnabled());
		send.performClick();
		// After a send the server holds a code for the phone, and the button stays disabled while
		// it counts down.
		waitFor(() -> server.codeFor(phone) != null && !send.isEnabled());
		// The countdown starts at 60 and the label is the count followed by
		// accept_auth_code_again; the next wait sees it reach 59.
		assertEquals("60" + string("accept_auth_code_again"), send.getText().toString());
		waitFor(() -> send.getText().toString().equals("59" + string("accept_auth_code_again")));

		// The real code is read from the server, so the check passes and the next screen starts.
		type(retrieve, "et_register_phone_auth_code", server.codeFor(phone));
		view(retrieve, "btn_register_phone_next").performClick();
		Intent next = nextStarted(retrieve);
		assertEquals(PwdSettingActivity.class.getName(), next.getComponent().getClassName());
		retrieveController.destroy();
		PwdSettingActivity pwd = Robolectric.buildActivity(PwdSettingActivity.class, next).setup().get();
		type(pwd, "ce_pwd_set", "abc789");
		type(pwd, "ce_pwd_set_again", "abc789");
		view(pwd, "btn_complete").performClick();
		// On success the setting screen returns to login with FLAG_ACTIVITY_CLEAR_TOP, and the
		// server now holds abc789.
		Intent back = nextStarted(pwd);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("abc789", server.operator().operatorPassword);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		type(again, "ce_user_name_set", name);
		type(again, "ce_pwd_set", oldPwd);
		view(again, "logo_button").performClick();
		// The old password is refused with login_name_or_pwd_wrong, and only the new one lets
		// login start MainActivity.
		waitFor(() -> string("login_name_or_pwd_wrong").equals(latestToast()));
		type(again, "ce_pwd_set", "abc789");
		view(again, "logo_button").performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void codeAskedTwiceCountsDownOnce() {
		RetrievePwdPhoneSettingActivity retrieve = Robolectric.buildActivity(RetrievePwdPhoneSettingActivity.class)
				.setup().get();
		Button send = view(retrieve, "btn_register_phone_auth_code");
		type(retrieve, "ce_register_phone_number", server.operator().mobileNumber);
		send.performClick();
		// The second tap right after the first must not start a second countdown alongside the
		// first.
		send.performClick();
		waitFor(() -> send.getText().toString().equals("58" + string("accept_auth_code_again")));
		// From 58 to 56 is two ticks, so at least 1500 ms must pass if only one timer runs; two
		// timers would reach it in about a second.
		long start = System.currentTimeMillis();
		waitFor(() -> send.getText().toString().equals("56" + string("accept_auth_code_again")));
		// one tick a second
		assertTrue(System.currentTimeMillis() - start >= 1500);
	}

	@Test
	public void retrievePasswordShowsTheServerRefusals() {
		ActivityController<RetrievePwdPhoneSettingActivity> controller =
				Robolectric.buildActivity(RetrievePwdPhoneSettingActivity.class).setup();
		RetrievePwdPhoneSettingActivity retrieve = controller.get();
		type(retrieve, "ce_register_phone_number", "13900000000"); // no operator has it
		view(retrieve, "btn_register_phone_auth_code").performClick();
		// An unknown number is refused with phone_number_not_exit and no code is stored for it.
		waitFor(() -> string("phone_number_not_exit").equals(latestToast()));
		assertNull(server.codeFor("13900000000"));

		String phone = server.operator().mobileNumber;
		type(retrieve, "ce_register_phone_number", phone);
		view(retrieve, "btn_register_phone_auth_code").performClick();
		waitFor(() -> !view(retrieve, "btn_register_phone_auth_code").isEnabled()); // the countdown runs
		// The wrong code is whichever of 000000 and 111111 the server's code is not, so it can
		// never match by chance.
		type(retrieve, "et_register_phone_auth_code", server.codeFor(phone).equals("000000") ? "111111" : "000000");
		view(retrieve, "btn_register_phone_next").performClick();
		waitFor(() -> string("checkout_failure").equals(latestToast()));
		// After the refusal the loading dialog is dismissed and no next screen starts.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(retrieve).getNextStartedActivity());
		controller.destroy(); // stops the countdown
	}

	@Test
	public void changedPasswordNeedsTheOldOne() {
		logIn();
		long shopId = server.operator().shopId;
		AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class,
				new Intent().putExtra("shopId", shopId)).setup().get();
		view(account, "rl_reset_pwd").performClick();
		Intent intent = nextStarted(account);
		assertEquals(ResetPwdActivity.class.getName(), intent.getComponent().getClassName());
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();

		// A wrong old password is refused by the server with wrong_old_pwd, and the stored
		// password stays 123456.
		fill(reset, "654321", "abc789", "abc789");
		view(reset, "btn_submit").performClick();
		waitFor(() -> string("wrong_old_pwd").equals(latestToast()));
		assertEquals("123456", server.operator().operatorPassword);

		// Only the old password is retyped; the new fields keep abc789 from the fill above.
		type(reset, "et_old_pwd", "123456");
		view(reset, "btn_submit").performClick();
		// The reset screen returns to AccountManagerActivity with the same shopId.
		Intent next = nextStarted(reset);
		assertEquals(AccountManagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(shopId, next.getLongExtra("shopId", -1));
		assertEquals("abc789", server.operator().operatorPassword);
		// After the change the saved operatorPassword preference holds an empty string.
		assertEquals("", PrefsHelper.getString(reset, "operatorPassword", null));
	}

	/** Each form stops at the first bad input with its message and sends nothing. */
	@Test
	public void passwordFormsCheckTheirInput() {
		Intent extras = new Intent().putExtra("phoneNumber", server.operator().mobileNumber).putExtra("authCode", "123456");
		PwdSettingActivity pwd = Robolectric.buildActivity(PwdSettingActivity.class, extras).setup().get();
		// Twenty-one characters is refused as long; abc78, five characters, is refused as short,
		// and abc789, six, passes in the other tests.
		String longPwd = "abcdefghij0123456789x";
		// Cases run one after another on the same form, and every field is typed in each row, so
		// no value carries over; three spaces count as empty.
		String[][] newPwdCases = { // new, again, message
				{ "", "abc789", "forbidden_empty_pwd" },
				{ "   ", "abc789", "forbidden_empty_pwd" },
				{ "abc78", "abc78", "short_pwd" },
				{ longPwd, longPwd, "long_pwd" },
				{ "abc789", "abc780", "pwd_not_equals" } };
		for (String[] c : newPwdCases) {
			type(pwd, "ce_pwd_set", c[0]);
			type(pwd, "ce_pwd_set_again", c[1]);
			assertRefused(pwd, "btn_complete", c[2]);
		}

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
				new Intent().putExtra("shopId", server.operator().shopId)).setup().get();
		// An empty old password and an empty confirmation both give forbidden_empty_pwd.
		String[][] resetCases = { // old, new, again, message
				{ "", "abc789", "abc789", "forbidden_empty_pwd" },
				{ "123456", "abc789", "", "forbidden_empty_pwd" },
				{ "123456", "abc78", "abc78", "short_pwd" },
				{ "123456", longPwd, longPwd, "long_pwd" },
				{ "123456", "abc789", "abc780", "pwd_not_equals" } };
		for (String[] c : resetCases) {
			fill(reset, c[0], c[1], c[2]);
			assertRefused(reset, "btn_submit", c[3]);
		}
		// None of the refused forms reached the server, so the password is unchanged.
		assertEquals("123456", server.operator().operatorPassword);
	}

	/** A reply that is no result code shows the service exception on each password screen. */
	@Test
	public void repliesThatAreNoCodeShowTheServiceException() {
		RetrievePwdPhoneSettingActivity retrieve = Robolectric.buildActivity(RetrievePwdPhoneSettingActivity.class)
				.setup().get();
		type(retrieve, "ce_register_phone_number", server.operator().mobileNumber);
		// The queued reply answers only the next request on that path, here the code send with an
		// empty body.
		server.replyNext("/ws/login/sendValiCode", 200, "");
		view(retrieve, "btn_register_phone_auth_code").performClick();
		waitFor(() -> string("service_exception").equals(latestToast()));

		Intent extras = new Intent().putExtra("phoneNumber", server.operator().mobileNumber).putExtra("authCode", "123456");
		PwdSettingActivity pwd = Robolectric.buildActivity(PwdSettingActivity.class, extras).setup().get();
		type(pwd, "ce_pwd_set", "abc789");
		type(pwd, "ce_pwd_set_again", "abc789");
		server.replyNext("/ws/login/changePassword", 200, "<html>Bad Gateway</html>");
		view(pwd, "btn_complete").performClick();
		// The password setting screen reports this failure through an alert title, not a toast.
		waitFor(() -> string("service_exception").equals(alertTitle()));

		logIn();
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
				new Intent().putExtra("shopId", server.operator().shopId)).setup().get();
		fill(reset, "123456", "abc789", "abc789");
		server.replyNext("/ws/login/updatePassword", 200, "error");
		view(reset, "btn_submit").performClick();
		waitFor(() -> string("service_exception").equals(alertTitle()));
		assertEquals("123456", server.operator().operatorPassword);
	}

	private static String alertTitle() {
		// Reads the latest dialog's title at once with no wait, so callers wrap it in waitFor; a
		// latest dialog that is not a SweetAlertDialog would throw ClassCastException.
		return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
	}

	private static void fill(ResetPwdActivity reset, String oldPwd, String newPwd, String again) {
		type(reset, "et_old_pwd", oldPwd);
		type(reset, "et_new_pwd_set", newPwd);
		type(reset, "et_new_pwd_set_again", again);
	}

	private static void assertRefused(Activity form, String button, String message) {
		// Toasts are reset so a message left from the previous case cannot satisfy the wait.
		ShadowToast.reset();
		view(form, button).performClick();
		waitFor(() -> string(message).equals(latestToast()));
		assertNull(ShadowDialog.getLatestDialog()); // no request was sent
	}
}
