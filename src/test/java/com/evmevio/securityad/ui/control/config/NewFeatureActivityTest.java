/*
 * Checks the four-page new-features pager opened in two ways. Opened from loading with the
 * cloud-message flag, the last page's skip button starts the main screen, passes that flag on, and
 * finishes. Opened with no extras, the same button only finishes. Both tests reach the button
 * through lastPageSkip, which jumps to the last page and returns the one visible skip button.
 */
package com.evmevio.securityad.ui.control.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The four new-features pages: from the loading screen their last page goes on to the main screen
 * (keeping a notification start), from About it only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFeatureActivityTest {

	@Test
	public void fromLoadingTheLastPageGoesToTheMainScreen() {
		// Both extras are set, so the test can check that the second one is passed on to the main
		// screen.
		Intent intent = new Intent().putExtra("IS_FROM_LOADING_ACTIVITY", true).putExtra("IS_FROM_CLOUDMESSAGE", true);
		NewFeatureActivity pages = Robolectric.buildActivity(NewFeatureActivity.class, intent).setup().get();
		ViewPager pager = pages.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// The first page shows the live-camera-count introduction.
		assertEquals(pages.getString(R.string.kIntroduction2MaxLiveCameraCount), pageText(pager));
		// findViewById returns the first match, on the first page, where skip is hidden.
		assertEquals(View.INVISIBLE, pager.findViewById(R.id.newfeature_skip_button).getVisibility());

		View skip = lastPageSkip(pager);
		skip.performClick();
		Intent next = shadowOf(pages).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		// The cloud-message flag reaches the main screen unchanged.
		assertTrue(next.getBooleanExtra("IS_FROM_CLOUDMESSAGE", false));
		assertTrue(pages.isFinishing());
	}

	@Test
	public void fromAboutTheLastPageOnlyCloses() {
		NewFeatureActivity pages = Robolectric.buildActivity(NewFeatureActivity.class, new Intent()).setup().get();
		lastPageSkip((ViewPager) pages.findViewById(R.id.pager)).performClick();
		// No extras means no next screen; the pager only closes.
		assertNull(shadowOf(pages).getNextStartedActivity());
		assertTrue(pages.isFinishing());
	}

	private static View lastPageSkip(ViewPager pager) {
		// The jump to index 3 is made without animation. The idle lets the pager lay out the pages
		// it keeps.
		pager.setCurrentItem(3, false);
		AppRig.idle(100);
		// The pager keeps neighbouring pages as children too, so the loop picks the child whose
		// skip button is visible. The first test asserts that skip is hidden on page one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View skip = pager.getChildAt(i).findViewById(R.id.newfeature_skip_button);
			if (skip.getVisibility() == View.VISIBLE) {
				return skip;
			}
		}
		// Fails the test when no visible skip button is found.
		throw new AssertionError("no skip button on the last page");
	}

	private static String pageText(ViewPager pager) {
		// Assumes the pager's first child is page one, which holds after setup with no scrolling.
		return ((TextView) pager.getChildAt(0).findViewById(R.id.newfeature_main_textview)).getText().toString();
	}
}
