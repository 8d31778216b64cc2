/*
 * Checks that ChoutiActivity's SlidingMenu starts at a positive scrollX and that toggleMenu moves
 * it to 0 and back to that same offset. The main looper is idled after each toggle so the scroll
 * has finished before the check. Finally it checks that the options menu is created with
 * action_settings.
 */
package com.elreto.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elreto.chat.ChoutiActivity;
import com.elreto.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ChoutiActivityTest {

    @Test
    public void menuStartsClosedAndToggles() {
        ChoutiActivity activity = Robolectric.setupActivity(ChoutiActivity.class);
        SlidingMenu menu = (SlidingMenu) activity.findViewById(R.id.id_menu);
        int closed = menu.getScrollX();
        assertTrue(closed > 0);
        activity.toggleMenu(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, menu.getScrollX());
        activity.toggleMenu(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(closed, menu.getScrollX());
        RoboMenu optionsMenu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(optionsMenu));
        assertNotNull(optionsMenu.findItem(R.id.action_settings));
    }
}
