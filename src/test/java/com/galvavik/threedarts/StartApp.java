package com.galvavik.threedarts;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The start: opens the app from its launcher under Robolectric, as a device would, and prints each
 * screen it shows. -Dtap=name,name taps those controls in turn, following the screens they open
 * and going back to the one below when a screen closes, which is then destroyed.
 * Run: mvn -q test -Dtest=StartApp [-Dtap=mnu_painting,img_arrow_right]
 */
public class StartApp extends RobolectricHost {

	@Test
	public void start() throws Exception {
		Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
		screens.push(open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(MyConfig.PACKAGE)));
		String taps = System.getProperty("tap", "");
		for (String name : taps.isEmpty() ? new String[0] : taps.split(",")) {
			Activity screen = screens.peek().get();
			System.out.println("> tap " + name);
			screen.findViewById(screen.getResources().getIdentifier(name, "id", MyConfig.PACKAGE)).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				screens.push(open(next));
				continue;
			} else if (next != null) {
				System.out.println("opens " + next.getAction() + " "
						+ Objects.toString(next.getData(), "" + next.getCharSequenceExtra(Intent.EXTRA_TITLE)));
			}
			settle(screen);
			show(screen);
			if (screen.isFinishing()) {
				screens.pop().pause().stop().destroy();
				if (screens.isEmpty()) {
					break;
				}
				show(screens.peek().get());
			}
		}
	}

	/** Opens the activity that the intent names, and the one it hands on to as it closes. */
	private ActivityController<? extends Activity> open(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		Activity screen = controller.get();
		settle(screen);
		show(screen);
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null && next.getComponent() != null && screen.isFinishing()) {
			controller.pause().stop().destroy();
			return open(next);
		}
		return controller;
	}

	/** Lets 1.5 s of the app's time pass, and waits for a picture that is loading. */
	private static void settle(Activity screen) throws InterruptedException {
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		View status = screen.findViewById(R.id.lot_status);
		for (int i = 0; i < 200 && status != null && status.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
		print(screen.findViewById(android.R.id.content));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
			System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
		if (view instanceof TextView) {
			System.out.println(id + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(id + "picture " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) view).getDrawable().getIntrinsicHeight());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
