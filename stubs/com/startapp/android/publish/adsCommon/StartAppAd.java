// Stand-in for the StartApp SDK's StartAppAd: it fills no ad, so showAd tells its listener
// adNotDisplayed, and the splash and back-press ads show nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public static void onBackPressed(Activity activity) {
	}

	public boolean showAd(AdDisplayListener listener) {
		listener.adNotDisplayed(this);
		return false;
	}
}
