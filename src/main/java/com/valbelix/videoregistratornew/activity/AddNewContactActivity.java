/*
 * Lets the user invite another person by email address. Tapping the send button validates the
 * address, disables the field and sends an invite request through the ApiClient service. The
 * asynchronous callback then either closes the screen with RESULT_OK or shows a toast picked from
 * the error body's "code" value. Back navigation goes through checkBackStack, so a screen opened
 * as the root of its task hands over to MainActivity instead of leaving the app.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewContactActivity extends AppCompatActivity {
    private static final String TAG = AddNewContactActivity.class.getSimpleName();

    private Toolbar mToolbar;
    private EditText mEditEmailField;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);
        initViews();
    }

    private void initViews() {
        mToolbar = findViewById(R.id.add_new_contact_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Read later by sendRequestToEmail, and disabled and re-enabled by the request callbacks.
        mEditEmailField = findViewById(R.id.edit_email);



        findViewById(R.id.send_request_to_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestToEmail();
            }
        });
    }

    /**
     * Validates the typed address, then sends it asynchronously. Only one outcome happens per
     * call: a toast and early return on bad input, or exactly one of onResponse or onFailure.
     */
    private void sendRequestToEmail() {
        String email = mEditEmailField.getText().toString();
        // An empty or pattern-failing address shows wrong_email and sends nothing. For example,
        // "name@" fails Patterns.EMAIL_ADDRESS.
        if (email.equals("")|| !isEmailValid(email)){
            showMessage(getString(R.string.wrong_email));
            return;
        }
        Call<JsonObject> call= ApiClient.getService().inviteUser(email);
        // Disabled while the request is in flight so the text can't change mid-call. Both
        // callbacks re-enable it.
        mEditEmailField.setEnabled(false);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("onResponse=", call.toString());
                // Any non-null body counts as success: the field is cleared, RESULT_OK is returned
                // to the caller and the activity finishes.
                if (response != null&& response.body() != null){
                    showMessage(getString(R.string.your_invite_was_sent) + " "+ email);
                    mEditEmailField.setText("");
                    AddNewContactActivity.this.setResult(RESULT_OK);
                    AddNewContactActivity.this.finish();

                }else if (response != null && response.errorBody() != null){
                    Gson gson = new Gson();
                    JsonObject jsonObject = null;
                    try {
                        // The error body is parsed as generic JSON. A non-object body or an
                        // unreadable stream throws into the catch below, which shows
                        // wrong_server_response.
                        jsonObject = gson.fromJson(response.errorBody().string(), JsonElement.class).getAsJsonObject();
                        if (jsonObject.get("code") != null){
                            String message= getString(R.string.wrong_server_response);
                            // Only one character of the code's JSON text picks the message. For a
                            // JSON string "3..." the text keeps its quotes, so index 1 is the
                            // value's first character. Any other character keeps
                            // wrong_server_response.
                            switch (jsonObject.get("code").toString().substring(1,2)){
                                case "1":
                                    message=getString(R.string.error_watcher_rejected_your_invite);
                                    break;
                                case "2":
                                    message=getString(R.string.error_watcher_accepted_your_invite);
                                    break;
                                case "3":
                                    message=getString(R.string.error_invitation_to_this_watcher_sent);
                                    break;
                            }
                            showMessage(message);
                        }else {
                            showMessage(getString(R.string.wrong_server_response));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(getString(R.string.wrong_server_response));
                    }

                }else {
                    showMessage(getString(R.string.wrong_server_response));
                }
                // Runs after every onResponse branch, including success, where the activity is
                // already finishing.
                mEditEmailField.setEnabled(true);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure ", t.toString());
                showMessage(getString(R.string.something_wrong_try_again));
                mEditEmailField.setEnabled(true);

            }
        });
    }

    /**
     * Matches the whole input against the platform email pattern, not just a prefix.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showMessage(String text) {
        Toast.makeText(this,text,Toast.LENGTH_LONG).show();
    }

    /**
     * checkBackStack may start MainActivity and finish first. The super call still follows in both
     * cases.
     */
    @Override
    public void onBackPressed() {
        checkBackStack();
        super.onBackPressed();
    }
    /**
     * When this screen is alone in its task (e.g. opened from a notification), MainActivity
     * opens with start_tab 3 and ACTIVE_INNER_TAB 1, and this activity finishes. onBackPressed
     * still calls super afterwards.
     */
    private  void checkBackStack(){
        if (isTaskRoot()){
        Intent monitors=new Intent();
        monitors.setClass(this, MainActivity.class);
        monitors.putExtra("start_tab", 3);
        monitors.putExtra("ACTIVE_INNER_TAB", 1);
        startActivity(monitors);
        finish();}
    }
}
