/*
 * Exercises the account flows screen by screen: the merchant-join button on login, the account
 * manager, the bind and rebind-phone screens, and the refusals the rebind screen shows. Each step
 * clicks a view, takes the started intent with nextStarted and builds the next activity from it by
 * hand. In this way the chain MainActivity, AccountManagerActivity, MobileNumberBindActivity,
 * ReBindPhoneActivity is walked explicitly. Results are checked in three places: the screens'
 * text, the server's operator record and the Operator rows cached in the local database.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.util.DbHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Merchant join, the account screen and rebinding the phone. */
public class AccountTest extends ButlerTestBase {

	@Test
	public void merchantJoinOpensItsScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		view(login, "businesses_joined_btn").performClick();
		// Robolectric only records the intent, so the join screen is built from it to check its
		// title.
		Intent intent = nextStarted(login);
		assertEquals(BusinessPhoneSettingActivity.class.getName(), intent.getComponent().getClassName());
		BusinessPhoneSettingActivity join = Robolectric.buildActivity(BusinessPhoneSettingActivity.class, intent)
				.setup().get();
		assertEquals(string("business_register_title"), text(join, "tv_common_header_title"));
	}

	@Test
	public void reboundPhoneIsCachedAndShown() {
		// newPhone differs from the seeded phone, and the later asserts rely on that.
		String oldPhone = server.operator().mobileNumber, newPhone = "13912345678";
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		view(main, "rl_shop_detail").performClick();
		// Waits for the shop name to show, so the shop has loaded before the account row is
		// clicked.
		waitFor(() -> server.shop().shopName.equals(text(main, "tv_more_setting_shop_name")));
		view(main, "rl_account_manager").performClick();
		AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class, nextStarted(main))
				.setup().get();
		assertEquals(server.operator().operatorName, text(account, "tv_account_name_value"));
		assertEquals(oldPhone, text(account, "tv_account_phoneNumber_value"));

		view(account, "rl_account_phoneNumber").performClick();
		MobileNumberBindActivity bound = Robolectric.buildActivity(MobileNumberBindActivity.class, nextStarted(account))
				.setup().get();
		// The bind screen joins the label and the current phone with a colon.
		assertEquals(string("bind_mobile_number") + ":" + oldPhone, text(bound, "tv__mobile_number"));
		view(bound, "btn_change").performClick();
		// The controller is kept so the screen can be destroyed after the rebind.
		ActivityController<ReBindPhoneActivity> rebindController =
				Robolectric.buildActivity(ReBindPhoneActivity.class, nextStarted(bound)).setup();
		ReBindPhoneActivity rebind = rebindController.get();
		assertEquals(string("rebind_mobile_number_hint") + ":" + oldPhone, text(rebind, "tv_rebind_mobile_number_hint"));

		type(rebind, "ce_register_phone_number", newPhone);
		view(rebind, "btn_register_phone_auth_code").performClick();
		// Before the code is typed, the server must have issued a code for the new number and the
		// countdown must have disabled the send button.
		waitFor(() -> server.codeFor(newPhone) != null && !view(rebind, "btn_register_phone_auth_code").isEnabled());
		type(rebind, "et_register_phone_auth_code", server.codeFor(newPhone));
		view(rebind, "btn_register_phone_next").performClick();
		Intent next = nextStarted(rebind);
		rebindController.destroy();
		assertEquals(newPhone, server.operator().mobileNumber);
		// Cached Operator rows are looked up by shopId. Exactly one must remain, holding the new
		// phone, so the rebind did not add a second row.
		List<Operator> cached = DbHelper.query(rebind, Operator.class, new String[] { "shopId" },
				new String[] { server.operator().shopId + "" });
		assertEquals(1, cached.size());
		assertEquals(newPhone, cached.get(0).getMobileNumber());
		// The intent started after the rebind is built as the account screen, which now reads the
		// new phone.
		AccountManagerActivity after = Robolectric.buildActivity(AccountManagerActivity.class, next).setup().get();
		assertEquals(newPhone, text(after, "tv_account_phoneNumber_value"));
	}

	@Test
	public void accountScreenOpenedAgainForAnotherShopShowsItsOperator() {
		long shopId = server.operator().shopId;
		// Adds an operator for the neighbouring shop id, so each shop has its own cached row.
		DbHelper.insert(RuntimeEnvironment.getApplication(), Operator.class,
				new Operator(9, 1, "13800000009", shopId + 1, "分店店长", "", "", "", ""));
		ActivityController<AccountManagerActivity> account = Robolectric.buildActivity(AccountManagerActivity.class,
				new Intent().putExtra("shopId", shopId)).setup();
		// newIntent hands a different shopId to the running screen, and its text must switch to
		// that shop's operator.
		account.newIntent(new Intent().putExtra("shopId", shopId + 1));
		assertEquals("分店店长", text(account.get(), "tv_account_name_value"));
		assertEquals("13800000009", text(account.get(), "tv_account_phoneNumber_value"));
	}

	@Test
	public void rebindShowsTheServerRefusals() {
		logIn();
		String phone = server.operator().mobileNumber;
		Intent intent = new Intent().putExtra("shopId", server.operator().shopId).putExtra("mobileNumber", phone);
		ActivityController<ReBindPhoneActivity> controller = Robolectric.buildActivity(ReBindPhoneActivity.class, intent)
				.setup();
		ReBindPhoneActivity rebind = controller.get();

		type(rebind, "ce_register_phone_number", phone); // the phone already bound
		view(rebind, "btn_register_phone_auth_code").performClick();
		waitFor(() -> !view(rebind, "btn_register_phone_auth_code").isEnabled()); // the countdown runs
		// The right code is typed, so the refusal can only come from the number already being
		// bound.
		type(rebind, "et_register_phone_auth_code", server.codeFor(phone));
		view(rebind, "btn_register_phone_next").performClick();
		waitFor(() -> string("mobile_number_isBinded").equals(latestToast()));

		type(rebind, "ce_register_phone_number", "13912345678"); // no code was sent to it
		// The code field still holds the first number's code, which does not match this number.
		view(rebind, "btn_register_phone_next").performClick();
		waitFor(() -> string("wrong_vaild_code").equals(latestToast()));
		// Neither refusal changed the server's record or started another screen.
		assertEquals(phone, server.operator().mobileNumber);
		assertNull(shadowOf(rebind).getNextStartedActivity());
		controller.destroy();
	}

	@Test
	public void codeReplyThatIsNoCodeShowsTheServiceException() {
		Intent intent = new Intent().putExtra("shopId", server.operator().shopId)
				.putExtra("mobileNumber", server.operator().mobileNumber);
		ReBindPhoneActivity rebind = Robolectric.buildActivity(ReBindPhoneActivity.class, intent).setup().get();
		type(rebind, "ce_register_phone_number", "13912345678");
		// Only the next request to that path gets a 200 reply whose body is not a code reply.
		server.replyNext("/ws/login/sendValiCodeForBind", 200, "Service Unavailable");
		view(rebind, "btn_register_phone_auth_code").performClick();
		waitFor(() -> string("service_exception").equals(latestToast()));
	}

	private static String text(android.app.Activity activity, String idName) {
		TextView view = view(activity, idName);
		// Gives null when the id names no view, so polls can compare before the view exists.
		return view == null ? null : view.getText().toString();
	}
}
