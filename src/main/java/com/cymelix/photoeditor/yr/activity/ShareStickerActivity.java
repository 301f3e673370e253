/*
 * Shows the sticker bitmap held in the static field Util.bmpSticker and lets the user share it,
 * either through the system share sheet or aimed at one of five fixed social apps. onCreate binds
 * the views and sends every share button's clicks to this activity's onClick, which builds an
 * ACTION_SEND intent for the pressed button. Each intent's stream extra comes from getImageUri,
 * which writes the bitmap into the MediaStore and returns its content URI. The per-app buttons
 * first ask isPackageInstalled, and show a toast instead of sending when the target package is
 * missing.
 */
package com.cymelix.photoeditor.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.data.Util;

import java.io.ByteArrayOutputStream;

/**
 * Implementing OnClickListener lets one onClick, switched on the view id, serve all six share
 * buttons; the back arrow gets its own anonymous listener instead.
 */
public class ShareStickerActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rl_main, rl_second;
    LinearLayout ll_share;
    ImageView iv_img, iv_back;
    FloatingActionButton imgView_share;
    FloatingActionButton imgView_facebook, imgView_instagram, imgView_twitter, imgView_whatsapp, imgView_snapchat;
    PackageManager packageManager;
    Util util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sticker);

        util=new Util(ShareStickerActivity.this);
        packageManager = getPackageManager();

        rl_main = findViewById(R.id.rl_main);
        rl_second = findViewById(R.id.rl_second);
        ll_share = findViewById(R.id.ll_share);
        iv_img = findViewById(R.id.iv_img);
        iv_back = findViewById(R.id.iv_back);
        imgView_share = findViewById(R.id.imgView_share);
        imgView_facebook = findViewById(R.id.imgView_facebook);
        imgView_instagram = findViewById(R.id.imgView_instagram);
        imgView_twitter = findViewById(R.id.imgView_twitter);
        imgView_whatsapp = findViewById(R.id.imgView_whatsapp);
        imgView_snapchat = findViewById(R.id.imgView_snapchat);

        imgView_share.setOnClickListener(this);
        imgView_facebook.setOnClickListener(this);
        imgView_instagram.setOnClickListener(this);
        imgView_twitter.setOnClickListener(this);
        imgView_whatsapp.setOnClickListener(this);
        imgView_snapchat.setOnClickListener(this);


        // The bitmap is read from the static field once, at creation; if it is null the image view
        // is simply left empty.
        iv_img.setImageBitmap(Util.bmpSticker);

        // Finishing the activity returns to whatever screen launched it on the back stack.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Inserts inImage into the shared image store under the title "Title" and returns the
     * resulting URI. Each call adds a fresh entry, so tapping a share button twice leaves two
     * copies of the same sticker in the store. The given context is used both for the content
     * resolver and for the failure toast.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The returned string is a content URI for the stored image, so the receiving app reads
        // the image through the content resolver. A refused insert gives null: the user is told
        // and the share carries no image.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            Toast.makeText(context, "Image could not be stored for sharing", Toast.LENGTH_SHORT).show();
            return null;
        }
        return Uri.parse(path);

    }

    @Override
    public void onClick(View v) {
        // One variable serves every case, since only one branch runs per click.
        Intent sendIntent;

        switch (v.getId()) {
            case R.id.imgView_share:
                sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, getImageUri(this, Util.bmpSticker));
                startActivity(sendIntent);
                break;

            case R.id.imgView_facebook:
                // The install check comes first so that setPackage never points at a missing app.
                // Otherwise startActivity would find no handler for the restricted intent.
                boolean isFacebookInstalled = isPackageInstalled("com.facebook.katana", packageManager);
                if (isFacebookInstalled) {
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, getImageUri(this, Util.bmpSticker));
                    // setPackage limits resolution to this one app; createChooser then lets the
                    // user pick among that app's own share targets, titled "Share via".
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } else {
                    Toast.makeText(getBaseContext(), "This Application is not Available", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgView_instagram:
                // Same pattern as the Facebook branch, aimed at com.instagram.android; only the
                // package name differs.
                boolean isInstagramInstalled = isPackageInstalled("com.instagram.android", packageManager);
                if (isInstagramInstalled) {
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, getImageUri(this, Util.bmpSticker));
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } else {
                    Toast.makeText(getBaseContext(), "This Application is not Available", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.imgView_twitter:
                // Same pattern again for com.twitter.android. The missing-app toast is shown
                // through the base context rather than the activity.
                boolean isTwitterInstalled = isPackageInstalled("com.twitter.android", packageManager);
                if (isTwitterInstalled) {
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, getImageUri(this, Util.bmpSticker));
                    sendIntent.setPackage("com.twitter.android");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } else {
                    Toast.makeText(getBaseContext(), "This Application is not Available", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.imgView_whatsapp:
                // Same pattern for com.whatsapp; the image is stored in the MediaStore only after
                // the install check passes, so a missing app adds nothing to the store.
                boolean isWhatsAppInstalled = isPackageInstalled("com.whatsapp", packageManager);
                if (isWhatsAppInstalled) {
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, getImageUri(this, Util.bmpSticker));
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } else {
                    Toast.makeText(getBaseContext(), "This Application is not Available", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgView_snapchat:
                // Same pattern for com.snapchat.android, the last of the five targeted apps;
                // unmatched view ids fall through the switch and do nothing.
                boolean isSnapchatInstalled = isPackageInstalled("com.snapchat.android", packageManager);
                if (isSnapchatInstalled) {
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, getImageUri(this, Util.bmpSticker));
                    sendIntent.setPackage("com.snapchat.android");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } else {
                    Toast.makeText(getBaseContext(), "This Application is not Available", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * Treats a package as installed when getPackageInfo with flags 0 returns without throwing.
     * NameNotFoundException maps to false. On newer Android versions, package visibility rules can
     * also make an installed but hidden package read as missing.
     */
    private boolean isPackageInstalled(String packagename,
                                       PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
