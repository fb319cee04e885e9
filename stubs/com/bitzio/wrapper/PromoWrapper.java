/*
 * Stand-in for the ad service's entry point, not the service itself: it puts a BPAdView stand-in where the app asks.
 */
package com.bitzio.wrapper;

import android.view.View;
import android.widget.LinearLayout;

public class PromoWrapper {

	public static void appDidLaunch(View rootView) {
	}

	public static BPAdView showAdAtTopOfView(LinearLayout layout) {
		BPAdView bpAdView = new BPAdView(layout.getContext());
		layout.addView(bpAdView, 0);
		return bpAdView;
	}
}
