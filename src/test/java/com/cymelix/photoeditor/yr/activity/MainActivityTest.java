/*
 * Builds MainActivity and follows its started intents and results. The tests check that the
 * manifest's launch intent names it, that each button starts the right thing, and that a captured
 * bitmap reaches the photo screen while a cancelled capture starts nothing.
 */
package com.cymelix.photoeditor.yr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cymelix.photoeditor.yr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchIntentOpensMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher is MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void cameraOpensCameraScreen() {
        activity.findViewById(R.id.btn_camera).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoFromSystemCameraOpensPhotoScreenAndCancelOpensNothing() {
        activity.findViewById(R.id.btn_photo).performClick();
        // Taking this intent also leaves none queued for the next check.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A cancelled result with no data.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Delivers the result to the same request it answers.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleCameraActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent it would get. assertSame then shows that the very bitmap from the
        // result, passed through Util.bmpCapture, is displayed.
        SimpleCameraActivity photoScreen = Robolectric.buildActivity(SimpleCameraActivity.class, next).setup().get();
        ImageView shown = photoScreen.findViewById(R.id.iv_img);
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
