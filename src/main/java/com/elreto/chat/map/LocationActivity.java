/*
 * Shows latitude and longitude from the GPS provider. It asks for location permission if it lacks
 * it and starts updates once permission is granted. It shows the last known fix at once when there
 * is one, and removes its listener when destroyed.
 */
package com.elreto.chat.map;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elreto.chat.R;

/**
 * 显示设备所在的经纬度，位置变化时随之更新
 */
public class LocationActivity extends Activity implements LocationListener {
    private TextView tv_location;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        tv_location = (TextView) findViewById(R.id.tv_tip);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // If permission is already granted, tracking starts at once. Otherwise the answer arrives
        // in onRequestPermissionsResult under request code 1.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts only if the first requested permission, fine location, was granted. A refusal
        // does nothing and leaves the text as laid out.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    private void startLocation() {
        // A cached fix fills the text right away instead of waiting for the first update. It may
        // be null if GPS has not reported yet.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
        // Asks for updates at most every 1000 ms with no minimum distance. Each update goes to
        // onLocationChanged on the main thread's looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates so the location manager no longer holds this finished Activity.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Puts latitude on the first line and longitude on the second, each as the full double
        // value.
        tv_location.setText("纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude());
    }

    /**
     * Status changes and provider on/off events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
