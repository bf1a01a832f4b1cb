/*
 * Shows a Google map fragment: onCreate inflates the layout, finds the map fragment and asks for
 * the map asynchronously, and onMapReady then adds one fixed marker and moves the camera to it.
 */
package com.fentaria.norgrenexpress;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity
        implements OnMapReadyCallback {

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        googleMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // The camera is moved without a zoom level, so it keeps its current zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // If the layout has no fragment with the map id, mapFragment is null and this call throws;
        // otherwise onMapReady is called once the map is ready.
        mapFragment.getMapAsync(this);
    }

}
