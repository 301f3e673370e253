/*
 * Covers the photo screen, which decorates Util.bmpCapture and saves it with its stickers, and the
 * share screen, which shows Util.bmpSticker and sends it. Each helper sets the shared bitmap
 * before building its screen and checks that exactly that bitmap is displayed. The tests trace
 * saving, a failed write, a missing sticker, sending to any app or to an installed app, and a
 * store that refuses the image. The save folder is cleared after every test.
 */
package com.cymelix.photoeditor.yr.activity;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.data.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo screen (SimpleCameraActivity) and the share screen (ShareStickerActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndShareTest {

    private static SimpleCameraActivity openPhotoScreen() {
        Util.bmpCapture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        SimpleCameraActivity activity = Robolectric.buildActivity(SimpleCameraActivity.class).setup().get();
        ImageView photo = activity.findViewById(R.id.iv_img);
        // The photo is shown as the same object, not a copy.
        assertSame(Util.bmpCapture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        return activity;
    }

    private static ShareStickerActivity openShareScreen() {
        Util.bmpSticker = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        ShareStickerActivity activity = Robolectric.buildActivity(ShareStickerActivity.class).setup().get();
        ImageView preview = activity.findViewById(R.id.iv_img);
        assertSame(Util.bmpSticker, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        return activity;
    }

    @After
    public void tearDown() {
        SavedPictures.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void photoSaveWithStickerWritesJpegReusesNameAndOpensShare() throws Exception {
        SimpleCameraActivity activity = openPhotoScreen();
        // Cleared after the screen opens, so only the save can create the folder.
        File folder = SavedPictures.clear(activity);
        activity.findViewById(R.id.iv_one).performClick();
        // Cleared, so the check below proves the save set it.
        Util.bmpSticker = null;
        activity.findViewById(R.id.iv_save).performClick();

        String[] saved = folder.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("\\d{8}_\\d{6}\\.jpg"));
        assertTrue(SavedPictures.isJpeg(new File(folder, saved[0])));
        // The saved picture is as wide as rl_image.
        assertEquals(activity.findViewById(R.id.rl_image).getWidth(), Util.bmpSticker.getWidth());
        assertEquals(ShareStickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Save Sucessfully", ShadowToast.getTextOfLatestToast());

        // Waits past a second, as in the camera test, so that an unchanged list proves the name
        // was reused.
        Thread.sleep(1100);
        activity.findViewById(R.id.iv_save).performClick();
        assertArrayEquals(saved, folder.list());
    }

    @Test
    public void photoSaveThatCannotWriteSaysSoAndStays() throws Exception {
        SimpleCameraActivity activity = openPhotoScreen();
        File folder = SavedPictures.clear(activity);
        // A plain file where the folder belongs, so the picture cannot be written.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.iv_one).performClick();
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // A failed save opens no share screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void photoSaveWithoutStickerAsksForOneAndBackCloses() {
        SimpleCameraActivity activity = openPhotoScreen();
        File folder = SavedPictures.clear(activity);
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals(activity.getString(R.string.add_sticker), ShadowToast.getTextOfLatestToast());
        // Without a sticker nothing is written, not even the folder.
        assertFalse(folder.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsStoredImageToAnyAppAndBackCloses() {
        ShareStickerActivity activity = openShareScreen();
        activity.findViewById(R.id.imgView_share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        // No target package, so any app that takes images can receive it.
        assertNull(sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent as a content URI.
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** An image store that refuses every insert. */
    public static class RefusingImageStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void shareWhenImageStoreRefusesSaysSo() {
        // Registered under the media store's authority, so this test's screen stores through it.
        Robolectric.setupContentProvider(RefusingImageStore.class, MediaStore.AUTHORITY);
        ShareStickerActivity activity = openShareScreen();
        activity.findViewById(R.id.imgView_share).performClick();
        assertEquals("Image could not be stored for sharing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void namedAppGetsImageOnlyWhenInstalled() {
        ShareStickerActivity activity = openShareScreen();
        // Only this package is installed, so the Instagram button finds its app missing.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        ContentResolver resolver = activity.getContentResolver();

        activity.findViewById(R.id.imgView_whatsapp).performClick();
        // The send intent travels inside a chooser and names the app's package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());

        // Counts the inserts made so far, which include this share's image.
        int stored = shadowOf(resolver).getInsertStatements().size();
        assertTrue(stored > 0);
        activity.findViewById(R.id.imgView_instagram).performClick();
        assertEquals("This Application is not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No insert follows, so the image is stored only once the app is found.
        assertEquals(stored, shadowOf(resolver).getInsertStatements().size());
    }
}
