/*
 * Full-screen promotion for one app, taken from MainActivity's static moreFullImage and
 * moreFullLink. Picasso loads the image. Tapping the image opens the store app for the link's id,
 * or the web link when there is no store app, and the close button finishes the activity.
 */
package com.evrovio.hindiapps.haircaretips.india;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class MoreApp_Full extends AppCompatActivity {

    private Button btnClose;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app__full);

        imageView = (ImageView) findViewById(R.id.ivMoreFull);
        btnClose = (Button) findViewById(R.id.btnCloseActivity);

        // Reads the static field at creation, so it shows whichever entry the JSON callback stored
        // last.
        Picasso.with(this).load(MainActivity.moreFullImage).into(imageView);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uri.parse(MainActivity.moreFullLink).getQueryParameter("id")));
                    startActivity(intentPlayStore);
                } catch (ActivityNotFoundException e) {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.moreFullLink));
                    startActivity(intentWebPlayStore);
                }
            }
        });
    }
}
