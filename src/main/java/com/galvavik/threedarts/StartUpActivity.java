/*
 * Shows a splash screen, starts the AdMob and StartApp SDKs and zeroes the shared ad counter.
 * After 1.5 seconds it replaces itself with IntroActivity using a fade, and back presses are
 * ignored meanwhile.
 */
package com.galvavik.threedarts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class StartUpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_up);

		// Admob activating
		MobileAds.initialize(this, MyConfig.ADMOB_APP_ID);
		
		//startapp
		StartAppSDK.init(this, MyConfig.STARTAPP_APP_ID, true);
		StartAppAd.disableSplash();
		
		MyConfig.adCount = 0;

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				beginApp();
			}
		}, 1500); // 1,5s
	}

	/**
	 * Left empty so back cannot interrupt the splash before beginApp runs.
	 */
	@Override
	public void onBackPressed() {

	}

	void beginApp() {
		// Finishing first keeps the splash out of the back stack, so back from the menu leaves the
		// app.
		finish();
		startActivity(new Intent(this, IntroActivity.class));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
