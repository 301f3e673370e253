/*
 * Drives CameraActivity under Robolectric, with the camera permission granted before creation so
 * the preview starts. The tests watch CameraView's facing and started state, the shared Util
 * bitmaps, started intents, toasts and the save folder. The save folder is removed after each
 * test. The tests cover capture, save, the sticker strip, permission results and mergeToPin's
 * centring.
 */
package com.cymelix.photoeditor.yr.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.Sticker.StickerView;
import com.cymelix.photoeditor.yr.data.Util;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private CameraView camera;

    @Before
    public void setUp() {
        // Granted before setup, so the preview is already running when the tests start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        camera = activity.findViewById(R.id.camera);
    }

    @After
    public void tearDown() {
        SavedPictures.clear(RuntimeEnvironment.getApplication());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        // Removes the intent it returns, so each call yields the next one, or null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void captureWithoutStickerAsksForOneAndTakesNoPicture() {
        // No sticker has been added.
        click(R.id.fb_capture);
        idle();
        assertEquals(activity.getString(R.string.add_sticker), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thumbnailAddsItsDressSticker() {
        ViewGroup image = activity.findViewById(R.id.rl_image);
        click(R.id.iv_five);
        StickerView sticker = (StickerView) image.getChildAt(image.getChildCount() - 1);
        // Identifies the drawable by the resource it was made from.
        assertEquals(R.drawable.dress_5, shadowOf(sticker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void captureKeepsFacingMirrorsFrontShotAndOpensShareWithSnapshot() {
        // A sticker is added so that capture goes ahead.
        click(R.id.iv_one);
        click(R.id.fb_front);
        assertEquals(Facing.FRONT, camera.getFacing());
        // Cleared, so the later size check proves this capture wrote it.
        Util.bmpSticker = null;
        click(R.id.fb_capture);
        // A facing press while the shot is pending is expected to leave facing unchanged.
        click(R.id.fb_front);
        idle();
        assertEquals(Facing.FRONT, camera.getFacing());
        float[] mirror = new float[9];
        // A front shot is made through a matrix whose x-scale is −1, a horizontal mirror.
        shadowOf(Util.bmptemp).getCreatedFromMatrix().getValues(mirror);
        assertEquals(-1f, mirror[Matrix.MSCALE_X], 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.hv_stickers).getVisibility());
        assertEquals(ShareStickerActivity.class.getName(), nextStarted());
        View image = activity.findViewById(R.id.rl_image);
        // The snapshot is as wide as rl_image.
        assertEquals(image.getWidth(), Util.bmpSticker.getWidth());

        click(R.id.fb_front);
        click(R.id.fb_capture);
        idle();
        assertEquals(Facing.BACK, camera.getFacing());
        // A back shot is made without a matrix.
        assertNull(shadowOf(Util.bmptemp).getCreatedFromMatrix());
    }

    @Test
    public void saveWritesJpegUnderAppFolderReusesNameAndOpensShare() throws Exception {
        // Starts with the folder absent.
        File folder = SavedPictures.clear(activity);
        click(R.id.fb_save);
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        // Eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved[0].matches("\\d{8}_\\d{6}\\.jpg"));
        assertTrue(SavedPictures.isJpeg(new File(folder, saved[0])));
        assertEquals("Save Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareStickerActivity.class.getName(), nextStarted());

        // Waits past a second, so a fresh name built from the clock would differ. The unchanged
        // list then shows the first file's name was reused.
        Thread.sleep(1100);
        click(R.id.fb_save);
        assertArrayEquals(saved, folder.list());
        assertEquals(ShareStickerActivity.class.getName(), nextStarted());
    }

    @Test
    public void stickerButtonHidesThenShowsStrip() {
        View strip = activity.findViewById(R.id.hv_stickers);
        click(R.id.fb_sticker);
        assertEquals(View.GONE, strip.getVisibility());
        click(R.id.fb_sticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void permissionResultStartsStoppedPreviewOnlyWhenAllGranted() {
        assertTrue(camera.isStarted());
        // Pausing stops the preview.
        controller.pause();
        assertFalse(camera.isStarted());
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The same request code both times. One denial is enough to keep the preview stopped.
        activity.onRequestPermissionsResult(16, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(camera.isStarted());
        activity.onRequestPermissionsResult(16, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(camera.isStarted());
    }

    @Test
    public void mergeToPinCentresForeground() {
        Bitmap merged = activity.mergeToPin(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        assertEquals(100, merged.getWidth());
        assertEquals(60, merged.getHeight());
        // The 40×20 picture is drawn at ((100−40)/2, (60−20)/2) = (30, 20) on a result the size of
        // the background.
        assertTrue(shadowOf(merged).getDescription().endsWith("Bitmap (40 x 20) at (30,20)"));
    }
}
