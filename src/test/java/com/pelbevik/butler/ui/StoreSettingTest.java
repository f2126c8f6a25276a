/*
 * Drives the shop settings screens under Robolectric against the stub ShopServer held by
 * ButlerTestBase. Each test logs in and opens a screen with the seed shop's id, plus a flag that
 * picks what the screen edits. It fills the form, presses the header's right button, then checks
 * the detail screen that opens and the record the server now holds. Failure tests instead wait for
 * a toast or a SweetAlert title naming a string resource, and assert that no next screen started.
 * The open, save, pick, text and detailShows helpers wrap the inherited view, type and waitFor
 * calls.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.R;
import com.pelbevik.butler.stub.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the shop detail opens: status, descriptions, phone, prices. */
public class StoreSettingTest extends ButlerTestBase {

	@Test
	public void shopIsClosedWithAListedOrATypedReasonAndOpenedAgain() {
		logIn();
		String[] reasons = array(R.array.reason_of_suspension_business);
		StoreStatusActivity status = open(StoreStatusActivity.class, 0, "imrl");
		CompoundButton open = view(status, "sbtn_store_status");
		// The seed shop starts open, so the switch is checked; clicking it makes the
		// suspension-reason row appear.
		assertTrue(open.isChecked());
		open.performClick();
		waitFor(() -> view(status, "rl_reason_of_suspension_business").isShown());
		view(status, "rl_reason_of_suspension_business").performClick();
		// Row 2 of the reason wheel is a listed reason, and its text becomes closeReason. The shop
		// then reads status 2, which is element 2 of R.array.shop_status.
		pick(2);
		waitFor(() -> reasons[2].equals(text(status, "tv_reason_of_suspension_of_business_value")));
		save(status);
		detailShows(status, "tv_store_status_value", statusName(2));
		assertEquals(2, server.shop().shopStatus.intValue());
		assertEquals(reasons[2], server.shop().closeReason);

		// saved again as shown, the listed reason stays
		StoreStatusActivity again = open(StoreStatusActivity.class, 0, "imrl");
		assertEquals(reasons[2], text(again, "tv_reason_of_suspension_of_business_value"));
		save(again);
		detailShows(again, "tv_store_status_value", statusName(2));
		assertEquals(reasons[2], server.shop().closeReason);

		// the last entry takes a typed reason
		StoreStatusActivity typed = open(StoreStatusActivity.class, 0, "imrl");
		// The switch now comes up unchecked because the server holds status 2, and the listed
		// reason is reloaded into the value view.
		assertFalse(((CompoundButton) view(typed, "sbtn_store_status")).isChecked());
		assertEquals(reasons[2], text(typed, "tv_reason_of_suspension_of_business_value"));
		view(typed, "rl_reason_of_suspension_business").performClick();
		// Row 4 is the entry that shows specific_reason_et for a typed reason instead of a listed
		// one.
		pick(4);
		waitFor(() -> view(typed, "specific_reason_et").isShown());
		type(typed, "specific_reason_et", "老板外出进货");
		save(typed);
		detailShows(typed, "tv_store_status_value", statusName(2));
		assertEquals("老板外出进货", server.shop().closeReason);

		StoreStatusActivity reopen = open(StoreStatusActivity.class, 0, "imrl");
		// A reason that matches no listed entry comes back in the edit text, not in the
		// listed-value view.
		assertEquals("老板外出进货", text(reopen, "specific_reason_et"));
		// Clicking the now unchecked switch reopens the shop, which stores status 1.
		view(reopen, "sbtn_store_status").performClick();
		save(reopen);
		detailShows(reopen, "tv_store_status_value", statusName(1));
		assertEquals(1, server.shop().shopStatus.intValue());
	}

	@Test
	public void descriptionsAreSavedEachInItsOwnField() {
		logIn();
		String[] texts = { "新店开张，全场九折", "周末买一送一" };
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			longText.append("本店精选新鲜果蔬。"); // 9 characters each
		}
		String[] fields = { "tv_brife_introduction_value", "tv_sales_promotion_value", "tv_store_introduction_value" };
		// Flags 1, 2 and 3 pick the short introduction, the promotion title and the long remark,
		// in the order of fields[].
		for (int flag = 1; flag <= 3; flag++) {
			StoreDescribeActivity describe = open(StoreDescribeActivity.class, flag, "rl_store_introduceion_modify");
			String typed = flag == 3 ? longText.toString() : texts[flag - 1];
			type(describe, "store_describe_modify_et", typed);
			// the long introduction is cut at 100 characters; the others count against 30
			String kept = flag == 3 ? typed.substring(0, 100) : typed;
			assertEquals(kept, text(describe, "store_describe_modify_et"));
			// The counter reads typed length over the limit, e.g. "9/30" for the first text. For
			// the third, 12 × 9 = 108 characters are typed and cut to 100, so it reads "100/100".
			assertEquals(kept.length() + (flag == 3 ? "/100" : "/30"), text(describe, "store_describe_modify_tv"));
			save(describe);
			detailShows(describe, fields[flag - 1], kept);
		}
		ShopServer.Shop shop = server.shop();
		assertEquals(texts[0], shop.shortIntroduction);
		assertEquals(texts[1], shop.promotionTitle);
		assertEquals(longText.substring(0, 100), shop.remark);
		// The seed phone number is untouched, so a description save leaves the other shop fields
		// as they were.
		assertEquals("02088886666", shop.shopTel);
	}

	@Test
	public void phoneIsSaved() {
		logIn();
		RestaurantPhoneSettingActivity phone = open(RestaurantPhoneSettingActivity.class, 0, "phoneNum_rl");
		type(phone, "restaurant_phone_setting_et", "02012345678");
		save(phone);
		detailShows(phone, "tv_store_phone_value", "02012345678");
		assertEquals("02012345678", server.shop().shopTel);
		// The seed promotion title survives a phone save.
		assertEquals("满50减5", server.shop().promotionTitle);
	}

	@Test
	public void startPriceAndDeliveryFeeAreSaved() {
		logIn();
		// Flag 4 edits the start price and flag 5 the delivery fee on the same screen.
		PriceSettingActivity start = open(PriceSettingActivity.class, 4, "price_rl");
		type(start, "price_setting_et", "15.5");
		save(start);
		detailShows(start, "tv_self_start_delivery_price_value", "15.5");
		PriceSettingActivity fee = open(PriceSettingActivity.class, 5, "price_rl");
		type(fee, "price_setting_et", "6");
		save(fee);
		// The typed "6" comes back as "6.0", so the detail shows the fee as a float.
		detailShows(fee, "tv_delivery_price_value", "6.0");
		ShopServer.DeliveryMethod delivery = server.deliveryMethod();
		assertEquals(15.5f, delivery.beginMon, 0);
		assertEquals(6f, delivery.deliveryFee, 0);
		// deliveryState and maxDistence keep their seed values, so saving one price leaves the
		// rest of the delivery method intact.
		assertEquals(1, delivery.deliveryState);
		assertEquals(3000, delivery.maxDistence);
	}

	@Test
	public void formsShowTheirMessageForAHarmlessMistakeAndSendNothing() {
		logIn();
		StoreStatusActivity status = open(StoreStatusActivity.class, 0, "imrl");
		view(status, "sbtn_store_status").performClick();
		view(status, "rl_reason_of_suspension_business").performClick();
		pick(4);
		waitFor(() -> view(status, "specific_reason_et").isShown());
		// An empty typed reason is refused on the screen itself with a toast.
		saveShowsToast(status, "illega_cloase_shop_reason");

		RestaurantPhoneSettingActivity phone = open(RestaurantPhoneSettingActivity.class, 0, "phoneNum_rl");
		saveShowsToast(phone, "illegal_phone_number");

		PriceSettingActivity start = open(PriceSettingActivity.class, 4, "price_rl");
		// An empty price gets one message and 101 gets another, so the screen checks the value
		// against an upper limit.
		saveShowsToast(start, "illegal_money");
		type(start, "price_setting_et", "101");
		saveShowsToast(start, "_illegal_max_delivery_money");

		// The server record still holds the seed status, phone and start price of 20, so none of
		// these mistakes was sent.
		assertEquals(1, server.shop().shopStatus.intValue());
		assertEquals("02088886666", server.shop().shopTel);
		assertEquals(20f, server.deliveryMethod().beginMon, 0);
	}

	@Test
	public void refusedChangesShowTheServersAnswerAndStayOnTheForm() {
		logIn();
		// a blank reason passes the screen's check; the server answers 3
		StoreStatusActivity status = open(StoreStatusActivity.class, 0, "imrl");
		view(status, "sbtn_store_status").performClick();
		view(status, "rl_reason_of_suspension_business").performClick();
		pick(4);
		type(status, "specific_reason_et", "  ");
		saveShowsAlert(status, "not_close_shop_reason");

		RestaurantPhoneSettingActivity phone = open(RestaurantPhoneSettingActivity.class, 0, "phoneNum_rl");
		// A single space passes the phone check, and the server's refusal surfaces as the generic
		// update failure.
		type(phone, "restaurant_phone_setting_et", " ");
		saveShowsAlert(phone, "fail_update_shop_info");

		// Queues a refusal for the next delivery save only; the loads before it answer normally.
		server.failNext("/ws/delivery/saveShopDeliveryMethod", 1);
		PriceSettingActivity fee = open(PriceSettingActivity.class, 5, "price_rl");
		type(fee, "price_setting_et", "8");
		saveShowsAlert(fee, "fail_update_self_delivery_info");

		assertEquals(1, server.shop().shopStatus.intValue());
		assertEquals("02088886666", server.shop().shopTel);
		// The seed fee of 5 is unchanged after the refused save.
		assertEquals(5f, server.deliveryMethod().deliveryFee, 0);
	}

	@Test
	public void repliesThatAreNoCodeShowTheFailure() {
		logIn();
		// A 200 status with an HTML body, an empty body or the word "error" is not a result code.
		// Each case must end in the failure alert, not a crash or a move to the detail.
		server.replyNext("/ws/delivery/saveShopDeliveryMethod", 200, "<html>Bad Gateway</html>");
		PriceSettingActivity fee = open(PriceSettingActivity.class, 5, "price_rl");
		type(fee, "price_setting_et", "8");
		saveShowsAlert(fee, "fail_update_self_delivery_info");

		server.replyNext("/ws/shop/updateShop", 200, "");
		RestaurantPhoneSettingActivity phone = open(RestaurantPhoneSettingActivity.class, 0, "phoneNum_rl");
		type(phone, "restaurant_phone_setting_et", "02012345678");
		saveShowsAlert(phone, "fail_update_shop_info");

		server.replyNext("/ws/shop/updateShop", 200, "error");
		StoreDescribeActivity describe = open(StoreDescribeActivity.class, 1, "rl_store_introduceion_modify");
		type(describe, "store_describe_modify_et", "新店开张，全场九折");
		saveShowsAlert(describe, "fail_update_shop_info");

		server.replyNext("/ws/shop/updateShopStatus", 200, "error");
		StoreStatusActivity status = open(StoreStatusActivity.class, 0, "imrl");
		view(status, "sbtn_store_status").performClick();
		view(status, "rl_reason_of_suspension_business").performClick();
		pick(2);
		saveShowsAlert(status, "update_fail");
	}

	@Test
	public void loadsAnsweredWithoutTheirRecordShowTheErrorPage() {
		logIn();
		errorPageAfter("/ws/shop/getShopById", StoreStatusActivity.class, 0);
		errorPageAfter("/ws/shop/getShopById", StoreDescribeActivity.class, 1);
		errorPageAfter("/ws/shop/getShopById", RestaurantPhoneSettingActivity.class, 0);
		errorPageAfter("/ws/delivery/getDeliveryMethod", PriceSettingActivity.class, 4);
	}

	/** Opens the screen with its load answered by an error page, then by JSON without the record, and waits for its error page. */
	private void errorPageAfter(String load, Class<? extends Activity> screen, int flag) {
		// The first reply is a 502 HTML page and the second a 200 with JSON lacking the record;
		// each open waits for erro_rl to show.
		server.replyNext(load, 502, "<html>Bad Gateway</html>");
		open(screen, flag, "erro_rl");
		server.replyNext(load, 200, "{}");
		open(screen, flag, "erro_rl");
	}

	/** Opens a settings screen for the seed shop (flag 0 = none) and waits for its form. */
	private <T extends Activity> T open(Class<T> screen, int flag, String formId) {
		// The "flag" extra is put only when non-zero, so flag-0 screens see no such extra at all.
		Intent intent = new Intent().putExtra("shopId", server.shop().shopId.longValue());
		if (flag != 0) {
			intent.putExtra("flag", flag);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// setup() runs the lifecycle up to resume, but the form appears only after the
		// asynchronous load, hence the wait.
		waitFor(() -> view(activity, formId).isShown());
		return activity;
	}

	private static void save(Activity activity) {
		// The right-hand header text is each settings screen's save button.
		view(activity, "tv_common_header_right").performClick();
	}

	private static void saveShowsToast(Activity activity, String message) {
		// The reset makes latestToast reflect only this save, so a toast from an earlier step
		// cannot satisfy the wait.
		ShadowToast.reset();
		save(activity);
		waitFor(() -> string(message).equals(latestToast()));
		// No started activity proves the screen stayed on the form instead of opening the detail.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static void saveShowsAlert(Activity activity, String message) {
		save(activity);
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Until the alert has shown, there may be no dialog or no title view, so both nulls
			// just keep the wait going.
			TextView title = dialog == null ? null : dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
			return title != null && string(message).equals(title.getText().toString());
		});
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Waits for the screen to open the shop detail after saving, and for that to show the text. */
	private void detailShows(Activity from, String idName, String shown) {
		// The detail is built from the very intent the form started, so it loads with the extras
		// the form passed.
		Intent next = nextStarted(from);
		assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
		StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, next).setup().get();
		waitFor(() -> view(detail, "sv_shop_detail").isShown());
		assertEquals(shown, text(detail, idName));
	}

	private static String statusName(int status) {
		// The status number is used directly as an index, e.g. 2 reads element 2.
		return array(R.array.shop_status)[status];
	}

	private static String[] array(int id) {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
	}

	/** Picks a row of the wheel dialog and confirms. */
	private static void pick(int row) {
		Dialog wheel = ShadowDialog.getLatestDialog();
		ListView list = wheel.findViewById(R.id.wheel_list);
		// The row is clicked with its adapter view and id as a tap would deliver them; the wheel's
		// confirm button then applies the choice.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		wheel.findViewById(R.id.btn_wheel_confirm).performClick();
	}

	private static String text(Activity activity, String idName) {
		View view = view(activity, idName);
		// The cast holds for both TextView and EditText, the two kinds read here.
		return ((TextView) view).getText().toString();
	}
}
