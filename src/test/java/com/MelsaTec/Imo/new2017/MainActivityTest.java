/*
 * Robolectric tests of the main screen's launch, ad spots, camera and gallery flows. A test starts
 * MainActivity from the launcher intent, taps a button, feeds a result back with receiveResult,
 * then pumps the main looper until the activity finishes. It then checks what was left in Global
 * and that SelectedImageActivity was started. The ad SDK classes' static stage methods have to be
 * called before launch, because the activity's ad loads read them at that point. The MediaProvider
 * registered before each test decides which file a picked content Uri resolves to.
 */
package com.MelsaTec.Imo.new2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelsaTec.Imo.R;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a new instance, so data starts null, and a test sets it to choose the path
     * that the _data query returns.
     */
    private MediaProvider media;

    @Before
    public void androidsMediaProvider() {
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable; another drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Taps a button and gives the intent it started. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so a later call sees only
        // activities started after this tap.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Glide decodes on its own threads and posts its result to the main looper. */
    private static void waitForGlide(Activity activity) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds, and stops early once the
        // activity finishes. On paths that never finish, such as the empty photo, it waits the
        // full time before the assertions run.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertOpensSelectedImage(Activity activity) {
        // Throws NullPointerException when nothing else was started, because tap already consumed
        // the camera or gallery intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static File photoFile(Intent camera) {
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void opensUnderGlobalWithButtonsAndAdSpots() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, Start.launcher()).create();
        MainActivity activity = controller.get();
        assertEquals("Loading Native Ad...", text(activity, R.id.txtFreeApp));

        // By the time visible() returns, the native-ad failure posted by the unstaged loadAd has
        // been handled and has replaced that text.
        controller.start().postCreate(null).resume().visible();
        // The manifest names Global as the Application, which the image hand-off to the next
        // screen depends on.
        assertTrue(activity.getApplication() instanceof Global);
        assertEquals("Camera", text(activity, R.id.camera));
        assertEquals("Gallery", text(activity, R.id.galery));
        assertTrue(activity.findViewById(R.id.startAppBanner).isShown());
        assertTrue(activity.findViewById(R.id.ads).isShown());
        assertEquals("Error while loading Native Ad", text(activity, R.id.txtFreeApp));
    }

    @Test
    public void receivedNativeAdFillsTheSpotAndSendsAnImpression() {
        Bitmap icon = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        NativeAdDetails ad = new NativeAdDetails("Free app", icon);
        // loadAd reads and clears the staged ad, so staging must come before launch, and the stage
        // affects only one load.
        StartAppNativeAd.stageAd(ad);

        MainActivity activity = Start.launch();

        assertEquals("Free app", text(activity, R.id.txtFreeApp));
        assertSame(icon, shown(activity, R.id.imgFreeApp));
        assertTrue(ad.wasImpressionSent());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        // Consumed by the next loadAd; the test expects the posted onAdLoaded to lead to show(),
        // which opens an AlertDialog.
        InterstitialAd.stageFill();
        Start.launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void takenPhotoIsRewrittenAsPngAndOpenedRotated() throws Exception {
        MainActivity activity = Start.launch();
        Global global = (Global) activity.getApplication();
        Intent camera = tap(activity, R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = photoFile(camera);
        assertEquals(global.getFilePath(), photo.getParent());
        // Tapping the camera button is expected to have the media scanner scan the photo folder.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(global.getFilePath()));

        // The camera writes a 1000x900 JPEG, red on the left and blue on the right, held turned.
        Bitmap shot = Bitmap.createBitmap(1000, 900, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(shot);
        // Clipping to columns 0 through 499 before the red fill leaves columns 500 through 999
        // blue.
        canvas.clipRect(0, 0, 500, 900);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Orientation 90 means a viewer must turn the image a quarter clockwise to show it
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // Data is null because the camera writes to EXTRA_OUTPUT and returns no Uri.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForGlide(activity);

        BitmapFactory.Options png = new BitmapFactory.Options();
        BitmapFactory.decodeFile(photo.getPath(), png);
        assertEquals("image/png", png.outMimeType);
        // The 1000x900 shot is expected to come back as a 600x600 PNG, written over the same file.
        assertEquals(600, png.outWidth);
        assertEquals(600, png.outHeight);
        assertEquals(photo.getAbsolutePath(), global.getSelectedImage());
        // Turned a quarter clockwise, the red left half is on top.
        int top = global.getImage().getPixel(450, 50);
        // In a 600-pixel-high image, y = 50 lies in the top part and y = 550 in the bottom part;
        // the thresholds of 200 and 50 leave room for JPEG and scaling blur.
        int bottom = global.getImage().getPixel(150, 550);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 50);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 50);
        assertOpensSelectedImage(activity);
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsStillOpened() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, Start.launcher()).setup();
        Intent camera = tap(controller.get(), R.id.camera);
        File photo = photoFile(camera);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // recreate() replaces the MainActivity instance, and the result goes to the new one, so
        // the pending photo path has to outlive the first instance.
        MainActivity activity = controller.recreate().get();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForGlide(activity);

        assertEquals(photo.getAbsolutePath(), ((Global) activity.getApplication()).getSelectedImage());
        assertOpensSelectedImage(activity);
    }

    @Test
    public void emptyCameraFileIsNotRewrittenAndOpensNothing() throws Exception {
        MainActivity activity = Start.launch();
        Intent camera = tap(activity, R.id.camera);
        File photo = photoFile(camera);
        // Writes a zero-length file, as a camera that saved nothing would.
        new FileOutputStream(photo).close();

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForGlide(activity);

        // A length still at 0 shows the file was not rewritten as PNG.
        assertEquals(0, photo.length());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedMediaStoreImageIsOpenedUnrotated() throws Exception {
        // The picture lives in the cache directory, outside the photo folder, so its path can come
        // only from the provider's _data column.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        media.data = picture.getPath();
        MainActivity activity = Start.launch();
        Global global = (Global) activity.getApplication();
        Intent chooser = tap(activity, R.id.galery);
        // The gallery button starts a chooser that wraps the ACTION_PICK intent, so the result is
        // delivered against the chooser.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The provider ignores the Uri, so the id 7 is arbitrary.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        waitForGlide(activity);

        assertEquals(picture.getAbsolutePath(), global.getSelectedImage());
        // The size stays 300x200: a picked image is expected to be neither rotated nor scaled to
        // 600x600.
        assertEquals(300, global.getImage().getWidth());
        assertEquals(200, global.getImage().getHeight());
        assertOpensSelectedImage(activity);
    }

    @Test
    public void cancelledCameraOrGalleryStaysOnTheMainScreen() {
        MainActivity activity = Start.launch();
        shadowOf(activity).receiveResult(tap(activity, R.id.camera), Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(tap(activity, R.id.galery), Activity.RESULT_CANCELED, null);

        // Null because tap consumed both intents and nothing further was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void selectedImageScreenShowsGlobalsBitmap() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ((Global) RuntimeEnvironment.getApplication()).setImage(picture);

        SelectedImageActivity screen = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();

        // Compared by identity, so the screen must show this exact Bitmap object.
        assertSame(picture, shown(screen, R.id.selectedImage));
    }
}
