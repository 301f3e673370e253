/*
 * Stand-in for the camera library (com.otaliastudios.cameraview), whose API this app calls no
 * registry here serves, over a camera device that is not here. The preview is a plain fill whose
 * colour tells the facing; a picture is a JPEG of what the view shows.
 */
package com.otaliastudios.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    private static final int PERMISSION_REQUEST_CODE = 16;

    private final List<CameraListener> listeners = new ArrayList<>();
    private Facing facing = Facing.BACK;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /** Asks for the camera permission when it isn't granted, else runs the preview. */
    public void start() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            return;
        }
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    /**
     * Only stops here; the library also releases its camera resources.
     */
    public void destroy() {
        stop();
    }

    public boolean isStarted() {
        return started;
    }

    public Facing getFacing() {
        return facing;
    }

    /** Switches between the back and the front camera and returns the new facing. */
    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        invalidate();
        return facing;
    }

    /**
     * Gives the view's own size; the library gives the camera's picture size.
     */
    public Size getPictureSize() {
        return new Size(getWidth(), getHeight());
    }

    /** Takes what the view shows now as a JPEG and hands it to each listener on the main thread. */
    public void capturePicture() {
        Bitmap picture = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(picture));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        final byte[] jpeg = stream.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) listener.onPictureTaken(jpeg);
            }
        });
    }

    /**
     * Paints a flat colour instead of the camera preview the library shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (started) canvas.drawColor(facing == Facing.BACK ? Color.DKGRAY : Color.rgb(0, 60, 120));
    }
}
