/*
 * Opens the photo screen with an 80×60 photo and adds stickers by clicking its thumbnails. Touch
 * events are sent to rl_image, so they reach the stickers through the parent's normal dispatch,
 * topmost child first. The tests check which sticker is in edit, dragging, scaling and rotating
 * through the corner handle, and deletion.
 */
package com.cymelix.photoeditor.yr.Sticker;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.activity.SimpleCameraActivity;
import com.cymelix.photoeditor.yr.data.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers as the photo screen adds them, touched through its rl_image. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private SimpleCameraActivity activity;
    private ViewGroup image;

    @Before
    public void setUp() {
        // Set before the activity is built, because the screen shows it on creation.
        Util.bmpCapture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(SimpleCameraActivity.class).setup().get();
        image = activity.findViewById(R.id.rl_image);
    }

    private StickerView add(int thumbnailId) {
        activity.findViewById(thumbnailId).performClick();
        // Runs work posted to the main thread, then takes the last child, assuming the click
        // appended the new sticker.
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerView) image.getChildAt(image.getChildCount() - 1);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // One pointer, with one timestamp for the whole gesture. The UP ends the sticker's mode.
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The picture's top-left, top-right, bottom-right and bottom-left corners in rl_image. */
    private static float[] corners(StickerView sticker) {
        float w = sticker.getDrawable().getIntrinsicWidth(), h = sticker.getDrawable().getIntrinsicHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // Reads the public image matrix, the one the view draws with.
        sticker.getImageMatrix().mapPoints(points);
        return points;
    }

    @Test
    public void touchedStickerAloneIsInEditAndDragMovesIt() {
        StickerView first = add(R.id.iv_one);
        StickerView second = add(R.id.iv_two);
        assertFalse(first.inEdit);
        // The most recently added sticker is in edit and the earlier one is not.
        assertTrue(second.inEdit);

        float[] before = corners(first);
        // Both stickers start centred, so the second, drawn on top, takes a touch at rl_image's
        // centre.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        drag(x, y, x + 100, y + 10);
        // Compares against the first sticker's start, which relies on both pictures having the
        // same size.
        assertEquals(before[0] + 100, corners(second)[0], 0.01f);
        assertEquals(before[1] + 10, corners(second)[1], 0.01f);
        assertEquals(before[0], corners(first)[0], 0.01f);

        // A tap at the old centre is expected to reach the first sticker now, selecting it and
        // clearing the second.
        drag(x, y, x, y);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
    }

    @Test
    public void cornerHandleScalesAndRotatesAboutCentre() {
        StickerView sticker = add(R.id.iv_three);
        float[] c = corners(sticker);
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        // Twice as far from the centre, a quarter turn clockwise on screen.
        float toX = cx - 2 * (c[5] - cy), toY = cy + 2 * (c[4] - cx);
        drag(c[4], c[5], toX, toY);

        float[] after = corners(sticker);
        assertEquals(toX, after[4], 0.01f);
        assertEquals(toY, after[5], 0.01f);
        // The centre has not moved.
        assertEquals(cx, (after[0] + after[4]) / 2, 0.01f);
        assertEquals(cy, (after[1] + after[5]) / 2, 0.01f);
    }

    @Test
    public void deleteHandleRemovesStickerSoSaveAsksForOne() {
        StickerView sticker = add(R.id.iv_four);
        float[] c = corners(sticker);
        // A tap on the top-left delete handle.
        drag(c[0], c[1], c[0], c[1]);
        assertEquals(-1, image.indexOfChild(sticker));

        // With no sticker left, save shows the add_sticker message.
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals(activity.getString(R.string.add_sticker), ShadowToast.getTextOfLatestToast());
    }
}
