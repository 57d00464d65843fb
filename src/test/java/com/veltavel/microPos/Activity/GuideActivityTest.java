/*
 * Checks that the launcher opens GuideActivity, that its three-page pager shows an enabled confirm
 * view only on the last page, and that tapping confirm there starts LoginActivity and finishes the
 * guide.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestSupport {
    @Test
    public void confirmShowsOnLastPageOnlyAndOpensLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_view_pager);
        View confirm = activity.findViewById(R.id.tv_guide_confirm);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, confirm.getVisibility());
        assertFalse(confirm.isEnabled());

        pager.setCurrentItem(1);
        assertEquals(View.GONE, confirm.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(confirm.isEnabled());
        // Paging back from the last page hides and disables confirm again, so its state follows
        // the selected page rather than staying on once shown.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, confirm.getVisibility());
        assertFalse(confirm.isEnabled());

        pager.setCurrentItem(2);
        // LoginActivity is the next activity started and the guide finishes, so it is no longer on
        // the back stack.
        confirm.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
