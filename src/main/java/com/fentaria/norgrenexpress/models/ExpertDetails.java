package com.fentaria.norgrenexpress.models;

/**
 * Immutable pair of a full image as bytes and a small image as a string. getFullImage returns the
 * stored array itself, so a caller's changes show here.
 */
public class ExpertDetails {

    private final byte[] fullImage;

    public byte[] getFullImage() {
        return fullImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    private final String smallImage;

    public ExpertDetails(byte[] fullImage, String smallImage) {

        this.fullImage = fullImage;
        this.smallImage = smallImage;
    }
}
