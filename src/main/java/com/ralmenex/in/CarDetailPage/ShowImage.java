/*
 * Activity that, on creation, only sets the activity_show_image layout; it reads no extras and
 * looks up no views.
 */
package com.ralmenex.in.CarDetailPage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmenex.in.R;

public class ShowImage extends AppCompatActivity {

    ImageView iv_image;
    RelativeLayout rr_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_image);
    }
}
