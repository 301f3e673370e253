/*
 * Stand-in for the camera library (com.otaliastudios.cameraview), whose API this app calls no
 * registry here serves: a picture's size.
 */
package com.otaliastudios.cameraview;

/**
 * Has no getters, unlike the library's.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
