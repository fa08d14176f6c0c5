/*
 * Checks the splash screen. Creating it shows the app name as the first content child and resets
 * MyConfig.adCount to 0. Back is ignored, and later the splash finishes and starts the menu.
 */
package com.galvavik.threedarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.view.ViewGroup;
import android.widget.TextView;

public class StartUpActivityTest extends RobolectricHost {

	@Test
	public void splashIgnoresBackThenOpensMenu() {
		// Presetting a nonzero count shows that creating the splash sets it back to 0.
		MyConfig.adCount = 5;
		StartUpActivity splash = Robolectric.setupActivity(StartUpActivity.class);
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals(0, MyConfig.adCount);

		splash.onBackPressed();
		// At 1000 ms the splash is still open, even after the back press.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse(splash.isFinishing());

		// At 1500 ms in all it has finished, so its delay ends between 1 and 1.5 s.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		assertEquals(IntroActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
