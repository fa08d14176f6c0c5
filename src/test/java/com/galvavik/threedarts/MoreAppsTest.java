/*
 * Checks the more-apps screen. Its banner sits in the placeholder, each item starts an ACTION_VIEW
 * intent for its MyConfig link, and the close control finishes the screen.
 */
package com.galvavik.threedarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class MoreAppsTest extends RobolectricHost {

	@Test
	public void eachItemOpensItsLinkAndCloseFinishes() {
		MoreApps screen = Robolectric.setupActivity(MoreApps.class);
		assertTrue(((ViewGroup) screen.findViewById(R.id.adPlaceholder)).getChildAt(0) instanceof AdView);

		screen.findViewById(R.id.app_threedarts).performClick();
		// The next started intent is read right after each click, so each link is checked against
		// its own item.
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(MyConfig.MY_URL, link.getDataString());
		screen.findViewById(R.id.app_all).performClick();
		assertEquals(MyConfig.MY_APPS, shadowOf(screen).getNextStartedActivity().getDataString());

		screen.findViewById(R.id.img_close).performClick();
		assertTrue(screen.isFinishing());
	}
}
