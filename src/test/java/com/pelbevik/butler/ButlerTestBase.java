package com.pelbevik.butler;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.butler.db.ZlineContentProvider;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.ui.LoginActivity;
import com.pelbevik.butler.util.ResourceUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the shop server stand-in for each test and sets the app up as a device does at process
 * start (its content provider is created before the app's first query).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ButlerTestBase {

	protected ShopServer server;

	@Before
	public void startServer() {
		// Port 0 takes any free port. The base URL is set before each test starts any activity.
		server = ShopServer.start(0);
		System.setProperty("butler.baseUrl", server.baseUrl());
		// Set up before any test code or screen queries the database.
		Robolectric.setupContentProvider(ZlineContentProvider.class, "com.pelbevik.butler");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper and its clock run until the condition holds (30 s at most). */
	protected static void waitFor(BooleanSupplier done) {
		// The condition is checked before the first sleep, so one that already holds returns at
		// once. The deadline is 30 s of real time.
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Real time and the looper clock each move 20 ms a round, so both background threads
			// and posted tasks progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Waits for the next activity the app starts from the given one. */
	protected static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		// Each poll takes one started intent off the record, so earlier starts are passed over.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	protected static String string(String name) {
		return RuntimeEnvironment.getApplication().getString(
				ResourceUtils.getStringId(RuntimeEnvironment.getApplication(), name));
	}

	protected static <T extends View> T view(Activity activity, String idName) {
		return activity.findViewById(ResourceUtils.getIdResource(activity, idName));
	}

	protected static void type(Activity activity, String idName, String text) {
		TextView field = view(activity, idName);
		field.setText(text);
	}

	/** Logs the seed operator in through the login screen, as a user does; returns MainActivity's intent. */
	protected Intent logIn() {
		// Returns only once the login screen has started its next activity; with wrong data it
		// fails on the 30 s timeout.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "ce_user_name_set", server.operator().operatorName);
		type(login, "ce_pwd_set", server.operator().operatorPassword);
		view(login, "logo_button").performClick();
		return nextStarted(login);
	}
}
