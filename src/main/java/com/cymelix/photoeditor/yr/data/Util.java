/*
 * Gives the screens shared static bitmaps and a per-Context check for a connected network.
 */
package com.cymelix.photoeditor.yr.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the screens share. Each screen makes its own Util, so the bitmaps they hand to each other
 * are static.
 */
public class Util {
    /** The photo the start screen took, which the photo screen decorates. */
    public static Bitmap bmpCapture;
    /** The picture with its stickers, which the share screen shows and sends. */
    public static Bitmap bmpSticker;
    /** The camera screen's decoded shot. */
    public static Bitmap bmptemp;

    /**
     * Used only to look up the connectivity service.
     */
    private final Context context;

    public Util(Context context) {
        this.context = context;
    }

    /** Whether the system's connectivity service reports a connected network. */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which gives false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
