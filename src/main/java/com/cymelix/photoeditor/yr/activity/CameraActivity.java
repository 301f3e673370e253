/*
 * Shows a camera preview inside rl_image and lets the user stack drawable stickers over it, then
 * either captures a shot or saves a snapshot of rl_image as a JPEG file. Sticker views are tracked
 * in mViews, and exactly one of them, mCurrentView, is in edit mode at a time. Both the capture
 * path (capturePhoto, the camera listener, then onPicture) and the save path (generateBitmap) hand
 * bitmaps to the next screen by writing fields of the Util instance before starting
 * ShareStickerActivity. The camera follows the activity lifecycle, starting in onResume and
 * stopping in onPause, and it is also started once permissions are granted. An interstitial ad is
 * loaded at creation and reloaded each time it is closed.
 */
package com.cymelix.photoeditor.yr.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cymelix.photoeditor.yr.R;
import com.cymelix.photoeditor.yr.Sticker.StickerView;
import com.cymelix.photoeditor.yr.data.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Camera screen where stickers are layered over the live preview inside rl_image. A capture
 * snapshots rl_image, with the preview and stickers, into util.bmpSticker and then opens
 * ShareStickerActivity.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Preview and capture source; onResume, onPause and onDestroy tie its start, stop and release
     * to the activity lifecycle.
     */
    private CameraView camera;
    /**
     * Holds the latest JPEG only weakly; onPicture writes it through setImage and reads it back
     * straight away.
     */
    private WeakReference<byte[]> image;
    /**
     * Start time of the pending capture; zero means none is pending, and onPicture resets it to
     * zero after every picture.
     */
    private long mCaptureTime;

    /**
     * True from capturePhoto until onPicture runs; while set, further captures and camera toggles
     * are ignored.
     */
    private boolean mCapturingPicture;
    /**
     * Picture size read when a capture starts; onPicture clears it to null afterwards.
     */
    private Size mCaptureNativeSize;
    /**
     * bmp_array is the decoded JPEG, and bOutput is its mirrored copy used for front-camera shots.
     */
    Bitmap bmp_array,bOutput;

    /**
     * Sticker views in the order they were added, with deleted ones removed; a non-empty list is
     * required before fb_capture will take a picture.
     */
    private ArrayList<View> mViews;
    /**
     * Sticker currently in edit mode; null until the first sticker is added.
     */
    private StickerView mCurrentView;



    /**
     * Empty until the first save, which stores its timestamp here, so every later save writes to
     * the same file name.
     */
    private String savephotoname = "";
    /**
     * Toggle flag for the sticker strip: 0 means the next fb_sticker tap hides it, and 1 means the
     * next tap shows it.
     */
    int stickersHidden = 0;


    /**
     * rl_image holds the camera preview and all sticker views, and its drawing cache is the image
     * that gets captured or saved.
     */
    RelativeLayout rl_main,rl_image,layoutcontrol;
    FloatingActionButton fb_capture, fb_front, fb_sticker, fb_save;
    HorizontalScrollView hv_stickers;

    /**
     * Forty-five thumbnails; onClick maps each one to the dress drawable with the same index.
     */
    ImageView iv_one, iv_two, iv_three, iv_four, iv_five, iv_six,iv_seven, iv_eight, iv_nine, iv_ten, iv_eleven, iv_twelve,
            iv_thirteen, iv_fourteen, iv_fifteen, iv_sixteen, iv_seventeen, iv_eighteen, iv_nineteen, iv_twenty,
            iv_twentyone, iv_twentytwo, iv_twentythree,iv_twentyfour,iv_twentyfive,iv_twentysix,iv_twentyseven,iv_twentyeight,
            iv_twentynine,iv_thirty,iv_thirtyone,iv_thirtytwo,iv_thirtythree,iv_thirtyfour,iv_thirtyfive,iv_thirtysix,
            iv_thirtyseven,iv_thirtyeight,iv_thirtynine,iv_fourty,iv_fourtyone,iv_fourtytwo,iv_fourtythree,iv_fourtyfour,
            iv_fourtyfive;



    /**
     * Carries bmptemp and bmpSticker to ShareStickerActivity and answers the connectivity check in
     * generateBitmap.
     */
    Util util;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws, which is why
        // the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        util = new Util(this);
        // The ad starts loading now so that it may be ready by the time a capture or save calls
        // showInterstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Created before any listener is attached, because the capture button and sticker
        // callbacks read and change this list.
        mViews = new ArrayList<>();


        rl_main = findViewById(R.id.rl_main);
        rl_image = findViewById(R.id.rl_image);
        layoutcontrol = findViewById(R.id.layoutcontrol);

        fb_capture = findViewById(R.id.fb_capture);
        fb_front = findViewById(R.id.fb_front);
        fb_sticker = findViewById(R.id.fb_sticker);
        fb_save = findViewById(R.id.fb_save);

        hv_stickers = findViewById(R.id.hv_stickers);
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
        iv_twentyfour= findViewById(R.id.iv_twentyfour);
        iv_twentyfive= findViewById(R.id.iv_twentyfive);
        iv_twentysix= findViewById(R.id.iv_twentysix);
        iv_twentyseven= findViewById(R.id.iv_twentyseven);
        iv_twentyeight= findViewById(R.id.iv_twentyeight);
        iv_twentynine= findViewById(R.id.iv_twentynine);
        iv_thirty= findViewById(R.id.iv_thirty);
        iv_thirtyone= findViewById(R.id.iv_thirtyone);
        iv_thirtytwo= findViewById(R.id.iv_thirtytwo);
        iv_thirtythree= findViewById(R.id.iv_thirtythree);
        iv_thirtyfour= findViewById(R.id.iv_thirtyfour);
        iv_thirtyfive= findViewById(R.id.iv_thirtyfive);
        iv_thirtysix= findViewById(R.id.iv_thirtysix);
        iv_thirtyseven= findViewById(R.id.iv_thirtyseven);
        iv_thirtyeight= findViewById(R.id.iv_thirtyeight);
        iv_thirtynine= findViewById(R.id.iv_thirtynine);
        iv_fourty= findViewById(R.id.iv_fourty);
        iv_fourtyone= findViewById(R.id.iv_fourtyone);
        iv_fourtytwo= findViewById(R.id.iv_fourtytwo);
        iv_fourtythree= findViewById(R.id.iv_fourtythree);
        iv_fourtyfour= findViewById(R.id.iv_fourtyfour);
        iv_fourtyfive= findViewById(R.id.iv_fourtyfive);

        // All thumbnails share this activity as their listener, and onClick tells them apart by
        // view id.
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


        camera = findViewById(R.id.camera);
        // CameraView calls this once capturePicture has produced a JPEG; onPicture runs first and
        // already starts the next screen, and only then is the strip hidden.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                onPicture(jpeg);

                hv_stickers.setVisibility(View.GONE);
            }
        });

        fb_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires at least one sticker; deleting stickers lowers the count again, so
                // deleting them all blocks capture once more.
                if (mViews.size() != 0) {
                    capturePhoto();
                } else {
                    Toast.makeText(CameraActivity.this, R.string.add_sticker, Toast.LENGTH_LONG).show();
                }
            }
        });

        fb_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleCamera ignores the tap while a capture is in progress.
                toggleCamera();
            }
        });

        fb_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(stickersHidden==0){
                    stickersHidden =1;
                    hv_stickers.setVisibility(View.GONE);
                }else {
                    stickersHidden = 0;
                    hv_stickers.setVisibility(View.VISIBLE);
                }
            }
        });

        fb_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs neither a prior capture nor any stickers; it snapshots whatever
                // rl_image currently shows.
                generateBitmap();
            }
        });

    }

    AdRequest adRequest;
    InterstitialAd mInterstitialAd;

    /**
     * Does nothing if no ad has finished loading, and does not retry in that case. After a show,
     * the close listener loads a new ad with the same request so that a later call can show again.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitialAd.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * The guard stops a second tap from starting a second capture before onPicture clears the
     * flag. The time and size are recorded before the asynchronous capturePicture, and the result
     * arrives through the CameraListener.
     */
    private void capturePhoto() {
        if (mCapturingPicture) return;
        mCapturingPicture = true;
        mCaptureTime = System.currentTimeMillis();
        mCaptureNativeSize = camera.getPictureSize();
        camera.capturePicture();
    }

    /**
     * Receives the JPEG from the camera. It decodes the JPEG into util.bmptemp, snapshots rl_image
     * into util.bmpSticker and opens ShareStickerActivity. If no JPEG is available, the activity
     * finishes instead.
     */
    private void onPicture(byte[] jpeg) {
        // Cleared first so that capturing and toggling work again even if the rest of this method
        // ends early.
        mCapturingPicture = false;
        // Back-fills the fields when a picture arrives without capturePhoto having set them, for
        // example with mCaptureTime still at 0.
        if (mCaptureTime == 0) mCaptureTime = System.currentTimeMillis() - 300;
        if (mCaptureNativeSize == null) mCaptureNativeSize = camera.getPictureSize();
        setImage(jpeg);
        mCaptureTime = 0;
        mCaptureNativeSize = null;
        // The JPEG is read back through the weak reference; if it comes back null, the else branch
        // finishes the activity.
        if (image != null) jpeg = image.get();

        if (jpeg != null) {
            // The shot is mirrored when the facing is FRONT
            switch (camera.getFacing()) {
                case FRONT:
                    bmp_array = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    Matrix mA = new Matrix();
                    // preScale(-1, 1) flips the x axis. createBitmap then shifts the result back
                    // into place, so a 1080x1920 input comes out as a 1080x1920 bitmap mirrored
                    // left to right.
                    mA.preScale(-1.0f, 1.0f);

                    // The final argument turns on filtering while the matrix is applied.
                    bOutput = Bitmap.createBitmap(bmp_array, 0, 0, bmp_array.getWidth(), bmp_array.getHeight(), mA, true);


                    util.bmptemp = bOutput;
                    break;
                case BACK:

                    bmp_array = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    util.bmptemp = bmp_array;

                    break;
            }
            Toast toast= Toast.makeText(CameraActivity.this, "Click on Save button to Save picture", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0,0);
            toast.show();

            try {
                // Edit mode is turned off so the sticker's edit state is not drawn into the
                // snapshot below. The catch also covers the case where mCurrentView is null.
                mCurrentView.setInEdit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cache bitmap itself is stored in util.bmpSticker by reference, with no copy made
            // here.
            rl_image.buildDrawingCache();
            util.bmpSticker = rl_image.getDrawingCache();


            // The share screen is started first, and the ad, if one is loaded, is then shown over
            // it.
            Intent intent = new Intent(CameraActivity.this,ShareStickerActivity.class);
            startActivity(intent);
            showInterstitial();
        } else {
            finish();
        }
    }


    /**
     * Passing null clears the stored reference instead of wrapping null.
     */
    public void setImage(@Nullable byte[] image) {
        this.image = image != null ? new WeakReference<>(image) : null;
    }

    private void toggleCamera() {
        // Switching facing mid-capture would change the value onPicture reads to decide on
        // mirroring.
        if (mCapturingPicture) return;
        camera.toggleFacing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stop in onPause, so the camera runs only while the activity is in the
        // foreground.
        camera.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera once the activity is gone; it is not used again after this.
        camera.destroy();
    }

    /**
     * Starts the camera only when every result is granted. For example, [GRANTED, DENIED] gives
     * valid = false, while an empty array leaves valid true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean valid = true;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // The isStarted check avoids starting a second time when onResume has already started the
        // camera.
        if (valid && !camera.isStarted()) camera.start();
    }


    /**
     * Builds a sticker for the given drawable and adds it as the last child of rl_image. It then
     * appends it to mViews and makes it the sticker in edit mode, deselecting the previous one.
     */
    private void addStickerView(final int res_int) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(res_int);
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // delete view
                mViews.remove(stickerView);
                rl_image.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentView != null) mCurrentView.setInEdit(false);
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) return;
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                // Adding at index size() appends, so the moved sticker becomes the last element.
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // MATCH_PARENT in both directions makes each sticker view cover all of rl_image, so its
        // bitmap can be placed anywhere inside the preview area.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        rl_image.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * The old sticker is deselected before the new one is selected, which keeps at most one
     * sticker in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Adding a sticker takes four matching edits: a field, its findViewById, its listener, and a
     * case here. Ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {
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
     * Draws the background at full size and then the foreground centred on it, in a new bitmap
     * with the background's size and config.
     */
    public Bitmap mergeToPin(Bitmap background, Bitmap foreground) {
        Bitmap newBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvasOnNewBitmap = new Canvas(newBitmap);

        // The subtraction and division run in int before the result becomes a float, so odd
        // differences are truncated. For example, widths 1081 and 500 give (1081 - 500) / 2 = 290.
        float xPos = (background.getWidth() - foreground.getWidth()) / 2;

        // If the foreground is larger, the offset is negative and the overhang is clipped; for
        // example, heights 500 and 600 give -50.
        float yPos = (background.getHeight() - foreground.getHeight()) / 2;

        canvasOnNewBitmap.drawBitmap(background, 0, 0, null);
        canvasOnNewBitmap.drawBitmap(foreground, xPos, yPos, null);

        return newBitmap;
    }

    /**
     * Saves the rl_image snapshot as a JPEG and opens ShareStickerActivity. The interstitial is
     * shown only when util reports an internet connection.
     */
    private void generateBitmap() {
        try {
            // Edit mode is turned off so the saved image matches what onPicture snapshots; the
            // catch covers a null mCurrentView.
            mCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is an eight-digit date, an underscore and a six-digit time, taken from the
        // local clock.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Only the first save uses a fresh timestamp, so repeated saves from this screen overwrite
        // one file.
        if (savephotoname.length() <= 0) {
            savephotoname = timeStamp;
        } else {
            timeStamp = savephotoname;
        }

        // The folder sits under /sdcard and is named after the app. If it cannot be made, opening
        // the file below throws, which leads to the Save Failed toast.
        File sddir = new File("/sdcard/" + getString(R.string.app_name));
        File photoFile = new File(sddir, timeStamp + ".jpg");
        sddir.mkdirs();

        rl_image.buildDrawingCache();
        Bitmap b = rl_image.getDrawingCache();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compressed to an in-memory JPEG at quality 100 before any file is touched.
        b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // Set before the write, so util.bmpSticker holds this snapshot even when saving fails.
        util.bmpSticker = b;

        try {
            // Returns false when the file already exists, which is harmless because
            // FileOutputStream truncates it, so the old content is replaced.
            photoFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(photoFile);
            try {
                ostream.write(stream.toByteArray());
            } finally {
                // Closing in finally releases the file even when the write throws.
                ostream.close();
            }
            Toast.makeText(CameraActivity.this,
                    "Save Sucessfully",
                    Toast.LENGTH_SHORT).show();
            // Both branches open the share screen, and only the connected branch tries to show the
            // ad.
            if (util.isConnectingToInternet()) {
                startActivity(new Intent(CameraActivity.this, ShareStickerActivity.class));
                showInterstitial();
            } else {
                startActivity(new Intent(CameraActivity.this, ShareStickerActivity.class));
            }
        } catch (Exception e) {
            // Any failure during create, open or write ends here with the toast and no navigation.
            e.printStackTrace();
            Toast.makeText(CameraActivity.this, "Save Failed", Toast.LENGTH_SHORT).show();
        }

    }


}
