/*
 * Stand-in for the camera library (com.otaliastudios.cameraview), whose API this app calls no
 * registry here serves: which way the camera looks.
 */
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
