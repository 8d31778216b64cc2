/*
 * Checks that ECPreferences stores a String under the account setting, which
 * DemoUtils.getLoginAccount reads back, and that saving an Integer under that setting throws
 * InvalidClassException while "ming" stays stored.
 */
package com.elreto.chat.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InvalidClassException;

@RunWith(RobolectricTestRunner.class)
public class ECPreferencesTest {

    @Test
    public void valueOfTheSettingsTypeIsSavedAndAnotherIsRefused() throws Exception {
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_YUNTONGXUN_ACCOUNT, "ming", true);
        assertEquals("ming", DemoUtils.getLoginAccount());
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_YUNTONGXUN_ACCOUNT, 42, true);
            fail();
        } catch (InvalidClassException expected) {
            assertEquals("ming", DemoUtils.getLoginAccount());
        }
    }
}
