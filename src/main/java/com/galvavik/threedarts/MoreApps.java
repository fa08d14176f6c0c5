/*
 * Lists other apps under a banner ad. Each tap plays a click, then either closes the screen or
 * opens a link found by naming convention from the tapped view's id.
 */
package com.galvavik.threedarts;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MoreApps extends Activity {

	MediaPlayer tick;
	/**
	 * Recomputed on every tap, so it only holds the last looked-up string id.
	 */
	int resID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_app);

		// Released in onDestroy; onItemClick restarts it on every tap.
		tick = MediaPlayer.create(this, R.raw.click);
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.FULL_BANNER);
		mAdView.setAdUnitId(MyConfig.ADMOB_UNIT_ID_BANNER);
		LinearLayout layout = findViewById(R.id.adPlaceholder);
		layout.addView(mAdView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		tick.release();
		super.onDestroy();
	}

	public void onItemClick(View v) {
		tick.start();
		if (v.getId() == R.id.img_close) {
			finish();
		} else {
			// Each item opens the link stored in the string resource "<view id name>_link"
			resID = getResources().getIdentifier(getResources().getResourceEntryName(v.getId()) + "_link", "string",
					MyConfig.PACKAGE);
			// For a view with id entry name "app1", the string "app1_link" is looked up in
			// MyConfig.PACKAGE, which must equal the package that holds the resources.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(resID))));
		}
	}
}
