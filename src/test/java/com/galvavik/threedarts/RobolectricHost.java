package com.galvavik.threedarts;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pictureserver.PictureServer;

/**
 * The host's set-up, not the app's: Robolectric plays the device, the picture server stand-in plays
 * the server behind MyConfig.IMAGE_DIR (reached as the JVM's HTTP proxy), and the click sound is
 * made known to the shadow MediaPlayer so that MediaPlayer.create answers a player.
 */
@RunWith(RobolectricHost.Runner.class)
public abstract class RobolectricHost {

	public static class Runner extends RobolectricTestRunner {
		static {
			// A server started beside the app (-Dhttp.proxyPort) is used as it is.
			if (System.getProperty("http.proxyPort") == null) {
				try {
					int port = PictureServer.start(new File("stubs/pictures"), 0);
					System.setProperty("http.proxyHost", "127.0.0.1");
					System.setProperty("http.proxyPort", String.valueOf(port));
				} catch (IOException e) {
					throw new ExceptionInInitializerError(e);
				}
			}
		}

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		/**
		 * httpclient 4.5.14 comes from the class path, not from android-all's old copies. The
		 * extra class makes this config differ from a default one, so no cached sandbox is reused.
		 */
		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").doNotAcquireClass("org.apache.http.HttpResponse").build();
		}
	}

	@Before
	public void knowClickSound() {
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.galvavik.threedarts/" + R.raw.click),
				new ShadowMediaPlayer.MediaInfo(100, 0));
	}
}
