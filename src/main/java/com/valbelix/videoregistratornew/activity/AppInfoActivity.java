/*
 * Shows the app's about text, rendered from an HTML string resource with tappable links, under a
 * toolbar whose navigation acts as Back. An image button opens the project's website through a
 * view intent. Back goes through checkBackStack, which opens the main screen first when this
 * activity is the root of its task.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;

public class AppInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        initViews();
    }

    private void initViews() {
        // Toolbar
        Toolbar toolbarProfile = (Toolbar) findViewById(R.id.edit_profile_toolbar);
        if (toolbarProfile != null) {
            setSupportActionBar(toolbarProfile);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbarProfile.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        ImageView goToWebButton = (ImageView) findViewById(R.id.buttonGoToWebSite);
        IntroBookTextView infoText = (IntroBookTextView) findViewById(R.id.info_text);
        // Html.fromHtml turns the resource markup into styled text, and the LinkMovementMethod set
        // next is what makes its links respond to taps.
        infoText.setText(Html.fromHtml(getString(R.string.text_about_app_new)));
        infoText.setMovementMethod(LinkMovementMethod.getInstance());

        goToWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an http URI lets the system choose an app, usually a browser, to
                // show the page.
                Uri uri = Uri.parse("http://videoapp.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so that the main screen is started before this activity
        // finishes.
        checkBackStack();
        super.onBackPressed();
    }

    // When this screen is alone in its task (e.g. opened from a notification), go back to the
    // main screen instead of leaving the app
    private void checkBackStack() {
        if (isTaskRoot()) {
            Intent goToMainActivityIntent = new Intent();
            goToMainActivityIntent.setClass(AppInfoActivity.this, MainActivity.class);
            goToMainActivityIntent.putExtra("start_tab", 4);
            startActivity(goToMainActivityIntent);
            finish();
        }
    }
}
