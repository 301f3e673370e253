/*
 * Opens the two editing flows. One button starts CameraActivity. The other sends the system
 * image-capture intent, and only a successful result with this request's code leads on to
 * SimpleCameraActivity. The bitmap the capture returns is handed over through the static
 * Util.bmpCapture rather than the intent.
 */
package com.cymelix.photoeditor.yr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.data.Util;

/**
 * Launcher screen. "Camera" opens the camera screen; "Photo" asks the system camera for a picture,
 * which becomes util.bmpCapture, the photo that SimpleCameraActivity decorates.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult tell this result apart. Results with other codes are ignored.
     */
    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
                break;
            case R.id.btn_photo:
                // No output file is given, so the camera app returns a small bitmap in the "data"
                // extra.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
                break;
        }
    }

    /**
     * The camera app returns the picture as a bitmap in the "data" extra. A cancelled capture
     * opens nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            // Set before the start, so the photo screen finds it when it is created.
            Util.bmpCapture = (Bitmap) data.getExtras().get("data");
            startActivity(new Intent(MainActivity.this, SimpleCameraActivity.class));
        }
    }
}
