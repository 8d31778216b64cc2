/*
 * Checks the UserLBSHttpParams store. After clear_params it renders as an empty string. Two added
 * pairs come back joined with & in either order, and as a two-item list of BasicNameValuePair.
 */
package com.elreto.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.util.List;

public class UserLBSHttpParamsTest {

    @Test
    public void addedParamsComeBackAsStringAndPostList() {
        // Cleared first because the store is reached through static methods and can still hold
        // pairs from earlier tests.
        UserLBSHttpParams.clear_params();
        assertEquals("", UserLBSHttpParams.params_to_String());
        UserLBSHttpParams.add_params("lat", "39.9");
        UserLBSHttpParams.add_params("lng", "116.4");
        String params = UserLBSHttpParams.params_to_String();
        assertTrue(params.equals("lat=39.9&lng=116.4") || params.equals("lng=116.4&lat=39.9"));
        List<BasicNameValuePair> list = UserLBSHttpParams.to_post_list();
        assertEquals(2, list.size());
        assertTrue(list.contains(new BasicNameValuePair("lat", "39.9")));
        assertTrue(list.contains(new BasicNameValuePair("lng", "116.4")));
    }
}
