/*
 * Shows a start screen whose one button opens TestRecordActivity and finishes this screen, so
 * going back from the recorder does not return here.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valbelix.videoregistratornew.R;

public class HelloActivity extends Activity {
    private ImageView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_new);


        button =  (ImageView) findViewById(R.id.buttonHelloActivity);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() after startActivity removes this screen from the back stack once the
                // recorder opens.
                Intent intentRecord = new Intent(HelloActivity.this, TestRecordActivity.class);
                startActivity(intentRecord);
                finish();
            }
        });


    }
}
