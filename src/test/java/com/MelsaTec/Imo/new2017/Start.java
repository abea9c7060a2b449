package com.MelsaTec.Imo.new2017;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.MelsaTec.Imo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, not a test, run by JUnitCore (README's start): Robolectric stands in for Android
 * and starts the app as a launcher does. It prints what the native-ad spot reads and saves the
 * main screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The intent a launcher sends: the manifest names the activity. */
    static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the launcher activity under the manifest's Application; its main looper runs. */
    static MainActivity launch() {
        // By the time this returns, the ad results posted to the main looper have been handled,
        // and the tests' first checks rely on that.
        return Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // Prints the failure text unless an ad was staged, because the native-ad stub reports a
        // failure.
        System.out.println("Native-ad spot: " + ((TextView) activity.findViewById(R.id.txtFreeApp)).getText());

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws unless the
        // target folder already exists.
        File png = new File("target", "main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png);
    }
}
