package com.pelbevik.butler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevik.butler.stub.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as a device would, against the shop server stand-in.
 * It starts the launcher activity of the manifest, follows every activity the app starts, lets the
 * clock run until the screen settles, then prints the screen reached and saves it as a PNG
 * (target/start-screen.png). Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start(0);
		System.setProperty("butler.baseUrl", server.baseUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
			launch.setClassName(app, found.get(0).activityInfo.name);
			ActivityController<? extends Activity> current = open(launch);
			long settleAt = System.currentTimeMillis() + Long.getLong("start.settleMillis", 6000);
			while (System.currentTimeMillis() < settleAt) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next == null) {
					next = shadowOf(current.get()).getNextStartedActivity();
				}
				if (next != null && next.getComponent() != null) {
					Activity previous = current.get();
					current.pause().stop();
					if (previous.isFinishing()) {
						current.destroy();
					}
					current = open(next);
					settleAt = System.currentTimeMillis() + Long.getLong("start.settleMillis", 6000);
				}
			}
			report(current.get());
		} finally {
			server.stop();
		}
	}

	private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("START: " + type.getName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void report(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(decor, texts);
		System.out.println("SCREEN: " + activity.getClass().getName());
		for (String text : texts) {
			System.out.println("  TEXT: " + text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> dialogTexts = new ArrayList<>();
			collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("  DIALOG: " + dialogTexts);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  TOAST: " + ShadowToast.getTextOfLatestToast());
		}
		int width = 480;
		int height = 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("start.png", "target/start-screen.png"));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("PNG: " + out.getAbsolutePath());
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null && hint.length() > 0) {
				texts.add("(" + hint + ")");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
