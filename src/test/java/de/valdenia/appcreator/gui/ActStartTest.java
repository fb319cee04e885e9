/*
 * Follows the splash activity: it starts ActMain, but not within the first 2 s. Afterwards it
 * finishes itself only on a resume that follows a pause.
 */
package de.valdenia.appcreator.gui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.valdenia.appcreator.Start;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActStartTest {

	@Test
	public void splashStartsMainAfterInitAndSplashTimeThenFinishesWhenResumed() throws Exception {
		ActivityController<? extends Activity> start = Start.launch();
		assertTrue(start.get() instanceof ActStart);

		// Two seconds of virtual time are not yet enough for ActMain to be started.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(start.get()).peekNextStartedActivity());

		Intent next = Start.waitForNextActivity(start.get());
		assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
		assertFalse(start.get().isFinishing());

		start.pause().resume();
		assertTrue(start.get().isFinishing());
	}
}
