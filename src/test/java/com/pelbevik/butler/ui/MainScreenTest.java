/*
 * Checks the main screen: the shop fetched from the server, shown and cached; a start without
 * network that shows the cached shop instead; and the side menu, which swaps the content fragment.
 * The forum page is checked through PostRecordingWebView, a WebView shadow that keeps the URL and
 * body of the login post. content finds the fragment in the main_content container, which most
 * assertions wait on because fragment changes happen after the click.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.fragment.MerchantsBBSFragment;
import com.pelbevik.butler.fragment.MoreSettingFragment;
import com.pelbevik.butler.fragment.OrdersCentreFragment;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.ResourceUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** The main screen (shop shown and cached, offline too; side menu; forum). */
public class MainScreenTest extends ButlerTestBase {

	@Test
	public void showsTheShopFromTheServerAndCachesIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		ShopServer.Shop shop = server.shop();
		// The name shows once the shop request has answered.
		waitFor(() -> shop.shopName.equals(text(main, "tv_shop_name")));
		// The status label is the shop_status array entry at the shop's status number.
		assertEquals(main.getResources().getStringArray(com.pelbevik.butler.R.array.shop_status)[shop.shopStatus],
				text(main, "tv_shop_status"));
		// the stub's logo is 100x100 (the layout's placeholder is not)
		ImageView logo = view(main, "cover_user_photo");
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 100);

		// One ShopBean row is cached for the shop, with the server's name and status.
		List<ShopBean> cached = DbHelper.query(main, ShopBean.class, new String[] { "shopId" },
				new String[] { shop.shopId + "" });
		assertEquals(1, cached.size());
		assertEquals(shop.shopName, cached.get(0).getShopName());
		assertEquals(shop.shopStatus, cached.get(0).getShopStatus());
	}

	@Test
	public void offlineStartShowsTheCachedShop() {
		Intent intent = logIn();
		MainActivity online = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> server.shop().shopName.equals(text(online, "tv_shop_name")));

		// The network goes off after the first screen has cached the shop.
		shadowOf((ConnectivityManager) online.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		String cachedName = server.shop().shopName;
		// Renaming the shop on the server proves that the offline screen shows the cached name,
		// not a fresh one.
		server.shop().shopName = "改名后的店";
		MainActivity offline = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> string("no_network_connection_toast").equals(latestToast()));
		assertEquals(cachedName, text(offline, "tv_shop_name"));
		assertEquals(text(online, "tv_shop_status"), text(offline, "tv_shop_status"));
	}

	@Test
	@Config(shadows = PostRecordingWebView.class)
	public void sideMenuSwitchesTheContent() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		// The drawer's first child is the side menu, checked for visibility below.
		View menu = ((android.view.ViewGroup) view(main, "dl_main")).getChildAt(0);
		waitFor(() -> content(main) instanceof OrdersCentreFragment);
		assertTrue(view(main, "rl_orders_centre").isSelected());

		// the orders header icon opens the menu; a row swaps the content and closes it
		view(main, "iv_order_header_left").performClick();
		waitFor(() -> menu.getVisibility() == View.VISIBLE);
		view(main, "rl_shop_detail").performClick();
		// A menu row both swaps the content and closes the menu.
		waitFor(() -> content(main) instanceof MoreSettingFragment && menu.getVisibility() != View.VISIBLE);
		assertTrue(view(main, "rl_shop_detail").isSelected());
		waitFor(() -> server.shop().shopName.equals(text(main, "tv_more_setting_shop_name")));

		// the forum logs in with the cached operator's forum account
		view(main, "rl_merchants_bbs").performClick();
		waitFor(() -> content(main) instanceof MerchantsBBSFragment);
		WebView web = view(main, "wv_merchants_bbs");
		PostRecordingWebView posted = Shadow.extract(web);
		// The forum logs in by a POST, so the URL and body come from the recording shadow.
		assertEquals("https://portal.example/login/synDiscuzLogin.do", posted.url);
		assertEquals("redirectUrl=http://forum.example&bbsLoginName=" + server.operator().bbsLoginName
				+ "&bbsPassword=" + server.operator().bbsPassword, posted.data);
		// No URL was loaded by GET; the page comes only from the post.
		assertEquals(null, shadowOf(web).getLastLoadedUrl());

		// a row with no screen only moves the highlight
		view(main, "rl_msg_centra").performClick();
		waitFor(() -> view(main, "rl_msg_centra").isSelected());
		assertFalse(view(main, "rl_merchants_bbs").isSelected());
		assertTrue(content(main) instanceof MerchantsBBSFragment);

		view(main, "rl_orders_centre").performClick();
		waitFor(() -> content(main) instanceof OrdersCentreFragment);
	}

	@Test
	public void eachContentSurvivesTheActivityBeingRecreated() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
		// Each row's fragment must come back as the same class after the activity is recreated.
		for (String row : new String[] { "rl_orders_centre", "rl_shop_detail", "rl_merchants_bbs" }) {
			view(controller.get(), row).performClick();
			waitFor(() -> view(controller.get(), row).isSelected());
			Class<?> shown = content(controller.get()).getClass();
			// recreate destroys and rebuilds the activity, so controller.get() returns a new
			// instance afterwards.
			controller.recreate();
			waitFor(() -> content(controller.get()).getClass() == shown);
		}
	}

	/** Keeps what a WebView posts, which Robolectric's own WebView shadow does not. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		String url;
		String data;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			this.url = url;
			// The body is decoded with the default charset into the form string the test compares.
			this.data = new String(postData);
		}
	}

	private static Fragment content(MainActivity main) {
		// The container id is resolved by name, as the app does.
		return main.getSupportFragmentManager().findFragmentById(ResourceUtils.getIdResource(main, "main_content"));
	}

	private static String text(MainActivity main, String idName) {
		// Reads a TextView's text by its id name.
		return ((TextView) view(main, idName)).getText().toString();
	}
}
