/*
 * Lets the user take a photo with the camera or pick one from the gallery, turns it into a bitmap,
 * gives it to the application's Global object and then opens SelectedImageActivity, while also
 * showing banner, interstitial and native ads. onCreate sets up the two buttons, and each starts
 * an outside activity with its own request code; onActivityResult branches on that code. For the
 * camera, the target path is chosen before launch and kept in path and mFile, which
 * onSaveInstanceState and onCreate carry across recreation. The camera branch then reads the EXIF
 * rotation, rewrites the file through getImageBitmap and compressImage, and loads it with Glide
 * before rotating it.
 */
package com.MelsaTec.Imo.new2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelsaTec.Imo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Request codes for startActivityForResult; they must differ so onActivityResult can tell
     * whether the camera or the gallery picker answered.
     */
    protected static final int REQUEST_CAMERA = 111;
    protected static final int SELECT_FILE = 222;

    AdView  adView;
    String timestamp = "";
    /**
     * Target file of the camera capture, set in the camera click handler and replaced along the
     * way in onActivityResult and compressImage.
     */
    File mFile;
    /**
     * Absolute path of the pending camera capture; compressImage writes to this path, and it is
     * null until the camera button is pressed.
     */
    String path;
    Uri uriSavedImage;
    Global mGlobal;

    private InterstitialAd interstitial;

    /**
     * Field initializers run before onCreate, so these ad objects, and nativeAdListener further
     * down, already exist when onCreate uses them.
     */
    private StartAppAd  startAppAd = new StartAppAd(this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    private NativeAdDetails nativeAd = null;
    private ImageView   imgFreeApp = null;
    private TextView    txtFreeApp = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen, so the capture's path is kept in its state.
        if (savedInstanceState != null && savedInstanceState.getString("path") != null) {
            path = savedInstanceState.getString("path");
            mFile = new File(path);
        }

        StartAppSDK.init(this, "DeveloperID", getString(R.string.starapp_id), false);

        setContentView(R.layout.activity_main);


        imgFreeApp = findViewById(R.id.imgFreeApp);
        txtFreeApp = findViewById(R.id.txtFreeApp);
        if (txtFreeApp != null) {
            txtFreeApp.setText("Loading Native Ad...");
        }
        // Asks for a single native ad with its 150x150 image downloaded ahead of time;
        // nativeAdListener fills imgFreeApp and txtFreeApp once the ad arrives.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                // Load one Ad
                .setAutoBitmapDownload(true)    // Retrieve Images object
                .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150),
                nativeAdListener);
        Banner banner = findViewById(R.id.startAppBanner);
        banner.showBanner();


        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mGlobal = (Global) getApplication();

        adView = findViewById(R.id.ads);
        interstitial = new InterstitialAd(this);


        interstitial.setAdUnitId(getResources().getString(R.string.admob_intersitials));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading, so it appears over this screen
        // without any user action.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });


        // Any exception from loading the banner ad is swallowed, so a failed banner never stops
        // the buttons below from being set up.
        try {
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }

        findViewById(R.id.camera).setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The current time in milliseconds names the capture, for example
                        // 1500000000000.png inside mGlobal.getFilePath(), so each press gets a new
                        // file.
                        timestamp = String.valueOf(System.currentTimeMillis());
                        path = mGlobal.getFilePath() + "/" + timestamp + ".png";
                        mFile = new File(path);
                        FileUtils.refreshGallery(MainActivity.this);
                        // The camera app writes its full-size image to this file URI, and
                        // onActivityResult later reads mFile rather than the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                }
        );

        findViewById(R.id.galery).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses ACTION_PICK on external images, narrowed to image MIME types and
                        // wrapped in a chooser; the chosen URI comes back in data.getData().
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(
                                Intent.createChooser(intent, "Select File"),
                                SELECT_FILE);
                    }
                }
        );


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if no capture was started; the null check in onCreate then skips restoring
        // it.
        outState.putString("path", path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result does nothing, so the user stays on this screen.
        if (resultCode == Activity.RESULT_OK) {
            final Intent nextIntent = new Intent(MainActivity.this, SelectedImageActivity.class);
            if (requestCode == REQUEST_CAMERA) {
                try {


                    // The rotation is read from the camera's own file before compressImage
                    // rewrites it, because the rewritten PNG comes from a plain bitmap and keeps
                    // none of the camera's orientation data.
                    int rotate = 0;
                    try {
                        ExifInterface exif = new ExifInterface(mFile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Only the three rotation tags set a value; any other orientation,
                        // including a missing tag that falls back to NORMAL, leaves rotate at 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Copied into a final local so the Glide callback below can use it.
                    final int finalRotate = rotate;

                    Bitmap pictureBitmap = null; // obtain the Bitmap
                    String picturePath = mFile.getAbsolutePath(); // obtain the filepath
                    try {
                        // On a read failure pictureBitmap stays null, compressImage then writes
                        // nothing, and the flow goes on with the file as the camera left it.
                        pictureBitmap = getImageBitmap(picturePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compressImage(pictureBitmap);
                    mFile = FileUtils.getFile(MainActivity.this, Uri.fromFile(mFile));
                    mGlobal.setSelectedImage(mFile.getAbsolutePath());
                    Glide.with(this).load(mFile)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(512, 512) {
                                      @Override
                                      public void onResourceReady(Bitmap bmp, GlideAnimation anim) {

                                          Matrix matrix = new Matrix();
                                          matrix.postRotate(finalRotate);

                                          // Rotates by the EXIF angle, for example 90 for
                                          // ORIENTATION_ROTATE_90, with filtering on, so the
                                          // stored image is shown upright.
                                          mGlobal.setImage(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true));

                                          startActivity(nextIntent);
                                          finish();
                                      }
                                  }
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_FILE) {

                // Assumes the picker returned an intent with a URI whenever the result is
                // RESULT_OK.
                Uri selectedImageUri = data.getData();

                try {
                    File f = FileUtils.getFile(MainActivity.this, selectedImageUri);
                    mGlobal.setSelectedImage(f.getAbsolutePath());
                    Glide.with(this).load(f)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(512, 512) {
                                      @Override
                                      public void onResourceReady(Bitmap bmp, GlideAnimation anim) {

                                          // Gallery images are stored as Glide decoded them, with
                                          // no EXIF rotation step.
                                          mGlobal.setImage(bmp);
                                          startActivity(nextIntent);
                                          finish();
                                      }
                                  }
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites the file at path with the given bitmap as a PNG, and does nothing for a null
     * bitmap.
     */
    public void compressImage(Bitmap pictureBitmap) {

        String picturePath = path;
        FileOutputStream fOut = null;

        if (pictureBitmap != null) {

            // On both sides of the 800-pixel test the bitmap is stretched to exactly 600 by 600
            // without filtering, so a 4000x3000 capture loses its aspect ratio just as a 700x500
            // one does.
            if (pictureBitmap.getHeight() > 800 || pictureBitmap.getWidth() > 800) {
                mFile = new File(picturePath);
                try {
                    Log.e("in try", "try");
                    Log.e("in try", "try" + picturePath);

                    fOut = new FileOutputStream(mFile);
                    Log.e("in try", "try after fout");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fOut != null) {
                    Log.e("in try", "try before bitmap");
                    pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, 600, 600, false);
                    Log.e("in try", "try before 100");
                    // PNG is lossless, so the quality value 80 does not change the output.
                    pictureBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
                    Log.e("in try", "try after 100");
                }
            } else {

                mFile = new File(picturePath);
                try {
                    Log.e("in try else", "try else");
                    Log.e("in try", "try else" + picturePath);

                    fOut = new FileOutputStream(mFile);
                    Log.e("in try", "try after fout else");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fOut != null) {
                    Log.e("in try", "try before bitmap else");
                    pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, 600, 600, false);
                    Log.e("in try", "try before 100 else");
                    pictureBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
                    Log.e("in try", "try after 100 else");
                }
            }
            // Closed once after either branch; if opening the stream failed, nothing was written
            // and the old file stays.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Reads the whole file into memory through a FileChannel and decodes it with Bitmap_process,
     * returning null if the read fell short.
     */
    public Bitmap getImageBitmap(String filePath) throws IOException {
        Bitmap bitmap = null;
        try {
            File f = new File(filePath);
            RandomAccessFile raf = new RandomAccessFile(f, "rws");
            FileChannel channel = raf.getChannel();

            // The size is cast to int, so the whole file has to fit in one byte array.
            int fileSize = (int) channel.size();
            byte[] testByteArr = new byte[fileSize];

            ByteBuffer bb = ByteBuffer.allocate(testByteArr.length);
            // barray is the array behind bb, so it holds exactly the bytes the channel read;
            // testByteArr only receives a copy of them.
            byte[] barray = bb.array();

            channel.position(0);
            channel.read(bb);
            raf.close();
            bb.flip();
            // If the channel read fewer bytes than fileSize, the limit after flip is below the
            // array length and this get throws BufferUnderflowException; for example, 800 of 1000
            // bytes gives a limit of 800, and the method returns null.
            bb.get(testByteArr, 0, testByteArr.length);

            bitmap = Bitmap_process(barray);
        } catch (BufferUnderflowException e) {

        }

        return bitmap;

    }


    /**
     * Decodes the bytes at full resolution with a 32 KB scratch buffer; BitmapFactory returns null
     * when the bytes are not a decodable image.
     */
    public static Bitmap Bitmap_process(byte[] array) {
        BitmapFactory.Options bFO = new BitmapFactory.Options();
        bFO.inDither = false;
        bFO.inPurgeable = true;
        bFO.inInputShareable = true;
        bFO.inTempStorage = new byte[32 * 1024];
        bFO.inSampleSize = 1;

        return BitmapFactory.decodeByteArray(array, 0, array.length, bFO);
    }

    /**
     * Handles the native ad request made in onCreate, putting the first returned ad's icon and
     * title into the freeApp views.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {

            // Get StartApp Native Ads List
            ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();
            // Get Native Ad object
            if (adsList.size() > 0) {
                // Only the first ad is used; if the list is empty, nativeAd keeps whatever value
                // it already had.
                nativeAd = adsList.get(0);
            }
            if (nativeAd != null) {
                // The impression is reported before the views are filled, and only if both views
                // exist are they enabled and given the icon and title.
                nativeAd.sendImpression(MainActivity.this);
                if ((imgFreeApp != null) && (txtFreeApp != null)) {
                    imgFreeApp.setEnabled(true);
                    txtFreeApp.setEnabled(true);
                    // Set the Icon
                    imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
                    // Set the Title
                    txtFreeApp.setText(nativeAd.getTitle());

                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            if (txtFreeApp != null) {
                // Replaces the loading text set in onCreate, so the user sees that the ad will not
                // appear.
                txtFreeApp.setText("Error while loading Native Ad");
            }
        }
    };

}
