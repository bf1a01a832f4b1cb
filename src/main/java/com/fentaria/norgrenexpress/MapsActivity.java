package com.fentaria.norgrenexpress;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import x1.b_2;
import x1.c_2;
import x1.e_2;
import z1.d_2;

public class MapsActivity extends FragmentActivity
        implements e_2 {

    @Override
    public void j(c_2 googleMap) {

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        googleMap.a(new d_2().K(sydney).L("Marker in Sydney"));
        googleMap.c(b_2.a(sydney));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Assumes R.id.map in activity_maps is a SupportMapFragment. Any other fragment there
        // throws ClassCastException, and a missing one fails on the call below.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.F1(this);
    }

}
