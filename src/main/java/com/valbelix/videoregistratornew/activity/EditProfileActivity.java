/*
 * Shows a form where the signed-in user edits first name, last name and notes, then sends them to
 * the server. On creation the layout is bound and the name fields are pre-filled from the Google
 * user name stored in preferences. A profile request then overwrites each field for which the
 * server returns a non-null value. updateProfile validates the fields with checkInput, sends them,
 * and on a response carrying a name saves that name back to preferences and closes the screen.
 * Back navigation, from the toolbar or the system, goes through checkBackStack so that a screen
 * opened on its own returns to MainActivity.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.ActivityEditProfileBinding;
import com.valbelix.videoregistratornew.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity{

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    /**
     * Data-binding object for the edit-profile layout; it supplies the three EditText fields and
     * carries the progress flag that updateProfile turns on and off.
     */
    private ActivityEditProfileBinding binding;

    private Toolbar mToolbar;
    private EditText mNotes;
    private EditText mUserFirstNameField;
    private EditText mUserLastNameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil both inflates the layout and returns the binding; initViews reads its
        // fields from the binding, so it must run after this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);
        // Hands this activity to the layout's binding variable so layout expressions can reach its
        // public methods.
        binding.setActivity(this);
        initViews();
    }

    private void initViews() {
        mToolbar = findViewById(R.id.edit_profile_toolbar);
        // When the layout has no toolbar, no action bar or up arrow is set up and the screen still
        // works.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The up arrow reuses the system back path, so checkBackStack also runs when
                    // the toolbar arrow is tapped.
                    onBackPressed();
                }
            });
        }
        mUserFirstNameField = binding.editProfileFirstName;
        mUserLastNameField = binding.editProfileLastName;
        mNotes = binding.editProfileNotes;

        // The locally stored name fills the fields at once, before the network request below
        // answers.
        String user_name = Util.getGoogleUserNameFromPrefs();

        if (user_name != null) {

            // The name is split on single spaces. One word goes to first name. Two words split one
            // and one. Three words put the first two in first name; for example "a b c" gives
            // first "a b" and last "c". Four words split two and two. Five or more words leave
            // both fields empty. An empty stored name yields one empty word, so first name is set
            // to "".
            String[] user_name_detail = user_name.split(" ");

            if (user_name_detail.length == 1) {
                mUserFirstNameField.setText(user_name_detail[0]);
            }

            else if (user_name_detail.length == 2) {
                mUserFirstNameField.setText(user_name_detail[0]);
                mUserLastNameField.setText(user_name_detail[1]);
            }

            else if (user_name_detail.length == 3) {
                mUserFirstNameField.setText(user_name_detail[0] + " " + user_name_detail[1]);
                mUserLastNameField.setText(user_name_detail[2]);
            }

            else if (user_name_detail.length == 4) {
                mUserFirstNameField.setText(user_name_detail[0] + " " + user_name_detail[1]);
                mUserLastNameField.setText(user_name_detail[2]+ " " + user_name_detail[3]);
            }
        }

        // Blocking dialog that stays until the profile call answers; both callbacks dismiss it.
        final ProgressDialog pd = ProgressDialog.show(this, "", getString(R.string.loading));

        Call<JsonObject> call = ApiClient.getService().getProfile();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Each server field replaces the pre-filled text only when the body exists and the
                // field is not JSON null, so a null first_name keeps the name taken from
                // preferences.
                if (response.body()!=null){
                    if (!response.body().get("notes").isJsonNull()) {
                        mNotes.setText(response.body().get("notes").getAsString());
                    }
                }
                if (response.body()!=null){
                    if (!response.body().get("first_name").isJsonNull()) {
                        mUserFirstNameField.setText(response.body().get("first_name").getAsString());
                    }
                }

                if (response.body()!=null){
                    if (!response.body().get("last_name").isJsonNull()) {
                        mUserLastNameField.setText(response.body().get("last_name").getAsString());
                    }
                }

                pd.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // If the profile cannot be loaded, the screen closes instead of showing partial
                // data.
                finish();
                pd.dismiss();
            }
        });
    }

    /**
     * The progress flag is set for the whole request and cleared on every outcome: failed
     * validation, any response, or a network failure.
     */
    public void updateProfile(){
        binding.setProgress(true);
        if(checkInput()){
            // Values are read from the fields at call time; checkInput has already rejected an
            // empty first or last name, while notes may be empty.
            Call<JsonObject> call = ApiClient.getService().updateUser(mUserFirstNameField.getText().toString(), mUserLastNameField.getText().toString(), mNotes.getText().toString());
            final ProgressDialog pd = ProgressDialog.show(this, "", getString(R.string.saving));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    pd.dismiss();

                    Log.d("onResponse=", call.toString());
                    if (response != null && response.body() != null) {
                        JsonObject jsonObject = response.body();
                        // The server's combined name replaces the stored Google user name, which
                        // initViews splits into first and last name the next time this screen
                        // opens.
                        String name = jsonObject.get("name").getAsString();

                        if (name != null) {

                            Util.saveGoogleUserNameToPrefs(name);
                            showMessage(getString(R.string.your_oko_urername_has_changed));
                            finish();

                        } else {
                            showMessage(getString(R.string.wrong_server_response));

                        }

                    } else {
                        showMessage(getString(R.string.wrong_server_response));
                    }
                    binding.setProgress(false);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    pd.dismiss();
                    Log.d("onFailure ", t.toString());
                    showMessage(getString(R.string.something_wrong_try_again));
                    binding.setProgress(false);
                }
            });
        } else {
            binding.setProgress(false);
        }



    }

    /**
     * First name is checked before last name, so with both empty only the first-name message shows
     * and focus goes there. A field holding only spaces is not empty and passes.
     */
    private boolean checkInput(){
        if(mUserFirstNameField.getText().toString().equals("")){
            showMessage(getString(R.string.first_name_required));
            mUserFirstNameField.requestFocus();
            return false;
        }
        if(mUserLastNameField.getText().toString().equals("")){
            showMessage(getString(R.string.last_name_required));
            mUserLastNameField.requestFocus();
            return false;
        }
        return true;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // When this screen is the task root, MainActivity is started before the default back
        // handling closes the screen.
        checkBackStack();
        super.onBackPressed();
    }

    /**
     * When this screen is alone in its task (e.g. opened from a notification), MainActivity is
     * opened on tab 4 before this screen closes.
     */
    private void checkBackStack() {
        if (isTaskRoot()) {
            Intent mainActivityIntent = new Intent();
            mainActivityIntent.setClass(this, MainActivity.class);
            mainActivityIntent.putExtra("start_tab", 4);
            startActivity(mainActivityIntent);
            finish();
        }

    }
}
