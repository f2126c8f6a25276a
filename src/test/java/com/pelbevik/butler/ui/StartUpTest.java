/*
 * Checks the start-up path: the guide pager on first run, the splash moving on to login, and the
 * warning a first Back press gives at login. Entering from the guide stores the app's versionCode
 * in preferences, and a later guide finds it and goes straight to the splash, so the two guide
 * builds in the first test must run in that order.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** First-run guide, splash to login, the first Back only warns. */
public class StartUpTest extends ButlerTestBase {

	@Test
	public void firstStartShowsTheGuideLaterStartsGoStraightToTheSplash() {
		GuidImageActivity guide = Robolectric.buildActivity(GuidImageActivity.class).setup().get();
		ViewPager pager = view(guide, "vp_guid");
		View enter = view(guide, "btn_jumpto_main");
		// The enter button stays invisible until the second and last page is current.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, enter.getVisibility());

		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(SplashActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals("1", PrefsHelper.getString(guide, "versionCode", "")); // the manifest's versionCode

		GuidImageActivity later = Robolectric.buildActivity(GuidImageActivity.class).setup().get();
		// The second guide finds the stored version and forwards to the splash during setup
		// without waiting on any tap.
		assertEquals(SplashActivity.class.getName(), nextStarted(later).getComponent().getClassName());
		assertTrue(later.isFinishing());
	}

	@Test
	public void splashMovesOnToLoginWhenThereIsNoNewVersion() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts LoginActivity during setup and finishes itself.
		Intent login = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The second press calls System.exit(0), which would end the test JVM: only the first is tested. */
	@Test
	public void firstBackOnlyWarns() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.onBackPressed();
		// The toast text is compared literally, not through a string resource.
		assertEquals("再按一次退出程序...", latestToast());
		assertFalse(login.isFinishing());
	}
}
