package com.pelbevik.butler.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.ui.AboutUsActivity;
import com.pelbevik.butler.ui.LoginActivity;
import com.pelbevik.butler.ui.MainActivity;
import com.pelbevik.butler.ui.NewMsgHintActivity;
import com.pelbevik.butler.ui.OpinionFeedbackActivity;
import com.pelbevik.butler.util.PrefsHelper;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.view.LogoutDialog;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings menu (print row), its small screens, feedback and log out. */
public class MoreSettingTest extends ButlerTestBase {

	@Test
	public void feedbackIsStoredByTheServerAndTheInputsCleared() {
		MainActivity main = openSettings();
		view(main, "rl_opinion_feedback").performClick();
		// The test builds OpinionFeedbackActivity itself from this intent, so it gets whatever
		// extras the menu put in it.
		Intent intent = nextStarted(main);
		assertEquals(OpinionFeedbackActivity.class.getName(), intent.getComponent().getClassName());
		OpinionFeedbackActivity feedback = Robolectric.buildActivity(OpinionFeedbackActivity.class, intent).setup().get();

		type(feedback, "opinion_feedback_et", "希望能按时间筛选订单");
		type(feedback, "opinion_feedback_phoneNumber_et", "13912345678");
		view(feedback, "tv_common_header_right").performClick();
		// The request is not finished when the click returns. waitFor runs the looper until the
		// server holds exactly one feedback.
		waitFor(() -> server.feedbacks().size() == 1);
		ShopServer.Feedback stored = server.feedbacks().get(0);
		assertEquals("希望能按时间筛选订单", stored.content);
		assertEquals("13912345678", stored.mobile);
		assertEquals(server.shop().shopId.longValue(), stored.shopId);
		// Success is shown as a dialog titled submit_ok, after which both input fields are empty.
		waitFor(() -> string("submit_ok").equals(dialogTitle()));
		assertEquals("", text(feedback, "opinion_feedback_et"));
		assertEquals("", text(feedback, "opinion_feedback_phoneNumber_et"));
	}

	@Test
	public void feedbackChecksStopTheRequest() {
		// Opened straight from an intent carrying the shop id, with no login.
		Intent intent = new Intent().putExtra("shopId", server.shop().shopId.longValue());
		OpinionFeedbackActivity feedback = Robolectric.buildActivity(OpinionFeedbackActivity.class, intent).setup().get();
		// Each row holds a phone, a content and the string name of the expected toast. The cases
		// are an empty phone, 10 digits, 11 digits not starting with 1, empty content, and
		// three-character content.
		String[][] cases = { // phone, content, message
				{ "", "希望能按时间筛选订单", "empty_phone_number" },
				{ "1391234567", "希望能按时间筛选订单", "phone_number_format_erro" },
				{ "23912345678", "希望能按时间筛选订单", "phone_number_format_erro" },
				{ "13912345678", "", "feed_back_not_null" },
				{ "13912345678", "太慢了", "feed_back_limit" } };
		for (String[] c : cases) {
			type(feedback, "opinion_feedback_phoneNumber_et", c[0]);
			type(feedback, "opinion_feedback_et", c[1]);
			// Reset so that the previous case's toast cannot satisfy this wait.
			ShadowToast.reset();
			view(feedback, "tv_common_header_right").performClick();
			waitFor(() -> string(c[2]).equals(latestToast()));
		}
		// offline, good input is not sent either
		shadowOf((ConnectivityManager) feedback.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		// The phone field still holds 13912345678 from the last case, so only the content has to
		// be made valid again.
		type(feedback, "opinion_feedback_et", "希望能按时间筛选订单");
		view(feedback, "tv_common_header_right").performClick();
		waitFor(() -> string("no_network_connection_toast").equals(latestToast()));
		assertTrue(server.feedbacks().isEmpty());
	}

	@Test
	public void feedbackReplyThatIsNoCodeShowsTheServiceException() {
		Intent intent = new Intent().putExtra("shopId", server.shop().shopId.longValue());
		OpinionFeedbackActivity feedback = Robolectric.buildActivity(OpinionFeedbackActivity.class, intent).setup().get();
		type(feedback, "opinion_feedback_phoneNumber_et", "13912345678");
		type(feedback, "opinion_feedback_et", "希望能按时间筛选订单");
		// The server answers the next call to this path with status 200 and a body that holds no
		// code.
		server.replyNext("/ws/shopFeedback/saveFeedback", 200, "{\"error\":\"busy\"}");
		view(feedback, "tv_common_header_right").performClick();
		waitFor(() -> string("service_exception").equals(dialogTitle()));

		server.replyNext("/ws/shopFeedback/saveFeedback", 200, "100\n"); // a code with a line end is still a code
		view(feedback, "tv_common_header_right").performClick();
		waitFor(() -> string("submit_ok").equals(dialogTitle()));
	}

	@Test
	public void logoutStopsPushClearsTheSessionAndOpensLogin() {
		MainActivity main = openSettings();
		view(main, "btn_exit").performClick();
		Dialog dialog = LogoutDialog.instance;
		assertTrue(dialog.isShowing());
		dialog.findViewById(ResourceUtils.getIdResource(main, "btn_cancel")).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog and starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		view(main, "btn_exit").performClick();
		LogoutDialog.instance.findViewById(ResourceUtils.getIdResource(main, "btn_ok")).performClick();
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logout starts LoginActivity with CLEAR_TOP, finishes MainActivity and stops push. It
		// empties the token and password and sets shopId to -100, but keeps the operator name.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(main.isFinishing());
		assertTrue(JPushInterface.isPushStopped(main));
		assertEquals("", PrefsHelper.getString(main, "accessToken", null));
		assertEquals("", PrefsHelper.getString(main, "operatorPassword", null));
		assertEquals(-100L, PrefsHelper.getLongOrDefault(main, "shopId", 0));
		assertEquals(server.operator().operatorName, PrefsHelper.getString(main, "operatorName", null));
	}

	@Test
	public void printRowHidesOnAWeiposTerminal() {
		// Set before MainActivity is built.
		ShadowBuild.setManufacturer("Weipos");
		MainActivity main = openSettings();
		assertEquals(View.GONE, view(main, "rl_print_setting").getVisibility());
	}

	@Test
	public void updateCheckAboutAndNewMessageHintScreens() {
		MainActivity main = openSettings();
		ShadowToast.reset();
		view(main, "rl_version_info").performClick();
		waitFor(() -> string("no_new_version").equals(latestToast()));

		view(main, "rl_about_us").performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(main)).setup().get();
		assertEquals(string("line0_introduce"), text(about, "tv_line0_introduce"));

		view(main, "rl_new_msg_hint").performClick();
		NewMsgHintActivity hint = Robolectric.buildActivity(NewMsgHintActivity.class, nextStarted(main)).setup().get();
		CompoundButton noDisturb = view(hint, "sbtn_no_disturb_mode");
		boolean before = noDisturb.isChecked();
		noDisturb.performClick();
		assertEquals(!before, noDisturb.isChecked());
		view(hint, "rl_choose_prompt_tone").performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		ListView tones = wheel.findViewById(ResourceUtils.getIdResource(hint, "wheel_list"));
		// The tone picker, found by the wheel_list and btn_wheel_confirm ids of WheelDialog's
		// layout, lists eight tones, and its confirm button closes it.
		assertEquals(8, tones.getAdapter().getCount());
		wheel.findViewById(ResourceUtils.getIdResource(hint, "btn_wheel_confirm")).performClick();
		assertFalse(wheel.isShowing());
	}

	/** Logs in and opens the settings menu from the side menu, waiting for the shop to show. */
	private MainActivity openSettings() {
		// Builds MainActivity from the intent logIn returns, then opens the settings through
		// rl_shop_detail.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		view(main, "rl_shop_detail").performClick();
		// The name view may not exist yet, so it is checked for null before its text is compared
		// with the server's shop name.
		waitFor(() -> view(main, "tv_more_setting_shop_name") != null
				&& server.shop().shopName.equals(text(main, "tv_more_setting_shop_name")));
		return main;
	}

	private static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when there is no latest dialog or it has no SweetAlert title view.
		TextView title = dialog == null ? null : dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
		return title == null ? null : title.getText().toString();
	}

	private static String text(android.app.Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}
}
