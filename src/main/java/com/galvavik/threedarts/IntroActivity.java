/*
 * Shows the main menu and plays a click sound on every tap, then routes the tap. A category item
 * stores its letter in the shared static MyConfig.menuSelect before starting MainActivity, which
 * reads that field in its onCreate, so the assignment must come before startActivity. Other items
 * open MoreApps, a share chooser, a web page or a rate dialog built by onCreateDialog. Leaving
 * takes two back presses within two seconds: the first sets a flag and starts a timer that clears
 * it.
 */
package com.galvavik.threedarts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class IntroActivity extends Activity {

	/**
	 * Created in onCreate and released in onDestroy; each itemOnClick call restarts it, so a tap
	 * after onDestroy is not expected.
	 */
	MediaPlayer tick;
	int i;
	int j;
	/**
	 * True only during the two-second window after a first back press; onBackPressed reads it and
	 * the timer's onFinish clears it.
	 */
	Boolean isBackPress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);
		tick = MediaPlayer.create(this, R.raw.click);

	}

	@Override
	protected void onDestroy() {
		tick.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A second press inside the window shows the StartApp back hook and a thank-you toast,
		// then finishes the menu.
		if (isBackPress) {
			StartAppAd.onBackPressed(this);
			Toast.makeText(getApplicationContext(), getString(R.string.thanks), Toast.LENGTH_SHORT).show();
			finish();
			StartAppAd.onBackPressed(this);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.msg_exit), Toast.LENGTH_SHORT).show();
			isBackPress = true;
			// Interval equals duration, so onTick does nothing and onFinish fires once after 2000
			// ms to close the window.
			new CountDownTimer(2000, 2000) { // 2 giây ân nut back
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					isBackPress = false;
				}
			}.start();
		}
	}

	public void itemOnClick(View v) {
		tick.start();
		switch (v.getId()) {
		// The close icon goes through onBackPressed, so it also needs two taps within two seconds.
		case R.id.img_close:
			onBackPressed();
			break;
		case R.id.img_more:
			startActivity(new Intent(this, MoreApps.class));
			break;
		case R.id.mnu_painting:
			MyConfig.menuSelect = MyConfig.TYPE_PAINTING_LETTER;
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.mnu_drawing:
			MyConfig.menuSelect = MyConfig.TYPE_DRAWING_LETTER;
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.mnu_impossible:
			MyConfig.menuSelect = MyConfig.TYPE_IMPOSSIBLE_LETTER;
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.mnu_illusion:
			MyConfig.menuSelect = MyConfig.TYPE_ILLUSION_LETTER;
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.mnu_others:
			MyConfig.menuSelect = MyConfig.TYPE_OTHERS_LETTER;
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.mnu_more_app:
			startActivity(new Intent(this, MoreApps.class));
			break;
		case R.id.img_share:
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.share_content));
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.share_subject));
			startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.share)));
			break;
		case R.id.img_rate:
			// 1111 must match the case in onCreateDialog; showDialog builds the dialog on first
			// use and reuses it afterwards.
			showDialog(1111);
			break;
		case R.id.img_policy:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplesoft.example/privacy-policy.html")));
			break;

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1111:
			builder.setMessage("\nPlease take a minute to rate this app.\nThank you.\n");
			builder.setTitle("RATE APP");

			builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Opens the store page named by MyConfig.MY_URL through ACTION_VIEW.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConfig.MY_URL)));
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		default:
			// Any other id gets the Activity default, which builds no dialog.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
