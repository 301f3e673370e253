/*
 * Lets the user place dress images as stickers over a photo read from util.bmpCapture, then
 * flattens the photo and stickers into a JPEG file and opens the share screen. onCreate shows the
 * photo and routes the 45 thumbnail clicks to onClick, which maps each thumbnail to its drawable
 * and calls addStickerView. addStickerView adds a StickerView to rl_image and to mViews and makes
 * it the current sticker through setCurrentEdit; mCurrentView holds that one sticker in edit mode.
 * On save, generateBitmap turns edit mode off on the current sticker, draws rl_image into a
 * bitmap, writes it to disk, leaves it in util.bmpSticker and starts ShareStickerActivity. An
 * interstitial ad is requested at creation and shown only after a save while online.
 */
package com.cymelix.photoeditor.yr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.Sticker.StickerView;
import com.cymelix.photoeditor.yr.data.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity itself handles the 45 thumbnail clicks through onClick; the back and save buttons
 * use their own anonymous listeners instead.
 */
public class SimpleCameraActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Empty until the first save, then set to that save's yyyyMMdd_HHmmss stamp, so every later
     * save from this screen reuses the same name and overwrites the same file.
     */
    private String savephotoname = "";
    /**
     * iv_img shows the photo, iv_back and iv_save are the toolbar buttons, and the remaining 45
     * views are thumbnails that each map to the dress drawable with the same number.
     */
    ImageView iv_img, iv_back, iv_save, iv_one, iv_two, iv_three, iv_four, iv_five, iv_six, iv_seven, iv_eight, iv_nine, iv_ten, iv_eleven,
            iv_twelve, iv_thirteen, iv_fourteen, iv_fifteen, iv_sixteen, iv_seventeen, iv_eighteen, iv_nineteen, iv_twenty, iv_twentyone,
            iv_twentytwo, iv_twentythree, iv_twentyfour, iv_twentyfive, iv_twentysix, iv_twentyseven, iv_twentyeight, iv_twentynine,
            iv_thirty, iv_thirtyone, iv_thirtytwo, iv_thirtythree, iv_thirtyfour, iv_thirtyfive, iv_thirtysix, iv_thirtyseven,
            iv_thirtyeight, iv_thirtynine, iv_fourty, iv_fourtyone, iv_fourtytwo, iv_fourtythree, iv_fourtyfour, iv_fourtyfive;
    /**
     * Holds the photo and every added sticker; generateBitmap draws this whole container, so its
     * on-screen size sets the saved image's size.
     */
    RelativeLayout rl_image;
    /**
     * Shared holder: the photo is read from bmpCapture, the saved result is written to bmpSticker,
     * and its connectivity check decides whether an ad is shown.
     */
    Util util;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    /**
     * Stickers in the order they were added; delete removes an entry and onTop moves one to the
     * end. An empty list makes save refuse to write anything.
     */
    private ArrayList<View> mViews;
    /**
     * The one sticker in edit mode, null until the first sticker is added.
     */
    private StickerView mCurrentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_camera);

        // Must be built before the photo is read from it further down.
        util = new Util(SimpleCameraActivity.this);
        // Created here, loaded at the end of onCreate and shown only from generateBitmap.
        mInterstitialAd = new InterstitialAd(this);
        mViews = new ArrayList<>();
        rl_image = findViewById(R.id.rl_image);
        iv_img = findViewById(R.id.iv_img);
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        iv_four = findViewById(R.id.iv_four);
        iv_five = findViewById(R.id.iv_five);
        iv_six = findViewById(R.id.iv_six);
        iv_seven = findViewById(R.id.iv_seven);
        iv_eight = findViewById(R.id.iv_eight);
        iv_nine = findViewById(R.id.iv_nine);
        iv_ten = findViewById(R.id.iv_ten);
        iv_eleven = findViewById(R.id.iv_eleven);
        iv_twelve = findViewById(R.id.iv_twelve);
        iv_thirteen = findViewById(R.id.iv_thirteen);
        iv_fourteen = findViewById(R.id.iv_fourteen);
        iv_fifteen = findViewById(R.id.iv_fifteen);
        iv_sixteen = findViewById(R.id.iv_sixteen);
        iv_seventeen = findViewById(R.id.iv_seventeen);
        iv_eighteen = findViewById(R.id.iv_eighteen);
        iv_nineteen = findViewById(R.id.iv_nineteen);
        iv_twenty = findViewById(R.id.iv_twenty);
        iv_twentyone = findViewById(R.id.iv_twentyone);
        iv_twentytwo = findViewById(R.id.iv_twentytwo);
        iv_twentythree = findViewById(R.id.iv_twentythree);
        iv_twentyfour = findViewById(R.id.iv_twentyfour);
        iv_twentyfive = findViewById(R.id.iv_twentyfive);
        iv_twentysix = findViewById(R.id.iv_twentysix);
        iv_twentyseven = findViewById(R.id.iv_twentyseven);
        iv_twentyeight = findViewById(R.id.iv_twentyeight);
        iv_twentynine = findViewById(R.id.iv_twentynine);
        iv_thirty = findViewById(R.id.iv_thirty);
        iv_thirtyone = findViewById(R.id.iv_thirtyone);
        iv_thirtytwo = findViewById(R.id.iv_thirtytwo);
        iv_thirtythree = findViewById(R.id.iv_thirtythree);
        iv_thirtyfour = findViewById(R.id.iv_thirtyfour);
        iv_thirtyfive = findViewById(R.id.iv_thirtyfive);
        iv_thirtysix = findViewById(R.id.iv_thirtysix);
        iv_thirtyseven = findViewById(R.id.iv_thirtyseven);
        iv_thirtyeight = findViewById(R.id.iv_thirtyeight);
        iv_thirtynine = findViewById(R.id.iv_thirtynine);
        iv_fourty = findViewById(R.id.iv_fourty);
        iv_fourtyone = findViewById(R.id.iv_fourtyone);
        iv_fourtytwo = findViewById(R.id.iv_fourtytwo);
        iv_fourtythree = findViewById(R.id.iv_fourtythree);
        iv_fourtyfour = findViewById(R.id.iv_fourtyfour);
        iv_fourtyfive = findViewById(R.id.iv_fourtyfive);

        // Every thumbnail shares the one onClick below, which tells them apart by view id.
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        iv_four.setOnClickListener(this);
        iv_five.setOnClickListener(this);
        iv_six.setOnClickListener(this);
        iv_seven.setOnClickListener(this);
        iv_eight.setOnClickListener(this);
        iv_nine.setOnClickListener(this);
        iv_ten.setOnClickListener(this);
        iv_eleven.setOnClickListener(this);
        iv_twelve.setOnClickListener(this);
        iv_thirteen.setOnClickListener(this);
        iv_fourteen.setOnClickListener(this);
        iv_fifteen.setOnClickListener(this);
        iv_sixteen.setOnClickListener(this);
        iv_seventeen.setOnClickListener(this);
        iv_eighteen.setOnClickListener(this);
        iv_nineteen.setOnClickListener(this);
        iv_twenty.setOnClickListener(this);
        iv_twentyone.setOnClickListener(this);
        iv_twentytwo.setOnClickListener(this);
        iv_twentythree.setOnClickListener(this);
        iv_twentyfour.setOnClickListener(this);
        iv_twentyfive.setOnClickListener(this);
        iv_twentysix.setOnClickListener(this);
        iv_twentyseven.setOnClickListener(this);
        iv_twentyeight.setOnClickListener(this);
        iv_twentynine.setOnClickListener(this);
        iv_thirty.setOnClickListener(this);
        iv_thirtyone.setOnClickListener(this);
        iv_thirtytwo.setOnClickListener(this);
        iv_thirtythree.setOnClickListener(this);
        iv_thirtyfour.setOnClickListener(this);
        iv_thirtyfive.setOnClickListener(this);
        iv_thirtysix.setOnClickListener(this);
        iv_thirtyseven.setOnClickListener(this);
        iv_thirtyeight.setOnClickListener(this);
        iv_thirtynine.setOnClickListener(this);
        iv_fourty.setOnClickListener(this);
        iv_fourtyone.setOnClickListener(this);
        iv_fourtytwo.setOnClickListener(this);
        iv_fourtythree.setOnClickListener(this);
        iv_fourtyfour.setOnClickListener(this);
        iv_fourtyfive.setOnClickListener(this);


        // The photo is not loaded here; it is whatever another screen left in util.bmpCapture.
        iv_img.setImageBitmap(util.bmpCapture);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Drawing, JPEG compression and the file write all happen on the UI thread inside this
        // click.
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateBitmap();
            }
        });

        //InterstitialAd Add Load
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The request registers one test device identifier before loading starts, so the ad can be
        // ready by the time the user saves.
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
    }

    //Show Interstitial Add if loaded
    private void showInterstitial() {
        // If loading has not finished by save time, no ad is shown and nothing retries later.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each thumbnail id picks the drawable with the matching number, e.g. iv_twelve adds
        // dress_12; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.iv_one:
                addStickerView(R.drawable.dress_1);
                break;
            case R.id.iv_two:
                addStickerView(R.drawable.dress_2);
                break;
            case R.id.iv_three:
                addStickerView(R.drawable.dress_3);
                break;
            case R.id.iv_four:
                addStickerView(R.drawable.dress_4);
                break;
            case R.id.iv_five:
                addStickerView(R.drawable.dress_5);
                break;
            case R.id.iv_six:
                addStickerView(R.drawable.dress_6);
                break;
            case R.id.iv_seven:
                addStickerView(R.drawable.dress_7);
                break;
            case R.id.iv_eight:
                addStickerView(R.drawable.dress_8);
                break;
            case R.id.iv_nine:
                addStickerView(R.drawable.dress_9);
                break;
            case R.id.iv_ten:
                addStickerView(R.drawable.dress_10);
                break;
            case R.id.iv_eleven:
                addStickerView(R.drawable.dress_11);
                break;
            case R.id.iv_twelve:
                addStickerView(R.drawable.dress_12);
                break;
            case R.id.iv_thirteen:
                addStickerView(R.drawable.dress_13);
                break;
            case R.id.iv_fourteen:
                addStickerView(R.drawable.dress_14);
                break;
            case R.id.iv_fifteen:
                addStickerView(R.drawable.dress_15);
                break;
            case R.id.iv_sixteen:
                addStickerView(R.drawable.dress_16);
                break;
            case R.id.iv_seventeen:
                addStickerView(R.drawable.dress_17);
                break;
            case R.id.iv_eighteen:
                addStickerView(R.drawable.dress_18);
                break;
            case R.id.iv_nineteen:
                addStickerView(R.drawable.dress_19);
                break;
            case R.id.iv_twenty:
                addStickerView(R.drawable.dress_20);
                break;
            case R.id.iv_twentyone:
                addStickerView(R.drawable.dress_21);
                break;
            case R.id.iv_twentytwo:
                addStickerView(R.drawable.dress_22);
                break;
            case R.id.iv_twentythree:
                addStickerView(R.drawable.dress_23);
                break;
            case R.id.iv_twentyfour:
                addStickerView(R.drawable.dress_24);
                break;
            case R.id.iv_twentyfive:
                addStickerView(R.drawable.dress_25);
                break;
            case R.id.iv_twentysix:
                addStickerView(R.drawable.dress_26);
                break;
            case R.id.iv_twentyseven:
                addStickerView(R.drawable.dress_27);
                break;
            case R.id.iv_twentyeight:
                addStickerView(R.drawable.dress_28);
                break;
            case R.id.iv_twentynine:
                addStickerView(R.drawable.dress_29);
                break;
            case R.id.iv_thirty:
                addStickerView(R.drawable.dress_30);
                break;

            case R.id.iv_thirtyone:
                addStickerView(R.drawable.dress_31);
                break;

            case R.id.iv_thirtytwo:
                addStickerView(R.drawable.dress_32);
                break;
            case R.id.iv_thirtythree:
                addStickerView(R.drawable.dress_33);
                break;

            case R.id.iv_thirtyfour:
                addStickerView(R.drawable.dress_34);
                break;
            case R.id.iv_thirtyfive:
                addStickerView(R.drawable.dress_35);
                break;
            case R.id.iv_thirtysix:
                addStickerView(R.drawable.dress_36);
                break;
            case R.id.iv_thirtyseven:
                addStickerView(R.drawable.dress_37);
                break;
            case R.id.iv_thirtyeight:
                addStickerView(R.drawable.dress_38);
                break;
            case R.id.iv_thirtynine:
                addStickerView(R.drawable.dress_39);
                break;
            case R.id.iv_fourty:
                addStickerView(R.drawable.dress_40);
                break;
            case R.id.iv_fourtyone:
                addStickerView(R.drawable.dress_41);
                break;
            case R.id.iv_fourtytwo:
                addStickerView(R.drawable.dress_42);
                break;
            case R.id.iv_fourtythree:
                addStickerView(R.drawable.dress_43);
                break;
            case R.id.iv_fourtyfour:
                addStickerView(R.drawable.dress_44);
                break;
            case R.id.iv_fourtyfive:
                addStickerView(R.drawable.dress_45);
                break;
        }
    }

    /**
     * Creates a sticker for the drawable, wires its delete, edit and bring-to-top callbacks, adds
     * it to the layout and the list, and makes it the only one in edit mode.
     */
    private void addStickerView(int drawableId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(drawableId);

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        // The listener captures this stickerView, so onDeleteClick always removes the sticker it
        // was created for.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker leaves both the list and the layout, so it is neither drawn nor
                // counted by the save check afterwards.
                mViews.remove(stickerView);
                rl_image.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Makes the tapped sticker current: the previous one leaves edit mode and the
                // tapped one enters it.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Only the order of mViews changes here. Example: list [A, B, C], onTop(B) finds
                // position 1, which is not the last index 2, removes B to give [A, C], then
                // appends it to give [A, C, B]; onTop(C) returns at once.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }

        });

        // Each sticker view spans the whole of rl_image, matching the container's width and
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_image.addView(stickerView, params);
        // Adding to the list makes save possible, since generateBitmap checks only the list size.
        mViews.add(stickerView);
        // Runs after the view is in the layout, so the new sticker is shown in edit mode right
        // away.
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode by switching the old current one off before switching
     * the new one on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    //Make Screen Shot
    private void generateBitmap() {

        // With no stickers, a long toast asks the user to add one and no file, bitmap or share
        // screen is produced.
        if (mViews.size() != 0) {
            try {
                // Edit mode is cleared before drawing so the captured image shows the sticker out
                // of edit mode; any exception here is only logged and saving continues.
                mCurrentView.setInEdit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The pattern yields names such as yyyyMMdd_HHmmss, sortable by time and unique to the
            // second.
            String imgDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            // The first save fixes the name; later saves replace the fresh stamp with the stored
            // one.
            if (savephotoname.length() <= 0) {
                savephotoname = imgDate;
            } else {
                imgDate = savephotoname;
            }
            // The folder is named after the app_name string under /sdcard; mkdirs creates it if
            // missing, and its result is not checked, so a failure only shows up when the file is
            // written.
            File dir = new File("/sdcard/" + getString(R.string.app_name));
            File imageName = new File(dir, imgDate + ".jpg");
            dir.mkdirs();

            // The bitmap matches rl_image's current pixel size; at ARGB_8888 each pixel takes 4
            // bytes, so a 1080 by 1440 container needs 1080 × 1440 × 4 = 6,220,800 bytes.
            Bitmap bmp = Bitmap.createBitmap(findViewById(R.id.rl_image)
                    .getWidth(), findViewById(R.id.rl_image).getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // draw renders the container with all its children, so the photo and every sticker end
            // up in one flat image.
            findViewById(R.id.rl_image).draw(canvas);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the whole compressed file is held in memory
            // before it is written.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // The uncompressed bitmap is stored before the write is attempted, so it is set even
            // when saving the file fails.
            util.bmpSticker = bmp;

            // If writing the file fails, the error is logged and a failure toast is shown. The
            // share screen is not opened.
            try {
                // createNewFile returns false when the file already exists, which is ignored;
                // FileOutputStream then truncates it, so a repeated save overwrites the earlier
                // one.
                imageName.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageName);
                // The finally block closes the stream even if the write throws, and that exception
                // then reaches the outer catch, showing the failure toast.
                try {
                    fos.write(bos.toByteArray());
                } finally {
                    fos.close();
                }

                // Both branches open the share screen; only when online is the interstitial shown,
                // after the new screen has been started.
                if (util.isConnectingToInternet()) {
                    startActivity(new Intent(SimpleCameraActivity.this, ShareStickerActivity.class));
                    showInterstitial();
                } else {
                    startActivity(new Intent(SimpleCameraActivity.this, ShareStickerActivity.class));
                }
                // The success toast is shown only after the file was written and the share screen
                // was launched.
                Toast.makeText(SimpleCameraActivity.this, "Save Sucessfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SimpleCameraActivity.this, "Save Failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(SimpleCameraActivity.this, R.string.add_sticker, Toast.LENGTH_LONG).show();
        }

    }
}
