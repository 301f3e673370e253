/*
 * Stand-in for the camera library (com.otaliastudios.cameraview), whose API this app calls no
 * registry here serves: what a CameraView tells its listeners.
 */
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    /** Called on the main thread with the JPEG of a picture that capturePicture took. */
    public void onPictureTaken(byte[] jpeg) {
    }
}
