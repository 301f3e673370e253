/*
 * Lets tests reset the screens' save folder and check that a saved file starts like a JPEG.
 */
package com.cymelix.photoeditor.yr.activity;

import android.content.Context;

import com.cymelix.photoeditor.yr.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** The folder /sdcard/<app_name> that both sticker screens save into, as the tests see it. */
final class SavedPictures {
    private SavedPictures() {
    }

    /** Removes the folder with what it holds, and returns it. */
    static File clear(Context context) {
        // The fixed path the tests expect, built from the app_name string.
        File folder = new File("/sdcard/" + context.getString(R.string.app_name));
        File[] files = folder.listFiles();
        if (files != null) {
            // Only direct children are deleted. If the path is a plain file, listFiles gives null
            // and folder.delete removes the file itself.
            for (File file : files) file.delete();
        }
        folder.delete();
        return folder;
    }

    static boolean isJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // A JPEG begins with the bytes FF D8. The second byte is read only if the first one
            // matches.
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }
}
