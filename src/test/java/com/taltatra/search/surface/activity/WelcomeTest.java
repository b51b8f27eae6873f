/*
 * Starts the app with the launcher intent through Start.launch and checks which activity answers.
 * The first launch shows Welcome with four pages, and tapping the last page starts Login and
 * finishes Welcome. The second launch, in the same test, goes straight to Login, so the welcome
 * pages are shown once.
 */
package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.taltatra.host.Start;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;

import org.junit.Test;

public class WelcomeTest extends AppTestCase {

	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage("com.taltatra.search");

	/** The launcher shows the four welcome pages once; the last page opens Login; later launches go to Login. */
	@Test
	public void firstLaunchShowsWelcomePagesThenLogin() throws Exception {
		Activity first = Start.launch(LAUNCHER);
		assertTrue(first instanceof Welcome);
		ViewPager pager = (ViewPager) first.findViewById(R.id.welcome_pager);
		assertEquals(4, pager.getAdapter().getCount());

		// Jumps with no animation; settle runs the pending layout so the last page's view exists
		// to click.
		pager.setCurrentItem(3, false);
		settle();
		click(pager.getChildAt(3));
		assertEquals(Login.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		assertTrue(Start.launch(LAUNCHER) instanceof Login);
	}
}
