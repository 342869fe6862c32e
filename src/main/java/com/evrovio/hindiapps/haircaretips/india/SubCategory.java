/*
 * Shows one tip by filling the layout's title and body text views from the starting intent's
 * "title" and "info" string extras. A missing extra gives null, which TextView shows as empty
 * text.
 */
package com.evrovio.hindiapps.haircaretips.india;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class SubCategory extends AppCompatActivity {

    private TextView tvTitle, tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvInfo = (TextView) findViewById(R.id.tv_info);

        tvTitle.setText(getIntent().getStringExtra("title"));
        tvInfo.setText(getIntent().getStringExtra("info"));
    }
}
