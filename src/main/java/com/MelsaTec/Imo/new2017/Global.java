package com.MelsaTec.Imo.new2017;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.MelsaTec.Imo.R;

import java.io.File;

/**
 * The app's Application. It hands the picture chosen on the main screen to the next screen.
 */
public class Global extends Application {

    /**
     * Kept for the whole process, so the pick survives the switch to SelectedImageActivity but not
     * a process restart.
     */
    String selectedImage;
    Bitmap image;

    /**
     * The folder on external storage where the app's photos go, created when missing.
     */
    public String getFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // Runs on every lookup; when the folder already exists, mkdirs does nothing.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
