/*
 * Drives the shop detail screen: what it shows from the shop and delivery method records, a logo
 * picked from the gallery or camera, cropped and uploaded, and the invoice, self-delivery switch
 * and range saved to the server. The test acts as each outside app itself: ShadowActivity records
 * the started intents, the test writes JPEG files where those intents ask, and receiveResult hands
 * results back. Most checks wait on the server's records, then on alert titles read through title.
 * NATIVE graphics mode gives bitmaps real pixels, so logoColour can read the colour of the shown
 * logo.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The shop detail screen, its logo, invoice, self-delivery and range. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreDetailTest extends ButlerTestBase {

	@Test
	public void detailShowsTheShopAndItsDeliveryMethod() {
		// The main screen is built with the login intent so it loads the shop; its detail entry is
		// then followed to StoreDetailActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		view(main, "rl_shop_detail").performClick();
		// The name view is null until that part of the main screen is inflated, so the wait checks
		// for it before reading its text.
		waitFor(() -> view(main, "tv_more_setting_shop_name") != null
				&& server.shop().shopName.equals(text(main, "tv_more_setting_shop_name")));
		view(main, "rl_more_setting_top").performClick();
		Intent intent = nextStarted(main);
		assertEquals(StoreDetailActivity.class.getName(), intent.getComponent().getClassName());
		StoreDetailActivity detail = shown(intent);

		// Status and invoice labels are the string-array entries at the indexes the shop record
		// holds.
		String[] statuses = detail.getResources().getStringArray(R.array.shop_status);
		assertEquals(statuses[server.shop().shopStatus], text(detail, "tv_store_status_value"));
		assertEquals(server.shop().shopName, text(detail, "tv_store_name_value"));
		assertEquals(detail.getResources().getStringArray(R.array.invoice)[server.shop().isInvoice],
				text(detail, "tv_invoice_value"));
		// The range shows in kilometres: 5000 becomes 5 公里 in the range test, so 3 公里 here matches
		// 3000; beginMon 20 shows as 20.0 and deliveryFee 5 as 5.0.
		assertEquals("3 公里", text(detail, "tv_delivery_range_value"));
		assertEquals("20.0", text(detail, "tv_self_start_delivery_price_value"));
		assertEquals("5.0", text(detail, "tv_delivery_price_value"));
		assertTrue(((CompoundButton) view(detail, "sbtn_service_status")).isChecked());
		assertEquals(string("self_delivery_open"), text(detail, "tv_service_status_value"));
	}

	@Test
	public void deliveryStateBeyondOnOffShowsOnlyItsTextAndOfflineShowsTheNetworkPage() {
		// A deliveryState of 2 shows only its self_delivery_status entry, and the delivery
		// settings row is hidden.
		server.deliveryMethod().deliveryState = 2;
		StoreDetailActivity detail = openDetail();
		assertEquals(detail.getResources().getStringArray(R.array.self_delivery_status)[2],
				text(detail, "tv_self_delivery_service_hint"));
		assertFalse(view(detail, "rl_delivery_setting").isShown());

		shadowOf((ConnectivityManager) detail.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		StoreDetailActivity offline = Robolectric.buildActivity(StoreDetailActivity.class, detail.getIntent())
				.setup().get();
		assertTrue(view(offline, "erro_rl").isShown());
		assertFalse(view(offline, "sv_shop_detail").isShown());
	}

	@Test
	public void logoFromTheGalleryOrTheCameraIsCroppedUploadedAndShown() throws Exception {
		StoreDetailActivity detail = openDetail();
		ShadowActivity host = shadowOf(detail);

		// gallery: the picked picture goes to the crop, whose output is uploaded
		choose(detail, 0);
		Intent gallery = host.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The picked picture is written to the cache dir and returned as a file Uri, which the
		// crop must then be given as its data.
		File picked = picture(new File(detail.getCacheDir(), "picked.jpeg"), Color.BLUE);
		host.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		cropAndCheckUpload(detail, Uri.fromFile(picked), Color.RED);

		// camera: the photo is written where the app asked, then cropped and uploaded
		choose(detail, 1);
		Intent camera = host.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names where the photo goes in EXTRA_OUTPUT; the test writes a yellow
		// JPEG there before returning RESULT_OK with no data.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(photo.getPath()), Color.YELLOW);
		host.receiveResult(camera, Activity.RESULT_OK, null);
		cropAndCheckUpload(detail, photo, Color.GREEN);

		// the detail screen opened again shows the logo the server now serves
		StoreDetailActivity reopened = openDetail();
		// A fresh screen loads the logo from the server's URL, so green shows the camera upload
		// replaced the gallery one.
		waitFor(() -> logoColour(reopened) == Color.GREEN);
	}

	@Test
	public void logoUploadThatFailsOrBringsNoPictureOrHasNoStorage() throws Exception {
		StoreDetailActivity detail = openDetail();
		ShadowActivity host = shadowOf(detail);
		CompoundButton serviceSwitch = view(detail, "sbtn_service_status");

		// a failed upload shows its alert and leaves the self-delivery switch alone
		server.replyNext("/ws/shop/uploadPicture", 500, "error");
		cropGalleryPicture(detail, new Intent().putExtra("data", bitmap(Color.RED)));
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> string("loading_logo_fail").equals(title(d))));
		assertTrue(serviceSwitch.isChecked());
		assertEquals(string("loading_logo_fail"), dialogTitle());

		// an upload whose crop returned no picture still ends with the success alert
		String before = server.shop().logoUrl;
		// With a null bitmap in the result the crop's file is still uploaded: the logo URL changes
		// and the success alert shows, and deliveryState stays 1.
		cropGalleryPicture(detail, new Intent().putExtra("data", (Bitmap) null));
		waitFor(() -> string("loading_logo_success").equals(dialogTitle()));
		assertFalse(before.equals(server.shop().logoUrl));
		assertEquals(1, server.deliveryMethod().deliveryState);

		// no external storage: a picked picture is not cropped, and the user is told why
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		choose(detail, 0);
		Intent gallery = host.getNextStartedActivityForResult().intent;
		host.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals(string("no_sdcard"), latestToast());
		ShadowActivity.IntentForResult next = host.getNextStartedActivityForResult();
		assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
	}

	/** Picks a gallery picture and answers the crop with the given result, the cropped file written where asked. */
	private void cropGalleryPicture(StoreDetailActivity detail, Intent result) throws Exception {
		ShadowActivity host = shadowOf(detail);
		choose(detail, 0);
		Intent gallery = host.getNextStartedActivityForResult().intent;
		host.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = host.getNextStartedActivityForResult().intent;
		// The crop's output file is written before its result is returned, as a crop app would
		// write it.
		picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		host.receiveResult(crop, Activity.RESULT_OK, result);
	}

	@Test
	public void invoiceChosenOnTheWheelIsSaved() {
		StoreDetailActivity detail = openDetail();
		view(detail, "rl_invoice").performClick();
		pick(0);
		// Row 0 of the invoice wheel saves isInvoice 0; the label then shows entry 0 of the
		// invoice array, and a reopened screen shows the same.
		waitFor(() -> server.shop().isInvoice == 0);
		String none = detail.getResources().getStringArray(R.array.invoice)[0];
		waitFor(() -> none.equals(text(detail, "tv_invoice_value")));
		assertEquals(string("update_complite"), dialogTitle());
		assertEquals(none, text(openDetail(), "tv_invoice_value"));
	}

	@Test
	public void selfDeliverySwitchIsSavedAndARefusedChangeIsUndone() {
		StoreDetailActivity detail = openDetail();
		CompoundButton serviceSwitch = view(detail, "sbtn_service_status");
		// The switch starts on, so one tap sets deliveryState to 0.
		serviceSwitch.performClick();
		waitFor(() -> server.deliveryMethod().deliveryState == 0);
		waitFor(() -> string("update_complite").equals(dialogTitle()));
		assertEquals(string("self_delivery_close"), text(detail, "tv_service_status_value"));
		assertFalse(((CompoundButton) view(openDetail(), "sbtn_service_status")).isChecked());

		// the server refuses switching it on: the switch goes back off, and nothing more is sent
		server.failNext("/ws/delivery/changeDeliveryState", 400);
		serviceSwitch.performClick();
		assertTrue(serviceSwitch.isChecked());
		waitFor(() -> !serviceSwitch.isChecked());
		assertEquals(string("update_fail"), dialogTitle());
		assertEquals(string("self_delivery_close"), text(detail, "tv_service_status_value"));

		// the server unreachable: the switch goes back once, not back and forth
		server.stop();
		serviceSwitch.performClick();
		waitFor(() -> !serviceSwitch.isChecked());
		waitFor(() -> string("update_fail").equals(dialogTitle()));
		int shown = ShadowDialog.getShownDialogs().size();
		long later = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertFalse(serviceSwitch.isChecked());
	}

	@Test
	public void rangeChosenOnTheWheelIsSavedWithTheOtherSettingsUnchanged() {
		StoreDetailActivity detail = openDetail();
		view(detail, "rl_delivery_range").performClick();
		// Row 4 of the range wheel saves maxDistence 5000, shown as 5 公里, with the other fields
		// sent unchanged: state 1, beginMon 20 and deliveryFee 5.
		pick(4);
		waitFor(() -> server.deliveryMethod().maxDistence == 5000);
		assertEquals(1, server.deliveryMethod().deliveryState);
		assertEquals(20f, server.deliveryMethod().beginMon, 0);
		assertEquals(5f, server.deliveryMethod().deliveryFee, 0);
		waitFor(() -> "5 公里".equals(text(detail, "tv_delivery_range_value")));
		assertEquals("5 公里", text(openDetail(), "tv_delivery_range_value"));
	}

	@Test
	public void repliesThatAreNoCodeShowTheUpdateFailure() {
		StoreDetailActivity detail = openDetail();
		server.replyNext("/ws/delivery/changeDeliveryState", 200, "error");
		view(detail, "sbtn_service_status").performClick();
		// fails counts update_fail alerts among all dialogs shown, so each step waits for one more
		// than the step before.
		fails(1);
		server.replyNext("/ws/shop/updateShopAuth", 200, "<html>Bad Gateway</html>");
		view(detail, "rl_invoice").performClick();
		pick(0);
		fails(2);
		server.replyNext("/ws/delivery/saveShopDeliveryMethod", 200, "");
		view(detail, "rl_delivery_range").performClick();
		pick(4);
		fails(3);
	}

	/** Waits for the given count of failure alerts. */
	private static void fails(long failures) {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> string("update_fail").equals(title(d)))
				.count() == failures);
	}

	@Test
	public void loadsAnsweredWithoutTheirRecordShowTheErrorPage() {
		logIn();
		for (String load : new String[] { "/ws/shop/getShopById", "/ws/delivery/getDeliveryMethod" }) {
			// Each load path is failed twice, by a 502 with HTML and by a 200 with an empty JSON
			// object, which carries no record.
			errorPageAfter(load, 502, "<html>Bad Gateway</html>");
			errorPageAfter(load, 200, "{}");
		}
	}

	private void errorPageAfter(String load, int status, String body) {
		server.replyNext(load, status, body);
		StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
				new Intent().putExtra("shopId", server.shop().shopId.longValue())).setup().get();
		waitFor(() -> view(detail, "erro_rl").isShown());
	}

	/**
	 * JUnit makes a new instance for each test, so this flag only spares repeated logins within
	 * one test.
	 */
	private boolean loggedIn;

	/** Logs in (the first time) and opens the detail screen of the seed shop, waiting until it shows. */
	private StoreDetailActivity openDetail() {
		if (!loggedIn) {
			logIn();
			loggedIn = true;
		}
		// shopId is a Long, and longValue() selects the long overload of putExtra rather than the
		// Serializable one.
		return shown(new Intent().putExtra("shopId", server.shop().shopId.longValue()));
	}

	private static StoreDetailActivity shown(Intent intent) {
		StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
		// Returns only once the scroll view shows, that is once the screen has loaded.
		waitFor(() -> view(detail, "sv_shop_detail").isShown());
		return detail;
	}

	/** Taps a row of the logo picker (0 gallery, 1 camera). */
	private static void choose(StoreDetailActivity detail, int row) {
		view(detail, "rl_store_logo").performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The row is found by its text, the choose_shop_logo entry at that index, searched through
		// the picker dialog's view tree.
		String item = detail.getResources().getStringArray(R.array.choose_shop_logo)[row];
		findText(picker.getWindow().getDecorView(), item).performClick();
	}

	/** Acts as the crop app: writes the cropped picture where asked and returns it; waits for the upload. */
	private void cropAndCheckUpload(StoreDetailActivity detail, Uri source, int colour) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(source, crop.intent.getData());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File cropped = picture(new File(output.getPath()), colour);
		// The file's bytes are read before the result is returned, and the server's logo URL must
		// then serve exactly those bytes, so what is uploaded is the crop's output file as
		// written.
		byte[] sent = Files.readAllBytes(cropped.toPath());
		String before = server.shop().logoUrl;
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", bitmap(colour)));
		// A changed logo URL marks that the server has stored the upload.
		waitFor(() -> !before.equals(server.shop().logoUrl));
		try (InputStream in = new URL(server.shop().logoUrl).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		waitFor(() -> string("loading_logo_success").equals(dialogTitle()));
		assertEquals(colour, logoColour(detail));
		// the file is kept in the image cache under the name the server gave it
		String name = server.shop().logoUrl.substring(server.shop().logoUrl.lastIndexOf('/') + 1);
		assertTrue(new File(ImageCache.getCacheDirPath(detail), name).isFile());
	}

	private static Bitmap bitmap(int colour) {
		// A 100 by 100 ARGB_8888 bitmap filled with one colour, so every pixel has that colour.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	private static File picture(File file, int colour) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 100 still shifts a flat colour slightly, which logoColour allows
			// for.
			bitmap(colour).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	private static int logoColour(StoreDetailActivity detail) {
		ImageView logo = view(detail, "iv_store_logo");
		if (!(logo.getDrawable() instanceof BitmapDrawable)) {
			// 0 matches none of the four test colours, so a wait on a colour keeps going until a
			// bitmap is shown.
			return 0;
		}
		Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
		// The centre pixel is read, away from any edges of the picture.
		int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// JPEG keeps a flat colour within a step or two
		for (int colour : new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW }) {
			// Each channel must be within 7 of a known colour: a centre pixel of (250, 3, 2) is
			// read as RED, since 5, 3 and 2 are all below 8.
			if (Math.abs(Color.red(pixel) - Color.red(colour)) < 8 && Math.abs(Color.green(pixel) - Color.green(colour)) < 8
					&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8) {
				return colour;
			}
		}
		// An unmatched pixel is returned as it is, so a failing assert shows the actual colour.
		return pixel;
	}

	/** Picks a row of the wheel dialog and confirms. */
	private static void pick(int row) {
		Dialog wheel = ShadowDialog.getLatestDialog();
		ListView list = wheel.findViewById(R.id.wheel_list);
		// performItemClick with the row's own view selects the row as a tap would; the confirm
		// button then saves the choice.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		wheel.findViewById(R.id.btn_wheel_confirm).performClick();
	}

	private static View findText(View root, String text) {
		// Depth-first search in child order that returns the first TextView with exactly that
		// text, or null when none has it.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String dialogTitle() {
		return title(ShadowDialog.getLatestDialog());
	}

	private static String title(Dialog dialog) {
		// title_text is the SweetAlert library's title view; a null dialog, or one without that
		// view, gives null, so title works on any dialog from getShownDialogs.
		TextView title = dialog == null ? null : dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
		return title == null ? null : title.getText().toString();
	}

	private static String text(Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}
}
