/*
 * Checks that each of three buttons on the home screen starts its matching Activity, pairing
 * buttons and screens by array index.
 */
package com.elreto.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elreto.chat.ECui.ECLauncherUI;
import com.elreto.chat.map.LocationActivity;
import com.elreto.chat.pintu.PinTuMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    @Test
    public void tabButtonsOpenTheirScreens() {
        HomeMainActivity activity = Robolectric.setupActivity(HomeMainActivity.class);
        // These two arrays must keep the same length and order, because index i of one matches
        // index i of the other.
        int[] buttons = {R.id.bt_startLocation, R.id.bt_tabfragment1_pingtu, R.id.bt_tabfragment1_IM};
        Class<?>[] screens = {LocationActivity.class, PinTuMainActivity.class, ECLauncherUI.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // Activity started by its own click.
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
