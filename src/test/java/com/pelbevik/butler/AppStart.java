package com.pelbevik.butler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.stubs.WeiposDeviceServiceStandIn;

import com.pelbevik.butler.db.ZlineContentProvider;
import com.pelbevik.butler.stub.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as a device would, against the shop server stand-in.
 * It starts the launcher activity of the manifest, follows every activity the app starts, lets the
 * clock run until the screen settles, then prints the screen reached and saves it as a PNG
 * (target/start-screen.png). The app's data (preferences, database) is kept between runs in
 * target/start-device, as a device keeps it between starts; delete that folder for a first start.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The device's screen is the size of the PNG, so lists are laid out for the size they are drawn at.
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** Activities started for a result (request code >= 0): their result goes back when they finish. */
	private final Set<Activity> forResult = new HashSet<>();
	private ShopServer server;
	private final HostServices services = new HostServices();
	private TestPrinter printer;

	@Test
	public void start() throws Exception {
		// Port 0 takes any free port. The base URL is set before any activity starts, so the app's
		// first request goes to this server.
		server = ShopServer.start(0);
		System.setProperty("butler.baseUrl", server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		File kept = new File(System.getProperty("start.data", "target/start-device"));
		// The kept data is copied in before the content provider is set up, so its database opens
		// the kept file.
		copyTree(kept, app.getDataDir());
		Robolectric.setupContentProvider(ZlineContentProvider.class, "com.pelbevik.butler");
		// The device plays the sounds the app plays (Robolectric's player needs a length); each one
		// is listed after the screen with its state.
		List<MediaPlayer> sounds = new ArrayList<>();
		// Each sound counts as 1000 ms long and ready with no delay, so it can be prepared and
		// played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		// -Dstart.device=weipos: the device is a Weipos terminal (its maker, its device service to
		// bind); what its printer printed is listed after the screen.
		WeiposDeviceServiceStandIn terminal = null;
		if ("weipos".equals(System.getProperty("start.device"))) {
			ShadowBuild.setManufacturer("Weipos");
			terminal = new WeiposDeviceServiceStandIn();
			shadowOf(app).setComponentNameAndServiceForBindService(
					new ComponentName("cn.zenvavan.service", "cn.zenvavan.service.WeiposService"), terminal);
		}
		// -Dstart.printer=bluetooth: a Bluetooth receipt printer (TestPrinter) is nearby, paired and
		// found when the app searches; what it received is listed after the screen.
		if ("bluetooth".equals(System.getProperty("start.printer"))) {
			printer = new TestPrinter();
		}
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
			// The first launcher activity in the manifest is used; with none, get(0) throws.
			launch.setClassName(app, found.get(0).activityInfo.name);
			stack.push(open(launch));
			settle(app);
			// Steps are split on ";"; blank ones (an empty property, a trailing ";") are skipped.
			for (String step : System.getProperty("start.input", "").split(";")) {
				if (!step.trim().isEmpty()) {
					input(step.trim());
					settle(app);
				}
			}
			report(stack.peek().get());
			for (MediaPlayer sound : sounds) {
				int resId = shadowOf(sound).getSourceResId();
				System.out.println("  SOUND: " + (resId != 0 ? app.getResources().getResourceName(resId)
						: shadowOf(sound).getSourceUri()) + " " + shadowOf(sound).getState());
			}
			for (int i = 0; terminal != null && i < terminal.printService.getLines().size(); i++) {
				String text = terminal.printService.getLines().get(i).text;
				System.out.println("  PRINTED: " + text.replace("\n", "\n  PRINTED: "));
			}
			if (printer != null) {
				// Removes ESC with the byte after it, and control bytes other than tab and
				// newline, so only the printed text is left.
				String text = printer.text().replaceAll("\u001b.|[\\x00-\\x08\\x0b-\\x1f]", "");
				System.out.println("  BLUETOOTH PRINTER: " + text.replace("\n", "\n  BLUETOOTH PRINTER: "));
			}
		} finally {
			// Runs even when a step fails. The data is copied back only after a run that did not
			// throw.
			server.stop();
			WeiposImpl.as().destroy();
			if (printer != null) {
				printer.close();
			}
			services.stopAll();
		}
		// Only preferences and databases are kept between runs; other files in the data folder are
		// not.
		copyTree(new File(app.getDataDir(), "shared_prefs"), new File(kept, "shared_prefs"));
		copyTree(new File(app.getDataDir(), "databases"), new File(kept, "databases"));
	}

	/** Lets the clock run, following the activities the app starts and finishes, until nothing changes. */
	private void settle(Application app) throws Exception {
		// The limit is reset at each activity change, so settling ends start.settleMillis (4000 by
		// default) after the last change.
		long settleAt = System.currentTimeMillis() + Long.getLong("start.settleMillis", 4000);
		while (System.currentTimeMillis() < settleAt) {
			// Real time and the looper clock both move 50 ms a round, so threads talking to the
			// server get time as well as posted tasks.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The device creates the services the app starts (Robolectric only records them).
			services.run();
			if (printer != null) {
				printer.answerDiscovery();
			}
			ActivityController<? extends Activity> current = stack.peek();
			// Starts made from the application context are checked first, then those made from the
			// top activity.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(current.get()).getNextStartedActivity();
			}
			ShadowActivity.IntentForResult started = next == null ? null
					: shadowOf(current.get()).getNextStartedActivityForResult();
			// Returns null for an intent without a component.
			ActivityController<? extends Activity> target = next == null ? null : reused(next);
			if (target != null) {
				// CLEAR_TOP or a singleTask activity: the ones above it close, as on a device.
				current.pause().stop();
				while (stack.peek() != target) {
					stack.pop().destroy();
				}
				// A single-top flag or a singleTask or singleTop launch mode keeps the instance
				// and gives it onNewIntent; a plain CLEAR_TOP destroys it and opens a new one.
				if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(target.get())
						== ActivityInfo.LAUNCH_SINGLE_TASK || launchMode(target.get()) == ActivityInfo.LAUNCH_SINGLE_TOP) {
					target.newIntent(next).restart().resume();
					System.out.println("NEW INTENT: " + target.get().getClass().getName());
				} else {
					stack.pop().destroy();
					stack.push(open(next));
				}
				settleAt = System.currentTimeMillis() + Long.getLong("start.settleMillis", 4000);
			} else if (next != null && next.getComponent() != null) {
				current.pause().stop();
				// An activity that called finish() along with starting the next one is removed
				// rather than left below it.
				if (current.get().isFinishing()) {
					stack.pop().destroy();
				}
				stack.push(open(next));
				if (started.requestCode >= 0) {
					forResult.add(stack.peek().get());
				}
				settleAt = System.currentTimeMillis() + Long.getLong("start.settleMillis", 4000);
			} else if (current.get().isFinishing()) {
				stack.pop().pause().stop().destroy();
				if (stack.isEmpty()) {
					System.out.println("FINISHED: the app has no activity left");
					// Put back so the report still has a screen to show.
					stack.push(current);
					return;
				}
				stack.peek().restart();
				// The result goes back before resume, as onActivityResult comes before onResume on
				// a device.
				if (forResult.remove(current.get())) {
					shadowOf(stack.peek().get()).receiveResult(current.get().getIntent(),
							shadowOf(current.get()).getResultCode(), shadowOf(current.get()).getResultIntent());
				}
				stack.peek().resume();
				System.out.println("BACK TO: " + stack.peek().get().getClass().getName());
				settleAt = System.currentTimeMillis() + Long.getLong("start.settleMillis", 4000);
			}
		}
	}

	/** The activity already on the stack that a device would reuse for this intent, or null. */
	private ActivityController<? extends Activity> reused(Intent next) throws Exception {
		if (next.getComponent() == null) {
			return null;
		}
		// The ArrayDeque is iterated from the top, so the match nearest the top is taken.
		for (ActivityController<? extends Activity> controller : stack) {
			Activity activity = controller.get();
			if (!activity.isFinishing() && activity.getClass().getName().equals(next.getComponent().getClassName())
					&& ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
							|| launchMode(activity) == ActivityInfo.LAUNCH_SINGLE_TASK)) {
				return controller;
			}
		}
		return null;
	}

	private static int launchMode(Activity activity) throws Exception {
		return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
	}

	/**
	 * One step of a person's input, given with -Dstart.input="step;step": click:ID, type:ID=TEXT,
	 * page:ID=N (a ViewPager's page), item:ID=N (a list row), code:ID=PHONE (types the check code
	 * the server printed for PHONE, as a person reads it off the console), broadcast:ACTION=KEY:VALUE,...
	 * (a broadcast to the app as a service such as the push service sends it: category = the app's
	 * package, String extras), child:ID=N (clicks the Nth view inside ID, e.g. a button the screen
	 * added without an id), date:YYYY-MM-DD (picks that date on the date dialog on top and confirms
	 * it) or back. A view is looked up in the screen (a shown one first), then in the dialog on top.
	 */
	private void input(String step) {
		Activity activity = stack.peek().get();
		System.out.println("INPUT: " + step);
		if (step.equals("back")) {
			activity.onBackPressed();
			return;
		}
		String[] kindAndRest = step.split(":", 2);
		String[] idAndValue = kindAndRest[1].split("=", 2);
		// An unknown name gives id 0. For broadcast and date the part before "=" is not a view
		// name, which is why the check below lets them through without a view.
		int id = activity.getResources().getIdentifier(idAndValue[0], "id", activity.getPackageName());
		View view = shown(activity.getWindow().getDecorView(), id);
		if (view == null) {
			view = activity.findViewById(id);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A view in the showing dialog is used in place of one on the screen with the same id.
		if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
			view = dialog.findViewById(id);
		}
		if (view == null && !kindAndRest[0].equals("broadcast") && !kindAndRest[0].equals("date")) {
			System.out.println("  NOT ON THIS SCREEN: " + idAndValue[0]);
			return;
		}
		switch (kindAndRest[0]) {
			case "click":
				view.performClick();
				break;
			case "type":
				((TextView) view).setText(idAndValue[1]);
				break;
			case "code":
				((TextView) view).setText(server.codeFor(idAndValue[1]));
				break;
			case "broadcast":
				Intent broadcast = new Intent(idAndValue[0]).addCategory(activity.getPackageName());
				// Extras are "KEY:VALUE" joined by ","; each value is put as a String, and a value
				// holding a comma is split apart.
				for (String extra : idAndValue.length > 1 ? idAndValue[1].split(",") : new String[0]) {
					String[] keyAndValue = extra.split(":", 2);
					broadcast.putExtra(keyAndValue[0], keyAndValue[1]);
				}
				activity.sendBroadcast(broadcast);
				break;
			case "date":
				String[] date = idAndValue[0].split("-");
				DatePickerDialog picker = (DatePickerDialog) dialog;
				// DatePickerDialog counts months from 0, so the "03" of a date becomes 2.
				picker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
				picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				break;
			case "child":
				((ViewGroup) view).getChildAt(Integer.parseInt(idAndValue[1])).performClick();
				break;
			case "page":
				((ViewPager) view).setCurrentItem(Integer.parseInt(idAndValue[1]));
				break;
			case "item":
				AdapterView<?> list = (AdapterView<?>) view;
				int position = Integer.parseInt(idAndValue[1]);
				// A fresh row view is built for the click (no view to reuse), so the row need not
				// be on screen.
				list.performItemClick(list.getAdapter().getView(position, null, list), position,
						list.getAdapter().getItemId(position));
				break;
			default:
				throw new IllegalArgumentException(step);
		}
	}

	private static void copyTree(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File file : files) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				copyTree(file, target);
			} else {
				Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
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
		// The same size as the @Config screen, so the PNG shows the layout the app used.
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

	/** The first shown view with the id (fragments hidden behind tabs keep theirs in the tree). */
	private static View shown(View view, int id) {
		// A hidden view cuts off its whole subtree.
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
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
				// An empty field shows its hint in parentheses.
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
