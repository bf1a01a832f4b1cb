/*
 * Plain holder pairing a fragment id with its status and its ImageView button.
 */
package com.fentaria.norgrenexpress.models;

import android.widget.ImageView;

import fragments.FragmentStatus;

public class mainAppFragment {
    public FragmentStatus fragmentStatus;
    public String id;
    public ImageView button;
}
