/*
 * Shows one downloaded picture at a time from the category in MyConfig.menuSelect, with navigation
 * that wraps or clamps. The position in each category is kept in SharedPreferences under the
 * category letter, so reopening a category resumes where it was left. setPicture sets keyLock and
 * starts ImageDownloaderTask, whose onPostExecute shows the bitmap or an error dialog and clears
 * the lock. Each picture change while online counts up the shared MyConfig.adCount; past MAX_ADS
 * an interstitial is shown after a delay, from AdMob or else StartApp, and closing it resets the
 * count. Saving writes the last shown bitmap as a JPEG into the public Pictures folder.
 */
package com.galvavik.threedarts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class MainActivity extends Activity {
	/**
	 * The first six are navigation codes for changePic; the last two are dialog ids for showDialog
	 * and must differ from 1112, the third dialog id.
	 */
	final static int BACKWARD = 0;
	final static int FORWARD = 1;
	final static int NEXT_10 = 2;
	final static int BACK_10 = 3;
	final static int FIRST = 4;
	final static int LAST = 5;
	final static int INFO_DLG = 6;
	final static int DB_SERVER_DATA_FAIL = 7;

	ImageView imgMain;
	RelativeLayout lot_status;
	RelativeLayout loadAdScreen;

	TextView txtNumber;
	/**
	 * Built in setPicture and read by the download task on its background thread.
	 */
	String picName;
	/**
	 * Last picture number of the current category; picId stays in 1..picMaxIndex.
	 */
	int picMaxIndex;
	int picId;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	MediaPlayer tick;
	/**
	 * True while a download runs; itemOnClick and changePic ignore input until onPostExecute
	 * clears it.
	 */
	Boolean keyLock = false;
	Boolean isStarting = false;

	/**
	 * Last bitmap that downloaded successfully; null until the first success, and saveFile
	 * compresses it.
	 */
	Bitmap mainBitmap;

	// For admob full
	private InterstitialAd admobInterstitial;
	boolean isShowAds = false;

	// For startapp
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		imgMain = findViewById(R.id.full_image_view);
		lot_status = findViewById(R.id.lot_status);
		loadAdScreen = findViewById(R.id.lot_loadAd);
		txtNumber = findViewById(R.id.txt_mumber);

		// Holds the last picId of each category, one int per category letter.
		pref = getSharedPreferences("3d", MODE_PRIVATE);
		editor = pref.edit();

		isStarting = true;

		tick = MediaPlayer.create(this, R.raw.click);
		// create admob interstitial ID
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(MyConfig.ADMOB_UNIT_ID_INTERSTITIAL);
		admobRequestNewInterstitial();

		// onAdClosed requests the next interstitial so that one can be ready for the next trigger.
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				admobRequestNewInterstitial();
				loadAdScreen.setVisibility(View.INVISIBLE);
				resetAds();
			}
		});

		// There is no default branch, so a letter that matches no case leaves picMaxIndex at 0.
		switch (MyConfig.menuSelect) {
		case MyConfig.TYPE_DRAWING_LETTER:
			picMaxIndex = MyConfig.TYPE_DRAWING_MAX;
			break;
		case MyConfig.TYPE_ILLUSION_LETTER:
			picMaxIndex = MyConfig.TYPE_ILLUSION_MAX;
			break;
		case MyConfig.TYPE_PAINTING_LETTER:
			picMaxIndex = MyConfig.TYPE_PAINTING_MAX;
			break;
		case MyConfig.TYPE_IMPOSSIBLE_LETTER:
			picMaxIndex = MyConfig.TYPE_IMPOSSIBLE_MAX;
			break;
		case MyConfig.TYPE_OTHERS_LETTER:
			picMaxIndex = MyConfig.TYPE_OTHERS_MAX;
			break;
		}

		// The key is the letter as a string, such as "p"; a first visit starts at 1.
		picId = pref.getInt(String.valueOf(MyConfig.menuSelect), 1);

		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.FULL_BANNER);
		mAdView.setAdUnitId(MyConfig.ADMOB_UNIT_ID_BANNER);
		LinearLayout layout = findViewById(R.id.adPlaceholder);
		layout.addView(mAdView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// For a first visit to the painting category this shows "1/187".
		txtNumber.setText(picId + "/" + picMaxIndex);
		setPicture();
	}

	public void itemOnClick(View v) {
		// While a download runs every tap is dropped, including close and save.
		if (!keyLock) {
			tick.start();
			switch (v.getId()) {
			case R.id.img_close:
				finish();
				break;
			case R.id.img_arrow_left:
				changePic(BACKWARD);
				break;
			case R.id.img_arrow_right:
				changePic(FORWARD);
				break;
			case R.id.img_first:
				changePic(FIRST);
				break;
			case R.id.img_last:
				changePic(LAST);
				break;
			case R.id.img_back_10:
				changePic(BACK_10);
				break;
			case R.id.img_next_10:
				changePic(NEXT_10);
				break;
			case R.id.img_save:
				// The success dialog appears only when saveFile returns true; a failed save shows
				// nothing.
				if (saveFile()) {
					showDialog(INFO_DLG);
				}
				break;
			case R.id.img_more_app:
				showDialog(1112);
				break;
			}
		}
	}

	/**
	 * BACKWARD and FORWARD wrap around, for example BACKWARD at 1 of 84 gives 84. The ten-step
	 * jumps clamp: 80 of 84 plus 10 gives 84, and 5 minus 10 gives 1. A jump that would not move
	 * returns early, so nothing is saved or reloaded.
	 */
	void changePic(int page) {
		if (!keyLock) {
			switch (page) {
			case BACKWARD:
				if (picId == 1) {
					picId = picMaxIndex;
				} else {
					picId--;
				}
				break;
			case FORWARD:
				if (picId == picMaxIndex) {
					picId = 1;
				} else {
					picId++;
				}
				break;
			case NEXT_10:
				if (picId == picMaxIndex) {
					return;
				} else {
					picId += 10;
					if (picId > picMaxIndex) {
						picId = picMaxIndex;
					}
				}
				break;
			case BACK_10:
				if (picId == 1) {
					return;
				} else {
					picId -= 10;
					if (picId < 1) {
						picId = 1;
					}
				}
				break;
			case FIRST:
				if (picId == 1) {
					return;
				} else {
					picId = 1;
				}
				break;
			case LAST:
				if (picId == picMaxIndex) {
					return;
				} else {
					picId = picMaxIndex;
				}
				break;
			}
			// commit writes synchronously, so the new position is stored before the download
			// starts.
			editor.putInt(String.valueOf(MyConfig.menuSelect), picId).commit();
			setPicture();
		}
	}

	void setPicture() {
		keyLock = true;
		lot_status.setVisibility(View.VISIBLE);
		// For example, letter 'p' and picId 12 give "p12.jpg".
		picName = String.valueOf(MyConfig.menuSelect) + String.valueOf(picId) + ".jpg";
		// The task runs asynchronously, so the ad logic below runs at once while the download is
		// still going.
		new ImageDownloaderTask().execute();

		if (internetConnected()) {
			// The post-increment compares the old value: with MAX_ADS 7 the ad fires when adCount
			// was 8, which is the ninth online change since the last reset.
			if (MyConfig.adCount++ > MyConfig.MAX_ADS) {
				loadAdScreen.setVisibility(View.VISIBLE);
				// The overlay stays visible for ADS_WAITING_TIME (800 ms) before the interstitial
				// is tried.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						admobDisplayInterstitial();
					}
				}, MyConfig.ADS_WAITING_TIME);
			}
		}
		// Keeps the counter bounded when no ad ever closes and resets it.
		if (MyConfig.adCount > 10000) {
			MyConfig.adCount = 0;
		}
	}

	/** Returns false, leaving no file behind, when no picture is downloaded yet or the write fails. */
	boolean saveFile() {
		// Get the directory for the user's public pictures directory.
		File storageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/3D Arts/");

		// If the folder cannot be made, the write below throws and the catch returns false.
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		// The name has a resolution of one second, so two saves in the same second share one file
		// name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis()) + ".jpg";
		File file = new File(storageDir.getAbsolutePath() + "/" + timeStamp);

		try {
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality; compress reports failure by returning
			// false.
			boolean saved = mainBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			ostream.close();
			if (!saved) {
				file.delete();
				return false;
			}

			// refresh galery

			MediaScannerConnection.scanFile(getBaseContext(), new String[] { file.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			// The media scan that lets gallery apps see the file runs asynchronously and its
			// callback is empty, so true is returned as soon as the file is written.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		tick.release();
		super.onDestroy();
	}

	/**
	 * Called once per id by showDialog; the three ids come from the save success, the download
	 * failure and the more-apps button.
	 */
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case INFO_DLG:
			builder.setMessage("\nPicture was saved in 3D-Arts album.\n");
			builder.setTitle("Success");
			builder.setIcon(R.drawable.ico_success);
			// Not cancelable, so only the Back button closes it.
			builder.setCancelable(false);
			builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					tick.start();
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		case DB_SERVER_DATA_FAIL:
			builder.setMessage("\nCannot connect to server.\nPlease check Internet connection and try again.\n")
					.setTitle("Connection error").setCancelable(false).setIcon(R.drawable.ico_error)
					.setNegativeButton("Back", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The error dialog cannot be cancelled, so a failed download always
							// ends with the viewer finishing.
							finish();
						}
					});
			dialog = builder.create();
			break;
		case 1112:
			builder.setMessage("\nDo you love to view more our apps ?\n");
			builder.setTitle("SAMPLESOFT'S APPS");
			builder.setPositiveButton("More app", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					openMoreApp();
					dialog.cancel();
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void admobRequestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
	}

	/**
	 * Runs from the delayed Runnable posted in setPicture.
	 */
	public void admobDisplayInterstitial() {
		if (admobInterstitial.isLoaded()) {
			admobInterstitial.show();
		} else { // Fall back to startapp
			// On this path the overlay is hidden before the StartApp ad; on the AdMob path
			// onAdClosed hides it.
			loadAdScreen.setVisibility(View.INVISIBLE);
			startAppAd.showAd(new AdDisplayListener() { // show StartApp ads
				@Override
				public void adHidden(Ad ad) {
					// Only a hidden StartApp ad resets the counter; if none displays, adCount
					// stays above MAX_ADS and the next online change tries again.
					resetAds();
				}

				@Override
				public void adClicked(Ad ad) {
				}

				@Override
				public void adNotDisplayed(Ad ad) {
				}

				@Override
				public void adDisplayed(Ad ad) {
				}
			});
		}
	}

	void resetAds() {
		isShowAds = false;
		MyConfig.adCount = 0;
	}

	void openMoreApp() {
		startActivity(new Intent(this, MoreApps.class));
	}

	/**
	 * doInBackground runs off the UI thread; onPostExecute runs on the UI thread and is the only
	 * place keyLock is cleared.
	 */
	class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap();
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			lot_status.setVisibility(View.INVISIBLE);
			if (bitmap != null) {
				mainBitmap = bitmap;
				imgMain.setImageBitmap(bitmap);
				txtNumber.setText(picId + "/" + picMaxIndex);
			} else { // Open alert dialog to show message if network
						// disconnection or database server fail
				showDialog(DB_SERVER_DATA_FAIL);
			}
			keyLock = false;
		}

		Bitmap downloadBitmap() {

			final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			// For example IMAGE_DIR + "p/p12.jpg" for letter 'p' and picture 12.
			final HttpGet getRequest = new HttpGet(MyConfig.IMAGE_DIR + String.valueOf(MyConfig.menuSelect) + "/"
					+ picName);
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				// A non-200 status returns null, which leads to the connection-error dialog.
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						// decodeStream also returns null for data that is not an image, giving the
						// same error dialog.
						return BitmapFactory.decodeStream(inputStream);
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						// Consuming the entity in finally releases the connection even when
						// decoding throws.
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Any network or I/O exception aborts the request and counts as a failed download.
				getRequest.abort();
				return null;
			} finally {
				if (client != null) {
					client.close();
				}
			}

			// Reached only when the response has no entity.
			return null;
		}
	}

	/**
	 * True if any network reports CONNECTED; this gates only the ads, not the download.
	 */
	private boolean internetConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] info = conMgr.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}
}
