/*
 * Drives LocationActivity with simulated GPS fixes and reads the coordinates it writes into
 * tv_tip. move feeds one fix through the LocationManager shadow and idles the main looper so the
 * activity's listener has run before the test asserts. One test grants the permission before the
 * activity starts. The other checks that the activity requests it, then starts following fixes
 * once onRequestPermissionsResult reports it granted.
 */
package com.elreto.chat.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.elreto.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    private static void move(double latitude, double longitude) {
        // Advances the main looper clock by two seconds first, so each fix is at least two seconds
        // after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Stamps the fix with the current elapsed-realtime clock; otherwise it would carry time
        // zero and look like a fix taken at boot.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(LocationActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void showsTheLocationAndFollowsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        move(39.9, 116.4);
        assertEquals("纬度：39.9\n经度：116.4", shown(activity));
        move(31.2, 121.5);
        assertEquals("纬度：31.2\n经度：121.5", shown(activity));
    }

    @Test
    public void asksForThePermissionAndStartsOnceGranted() {
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow grant comes first because this callback alone does not change the app's
        // permission state that the activity may check.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        move(39.9, 116.4);
        assertEquals("纬度：39.9\n经度：116.4", shown(activity));
    }
}
