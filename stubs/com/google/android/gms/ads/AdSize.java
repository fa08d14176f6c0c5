// Stand-in for the AdMob SDK's AdSize: only the banner size that the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize FULL_BANNER = new AdSize();
}
