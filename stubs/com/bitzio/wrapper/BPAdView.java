/*
 * Stand-in for the ad service's banner view, not the service itself: no network, no real ads.
 * Once its listener is set, it asks for the AdMob key on the UI thread and shows a plain "Ad" banner when there is one.
 */
package com.bitzio.wrapper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BPAdView extends TextView {

	public interface BPAdViewListener {
		void BPAdViewDidDisplayAd(BPAdView bpAdView);

		void BPAdViewFailedToDisplayAd(BPAdView bpAdView, Boolean otherAd);

		String BPAdViewGetAdmobKey(BPAdView bpAdView);
	}

	public BPAdView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setBPAdViewListener(final BPAdViewListener listener) {
		post(new Runnable() {
			public void run() {
				String key = listener.BPAdViewGetAdmobKey(BPAdView.this);
				if (key == null || key.isEmpty()) {
					listener.BPAdViewFailedToDisplayAd(BPAdView.this, false);
				} else {
					setText("Ad");
					setGravity(Gravity.CENTER);
					setPadding(0, 24, 0, 24);
					setBackgroundColor(Color.YELLOW);
					setTextColor(Color.BLACK);
					listener.BPAdViewDidDisplayAd(BPAdView.this);
				}
			}
		});
	}
}
