/*
 * Drives the picture viewer for one category letter at a time, with pictures fetched over HTTP
 * from the server that RobolectricHost sets up. Loads finish off the main thread, so settle waits
 * on keyLock and runs the main looper until the viewer is free. The tests check navigation,
 * saving, dialogs and ad covers. Each category keeps its position in preferences under its letter,
 * so a later open of the same letter resumes where the last one stopped.
 */
package com.galvavik.threedarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class MainActivityTest extends RobolectricHost {

	private static MainActivity open(char letter) throws InterruptedException {
		// The letter is set before the activity is created, because the viewer picks its category
		// when it starts.
		MyConfig.menuSelect = letter;
		return settle(Robolectric.setupActivity(MainActivity.class));
	}

	/** Waits for the picture download, then runs what it hands back to the main thread. */
	private static MainActivity settle(MainActivity viewer) throws InterruptedException {
		// Gives up after 400 rounds of 25 ms, about 10 s; the next assertion then fails the test
		// instead of letting it hang.
		for (int i = 0; i < 400 && viewer.keyLock; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(viewer.keyLock);
		return viewer;
	}

	private static int tap(MainActivity viewer, int id) throws InterruptedException {
		viewer.findViewById(id).performClick();
		// picId is read only after the load has finished, so it is the position the tap settled
		// on.
		return settle(viewer).picId;
	}

	private static String number(MainActivity viewer) {
		return ((TextView) viewer.findViewById(R.id.txt_mumber)).getText().toString();
	}

	private static AlertDialog dialog(String title) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void opensEachCategoryAtItsSavedPicture() throws Exception {
		MainActivity viewer = open('p');
		// The counter shows the position over the category's picture count: 1 of 187 for 'p'.
		assertEquals("1/187", number(viewer));
		assertNotNull(viewer.imgMain.getDrawable());
		assertEquals(View.INVISIBLE, viewer.lot_status.getVisibility());
		// This click is not settled, so keyLock is still held when the next tap arrives. Two
		// clicks therefore move only one step.
		viewer.findViewById(R.id.img_arrow_right).performClick();
		// Ignored: the first tap's download still runs.
		assertEquals(2, tap(viewer, R.id.img_arrow_right));
		assertEquals("2/187", number(viewer));
		tap(viewer, R.id.img_close);
		assertTrue(viewer.isFinishing());

		// Reopening 'p' resumes at its saved position 2, while 'd' keeps its own position and
		// starts at 1 of 84.
		assertEquals("2/187", number(open('p')));
		assertEquals("1/84", number(open('d')));
	}

	@Test
	public void arrowsWrapTenJumpsClampAndJumpsAtAnEndDoNothing() throws Exception {
		MainActivity viewer = open('p');
		// Left from 1 wraps to 187 and right from 187 wraps back to 1. Back-10 and first at 1 stay
		// at 1.
		assertEquals(187, tap(viewer, R.id.img_arrow_left));
		assertEquals(1, tap(viewer, R.id.img_arrow_right));
		assertEquals(1, tap(viewer, R.id.img_back_10));
		assertEquals(1, tap(viewer, R.id.img_first));
		// Next-10 from 1 gives 11 and back-10 returns to 1. Next-10 at 187 stays 187.
		assertEquals(11, tap(viewer, R.id.img_next_10));
		assertEquals(1, tap(viewer, R.id.img_back_10));
		assertEquals(187, tap(viewer, R.id.img_last));
		assertEquals(187, tap(viewer, R.id.img_next_10));
		assertEquals(187, tap(viewer, R.id.img_last));
		assertEquals(186, tap(viewer, R.id.img_arrow_left));
		// From 186, next-10 would reach 196, so it clamps to 187. Back-10 then gives 177.
		assertEquals(187, tap(viewer, R.id.img_next_10));
		assertEquals(177, tap(viewer, R.id.img_back_10));
		assertEquals(1, tap(viewer, R.id.img_first));

		// A move is saved even though the server lacks the picture; a jump at an end loads nothing.
		tap(viewer, R.id.img_arrow_left);
		// The key is the category letter, and the default 1 would show if nothing had been saved.
		assertEquals(187, viewer.pref.getInt("p", 1));
		viewer.findViewById(R.id.img_last).performClick();
		// Checked without settling: a load would hold keyLock, so false here means the jump to the
		// end loaded nothing.
		assertFalse(viewer.keyLock);
	}

	@Test
	public void missingPictureShowsConnectionErrorWhoseBackClosesTheViewer() throws Exception {
		// Category 'i' opens on a picture the server does not hold, so its first load ends in this
		// error dialog.
		MainActivity viewer = open('i');
		dialog("Connection error").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void saveWritesThePictureAndHasItScanned() throws Exception {
		// The save is checked in the public Pictures folder, under an album named "3D Arts".
		tap(open('d'), R.id.img_save);
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"3D Arts").listFiles();
		assertEquals(1, saved.length);
		// The file name is eight digits, an underscore, six digits and .jpg.
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// The masks undo Java's signed bytes before the first two bytes are combined; 0xFFD8 is
		// the JPEG start-of-image marker.
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
		assertEquals(320, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
		dialog("Success");
	}

	@Test
	public void saveThatCannotWriteShowsNoSuccess() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// A plain file where the album folder belongs, so the picture cannot be written.
		assertTrue(new File(pictures, "3D Arts").createNewFile());
		tap(open('d'), R.id.img_save);
		// No dialog is shown at all: neither the success dialog nor any other.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void appsDialogOpensMoreAppsAndBackCloses() throws Exception {
		MainActivity viewer = open('d');
		tap(viewer, R.id.img_more_app);
		// The positive button opens MoreApps; the back press that follows finishes the viewer
		// itself.
		dialog("SAMPLESOFT'S APPS").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MoreApps.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void bannerSitsInPlaceholderAndNinthLoadCoversForAnAd() throws Exception {
		// With the counter preset to 7, the opening load leaves the cover hidden and the next load
		// shows it.
		MyConfig.adCount = 7;
		MainActivity viewer = open('p');
		// The banner is added as the placeholder's first child.
		assertTrue(((ViewGroup) viewer.findViewById(R.id.adPlaceholder)).getChildAt(0) instanceof AdView);
		assertEquals(View.INVISIBLE, viewer.loadAdScreen.getVisibility());

		tap(viewer, R.id.img_arrow_right);
		assertEquals(View.VISIBLE, viewer.loadAdScreen.getVisibility());
		// The cover is hidden again once 800 ms of looper time have passed.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, viewer.loadAdScreen.getVisibility());
	}
}
