/*
 * Checks the menu screen under Robolectric, with a fresh menu set up before every test. Most tests
 * tap a control and check the Intent that the click started, the category letter stored in
 * MyConfig.menuSelect, a dialog or a toast. The two back-press tests move the main looper's clock
 * to check the two-second exit window.
 */
package com.galvavik.threedarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class IntroActivityTest extends RobolectricHost {
	IntroActivity menu;

	@Before
	public void openMenu() {
		menu = Robolectric.setupActivity(IntroActivity.class);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each tap sees only what its own
	 * click started; it answers null when the click started nothing.
	 */
	private Intent tap(int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void categoriesStoreTheirLetterAndOpenTheViewer() {
		// The index into ids matches the letter expected in "pdilo": painting 'p', drawing 'd',
		// impossible 'i', illusion 'l', others 'o'.
		int[] ids = { R.id.mnu_painting, R.id.mnu_drawing, R.id.mnu_impossible, R.id.mnu_illusion, R.id.mnu_others };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(MainActivity.class.getName(), tap(ids[i]).getComponent().getClassName());
			assertEquals("pdilo".charAt(i), MyConfig.menuSelect);
		}
		// Playing succeeds only because RobolectricHost registers the click sound with the shadow
		// MediaPlayer before each test.
		assertTrue(menu.tick.isPlaying());
	}

	@Test
	public void moreAndMoreAppOpenMoreApps() {
		assertEquals(MoreApps.class.getName(), tap(R.id.img_more).getComponent().getClassName());
		assertEquals(MoreApps.class.getName(), tap(R.id.mnu_more_app).getComponent().getClassName());
	}

	@Test
	public void shareOffersTheShareText() {
		Intent chooser = tap(R.id.img_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(menu.getString(R.string.share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(menu.getString(R.string.share_content), send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertEquals(menu.getString(R.string.share_subject),
				send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
	}

	@Test
	public void rateDialogOpensStorePageOrCancels() {
		// This click starts no activity but shows a dialog, so the returned intent is ignored.
		tap(R.id.img_rate);
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("RATE APP", shadowOf(rate).getTitle());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the button's handler posted before the started activity is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(MyConfig.MY_URL, shadowOf(menu).getNextStartedActivity().getDataString());

		tap(R.id.img_rate);
		// The second tap shows the same AlertDialog instance again, which is why the old reference
		// is still valid here.
		assertTrue(rate.isShowing());
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(rate.isShowing());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void policyOpensThePrivacyPolicyPage() {
		Intent page = tap(R.id.img_policy);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://samplesoft.example/privacy-policy.html", page.getDataString());
	}

	@Test
	public void secondPressWithinTwoSecondsExits() {
		tap(R.id.img_close);
		assertEquals(menu.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());

		// 1900 ms is inside the two-second window, so this second press finishes the menu with the
		// thanks toast.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		menu.onBackPressed();
		assertEquals(menu.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void pressAfterTheWindowOnlyWarnsAgain() {
		menu.onBackPressed();
		// At exactly 2000 ms the window has already closed, so the next press warns again instead
		// of exiting.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		// Clearing the toasts makes sure the assertion below sees the second warning, not the
		// first.
		ShadowToast.reset();
		menu.onBackPressed();
		assertEquals(menu.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
	}
}
