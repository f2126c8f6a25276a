/*
 * Checks how the app reacts to broadcasts carrying JPush's notification actions. A received push
 * plays the order sound through a MediaPlayer. An opened push stops that sound, cancels the
 * notification and starts MainActivity with the shop id and a flag. recordPlayers registers the
 * sound's media info with ShadowMediaPlayer and collects every player created after it is called.
 * push builds the intent sent for each action, and the tests then inspect the players, the
 * notification manager and the started intents.
 */
package com.pelbevik.butler.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.R;
import com.pelbevik.butler.fragment.MoreSettingFragment;
import com.pelbevik.butler.fragment.OrdersCentreFragment;
import com.pelbevik.butler.ui.MainActivity;
import com.pelbevik.butler.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A new-order push plays the order sound; opening it shows the orders tab. */
public class NewOrderPushTest extends ButlerTestBase {

	@Test
	public void newOrderPushPlaysTheSoundAndOpeningItShowsTheOrdersTab() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
		MainActivity main = running.get();
		// Moves to a screen other than the orders centre first, so the later switch to
		// OrdersCentreFragment is a real change.
		view(main, "rl_shop_detail").performClick();
		waitFor(() -> content(main) instanceof MoreSettingFragment);

		// Must run before the push, because the create listener only sees players made after it is
		// set.
		List<MediaPlayer> players = recordPlayers(app);
		// the push service shows the notification, then tells the app
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts notification 7 by hand, the id the push carries, so its cancellation can be
		// checked.
		notifications.notify(7, new Notification.Builder(app).setContentTitle("新订单").build());
		app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		waitFor(() -> players.size() == 1 && players.get(0).isPlaying());

		app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_OPENED));
		Intent opened = nextStarted(main);
		// Opening the push has stopped the sound and removed notification 7.
		assertFalse(players.get(0).isPlaying());
		assertNull(shadowOf(notifications).getNotification(7));
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals((long) server.shop().shopId, opened.getLongExtra("shopId", -1));
		// The started intent carries the shop id and the "jush" flag set to true.
		assertTrue(opened.getBooleanExtra("jush", false));

		// MainActivity is single-task: the running one gets the intent
		running.newIntent(opened);
		// The running instance handles the flag by showing the orders centre and selecting that
		// menu row.
		waitFor(() -> content(main) instanceof OrdersCentreFragment);
		assertTrue(view(main, "rl_orders_centre").isSelected());
		assertFalse(view(main, "rl_shop_detail").isSelected());
	}

	@Test
	public void eachNewOrderSoundReleasesThePreviousPlayer() {
		Application app = RuntimeEnvironment.getApplication();
		List<MediaPlayer> players = recordPlayers(app);
		app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		// Two pushes in a row create two players, and the second one plays.
		waitFor(() -> players.size() == 2 && players.get(1).isPlaying());
		// END is the shadow's state after release, so the first player was released and not only
		// stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void pushOpenedBeforeAnyLoginShowsTheMainScreenWithoutAShop() {
		// no token stored and no operator row: the requests go without a token and are refused
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_OPENED));
		// Idling the main looper runs the receiver, so its started intent exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The wait also covers the error area not existing yet, before the orders view is added.
		waitFor(() -> view(main, "erro_rl") != null && view(main, "erro_rl").getVisibility() == View.VISIBLE);
	}

	/** The order sound's media players, as the app creates them. */
	private static List<MediaPlayer> recordPlayers(Context app) {
		// Without media info for this resource URI the shadow player cannot play it. Here it lasts
		// 10000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.order), new ShadowMediaPlayer.MediaInfo(10000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// The create listener is static, so it records players created anywhere in the app.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** A push as the service broadcasts it to the app's receiver. */
	private static Intent push(Context app, String action) {
		// Notification id 7 matches the one posted in the first test, and the extra is an empty
		// JSON object.
		return new Intent(action).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_MSG_ID, "20261212001")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
	}

	private static Fragment content(MainActivity main) {
		// Finds the fragment in the main_content container, resolving the container id by name. It
		// is null before any fragment is added.
		return main.getSupportFragmentManager().findFragmentById(ResourceUtils.getIdResource(main, "main_content"));
	}
}
