/*
 * Displays the bitmap held in the Global application object in the screen's single image view,
 * reading it once in onCreate, so a bitmap stored after the screen is created does not appear.
 */
package com.MelsaTec.Imo.new2017;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.MelsaTec.Imo.R;

/**
 * Shows the picture that MainActivity stored in Global.
 */
public class SelectedImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);

        Global mGlobal = (Global) getApplication();
        ((ImageView) findViewById(R.id.selectedImage)).setImageBitmap(mGlobal.getImage());
    }
}
