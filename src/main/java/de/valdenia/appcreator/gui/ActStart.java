/*
 * Splash screen that starts ActMain only after two things have happened: the background setup of
 * ConfigurationHelper and StyleHelper has finished, and SPLASHSCREEN_DURATION has passed. Each
 * event sets its own flag and then calls startActivity(), so whichever comes last launches
 * ActMain. For example, setup done at 1 s waits until 2.5 s, while setup done at 4 s starts
 * ActMain at 4 s. Both flags are written on the main thread, by the Handler callback and by
 * onPostExecute.
 */
package de.valdenia.appcreator.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import de.valdenia.appcreator.R;
import de.valdenia.appcreator.config.ConfigurationHelper;
import de.valdenia.appcreator.style.StyleHelper;

public class ActStart extends Activity {

	/**
	 * Milliseconds the splash stays visible at least.
	 */
	private final static int SPLASHSCREEN_DURATION = 2500;
	/**
	 * Set once ActMain has been launched; onResume then finishes the splash, so returning to it
	 * does not show it again.
	 */
	private boolean bAppStarted = false;
	private boolean bInitialized = false;
	private boolean bTimeExpired = false;

	@Override
	protected void onResume() {
		super.onResume();

		if (bAppStarted)
			this.finish();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_start);

		// Start initializing Style and Configuration
		new InitTask().execute();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				bTimeExpired = true;

				startActivity();

			}
		}, SPLASHSCREEN_DURATION);
	}

	void startActivity() {
		if (bInitialized && bTimeExpired) {
			bAppStarted = true;

			Intent intent = new Intent(this.getApplicationContext(), ActMain.class);
			startActivity(intent);
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			new ConfigurationHelper(getApplicationContext());
			new StyleHelper(getApplicationContext());
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			bTimeExpired = true;
			// Redirection to ActMain
			Intent intent = new Intent(getApplicationContext(), ActMain.class);
			startActivity(intent);
		}
	}

	/**
	 * Async Task to initialize the app
	 */
	private class InitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			new ConfigurationHelper(getApplicationContext());
			new StyleHelper(getApplicationContext());
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			bInitialized = true;
			startActivity();
		}
	}

}
