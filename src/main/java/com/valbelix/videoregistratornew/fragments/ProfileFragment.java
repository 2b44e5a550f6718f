/*
 * Shows the signed-in Google account's name, email and Drive free space with a storage-usage bar,
 * and lets the user toggle recording and SOS options that are stored through Config. onCreateView
 * first fills the views from cached preferences, then, when a network is up, fetches the Drive
 * About record on a background task and refreshes the views through showGoogleDriveInfo, or opens
 * Drive's consent screen. Logout is a chain of callbacks: tryLogoutServer gets the Firebase
 * instance token, logoutServer sends it to the backend, and a reply with a body wipes local data
 * before signOutGoogleClear signs out of Google, revokes access, opens GoogleDriveActivity and
 * finishes the host. mLogoutHost is set at the start of that chain and is read by every later
 * step.
 */
package com.valbelix.videoregistratornew.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.About;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.activity.AdvancedSettingsActivity;
import com.valbelix.videoregistratornew.activity.EditProfileActivity;
import com.valbelix.videoregistratornew.activity.GoogleDriveActivity;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.FragmentProfileBinding;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.service.ShakeItService;
import com.valbelix.videoregistratornew.service.UploadVideoService;
import com.valbelix.videoregistratornew.utils.Util;
import com.valbelix.videoregistratornew.utils.databinding.GoogleAvatar;

import io.realm.Realm;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Request code passed with the Drive consent intent from the background fetch.
     */
    private static final int REQUEST_AUTHORIZATION = 1111;
    public static final String TAG = ProfileFragment.class.getName();
    private TextView mUserName;
    private TextView mEmail;
    private TextView mSizeFree;
    private ProgressBar mCloudSpaceIndicator;
    private View rootView;
    private GoogleApiClient mGoogleApiClientForSignIn;
    /**
     * The screen the logout was asked from. The logout's answers can come after the user left this
     * tab, which detaches the fragment (getActivity() is then null), and still need it.
     */
    private Activity mLogoutHost;
    /**
     * Drive About result, written on the AsyncTask's worker thread and read by
     * showGoogleDriveInfo; once it is non-null, a later onCreateView on the same instance skips
     * the network fetch.
     */
    private About mAbout;
    private CheckBox showWidgetOnLockscreenCheckbox;
    private CheckBox recordInBackgroundCheckbox;
    /**
     * Bound to the same rootView as the findViewById lookups; used only for the SOS-on-shake
     * checkbox and the avatar.
     */
    FragmentProfileBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the fragment container does not set the root's layout
        // params.
        rootView = inflater.inflate(R.layout.fragment_profile, null);
        binding = DataBindingUtil.bind(rootView);

        mUserName = (TextView) rootView.findViewById(R.id.googleDriveUserName);
        mEmail = (TextView) rootView.findViewById(R.id.googleDriveUserMail);
        mSizeFree = (TextView) rootView.findViewById(R.id.googleDriveSize);

        ImageView outGoogleDriveButton = (ImageView) rootView.findViewById(R.id.outGoogleDriveButton);
        mCloudSpaceIndicator = (ProgressBar) rootView.findViewById(R.id.cloud_space_usage_indicator);
        TextView changeVideoSettingsText = (TextView) rootView.findViewById(R.id.change_video_settings_text);
        TextView editProfileName = (TextView) rootView.findViewById(R.id.edit_profile_name);
        showWidgetOnLockscreenCheckbox = rootView.findViewById(R.id.widget_on_lock_screen);
        recordInBackgroundCheckbox = rootView.findViewById(R.id.record_in_background);

        // Everything below starts from locally stored values, so the screen has content before the
        // Drive request returns, or when there is no network at all.
        recordInBackgroundCheckbox.setChecked(Config.getRecordInBackground());
        mUserName.setText(Util.getGoogleUserNameFromPrefs());
        mEmail.setText(Util.getUserEmailFromPrefs());
        mSizeFree.setText(String.format(getString(R.string.free_space), Util.getDriveFreeSpace()));

        if (mCloudSpaceIndicator != null) {
            // Cached free space in GB against a fixed 15 GB maximum: 12.4 free casts to 12, giving
            // leftDrive 3 and a bar at 3 of 15; 15 or more free makes leftDrive 0 or less, and the
            // bar is held at 1 so it never looks empty.
            final int leftDrive = 15 - (int) Util.getDriveFreeSpace();
            mCloudSpaceIndicator.setMax(15);
            if (leftDrive < 1) {
                mCloudSpaceIndicator.setProgress(1);
            } else {
                mCloudSpaceIndicator.setProgress(leftDrive);
            }
        }

        // Only the online branch fetches Drive data and wires the logout button; offline, the
        // button is hidden and the email line shows a notice.
        if (isInternetAvailable()) {
            if (mAbout != null) {
                showGoogleDriveInfo();
            } else {
                // doInBackground stores its result in mAbout and returns null, so onPostExecute
                // checks the field rather than its parameter.
                new AsyncTask<Void, Void, About>() {
                    // The consent screen Drive asks for, started from onPostExecute on the main thread.
                    private Intent consentIntent;

                    @Override
                    protected About doInBackground(Void... voids) {

                        try {
                            // The fields mask limits the response to the user and the storage
                            // quota, the only parts that are read later.
                            mAbout = GoogleServiceHelper.getDriveService().about().get()
                                    .setFields("user, storageQuota")
                                    .execute();
                            Log.i(TAG, "Current user name: " + mAbout.getUser().getDisplayName());
                            Log.i(TAG, "Total quota (bytes): " + mAbout.getStorageQuota().getLimit());
                            Log.i(TAG, "Used quota (bytes): " + mAbout.getStorageQuota().getUsage());

                        } catch (UserRecoverableAuthIOException e) {
                            // UserRecoverableAuthIOException extends IOException, so it has to be
                            // caught first; the intent is kept for onPostExecute because an
                            // activity can only be started from the main thread.
                            consentIntent = e.getIntent();
                        } catch (IOException e) {
                            Log.i(TAG, "An error occurred: " + e);
                        } catch (
                                IllegalArgumentException e) {
                            // On this path mAbout stays null, so nothing is shown and no consent
                            // screen opens.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(About about) {
                        if (mAbout != null) {
                            showGoogleDriveInfo();
                        } else if (consentIntent != null && isAdded()) {
                            startActivityForResult(consentIntent, REQUEST_AUTHORIZATION);
                        }
                    }

                }.execute();
            }


            outGoogleDriveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Logout starts only from this button, and only while online.
                    tryLogoutServer();
                }
            });


        } else {
            // Offline layout: the email line is turned into a centred notice, and the storage
            // widgets are hidden.
            outGoogleDriveButton.setVisibility(View.INVISIBLE);
            mEmail.setText(R.string.not_connected);
            mEmail.setTextColor(getResources().getColor(R.color.file_path));
            mEmail.setGravity(Gravity.CENTER);
            mEmail.setPadding(20, 0, 20, 0);
            mSizeFree.setVisibility(View.INVISIBLE);
            mCloudSpaceIndicator.setVisibility(View.INVISIBLE);
        }


        editProfileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
            }
        });

        changeVideoSettingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AdvancedSettingsActivity.class);
                startActivity(intent);
            }
        });


        recordInBackgroundCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Config.setRecordInBackground(isChecked);

            }
        });

        showWidgetOnLockscreenCheckbox.setChecked(Config.getShowWidgetOnLockScreen());

        showWidgetOnLockscreenCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Config.setShowWidgetOnLockScreen(isChecked);
                // Toggling the lock-screen widget either way also ticks record-in-background,
                // which fires that checkbox's listener and stores true in Config.
                recordInBackgroundCheckbox.setChecked(true);
            }
        });

        binding.sosOnShake.setChecked(Config.getSosOnShake());
        binding.sosOnShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag and the ShakeItService state are changed together, so the
                // service follows the checkbox.
                Config.setSosOnShake(isChecked);
                if (isChecked) {
                    ShakeItService.start(getActivity());
                } else {
                    ShakeItService.stop(getActivity());
                }
            }
        });


        rootView.findViewById(R.id.buttonGoToWebSite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://dashcam-site.example");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);
            }
        });

        // The avatar is looked up from the cached email, not from the Drive user returned later.
        GoogleAvatar.bindAvatarToImageView(binding.avatar, Util.getUserEmailFromPrefs(), getResources().getDrawable(R.drawable.avatar_placeholder_large));
        return rootView;
    }

    /**
     * Updates the views and the cached free space from mAbout. It returns without any change if
     * the fragment is detached, hidden or has no activity, because getString and the view updates
     * need an attached, visible fragment; in that case the cached value is not saved either.
     */
    private void showGoogleDriveInfo() {

        if (isDetached()) {
            return;
        }

        if (isHidden()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        double drive = mAbout.getStorageQuota().getLimit();
        double used = mAbout.getStorageQuota().getUsage();

        double freeSpace = drive - used;
        // Divides by 2^30 bytes per GB: a limit of 16106127360 and a usage of 3221225472 give 12.0
        // GB free.
        freeSpace /= 1073741824;

        mSizeFree.setText(String.format(getString(R.string.free_space), freeSpace));
        // Cached so that the next offline onCreateView shows the last known value.
        Util.saveDriveFreeSpace((float) freeSpace);
        mEmail.setText(mAbout.getUser().getEmailAddress());
        if (mCloudSpaceIndicator != null) {
            // Usage and limit are truncated to whole GB, so the bar moves in 1 GB steps.
            int intUsed = (int) (used / 1073741824);
            int intDrive = (int) (drive / 1073741824);
            mCloudSpaceIndicator.setMax(intDrive);

            // Show at least a tenth of the bar so low usage is still visible
            if (intUsed < intDrive / 10) {
                mCloudSpaceIndicator.setProgress(intDrive / 10);
            } else {
                mCloudSpaceIndicator.setProgress(intUsed);
            }
        }
    }

    /**
     * Resets the notFirst flag, clears every default preference, marks the device token as unsent
     * and drops Drive data, then connects a sign-in client. The sign-out and revoke calls can run
     * only after onConnected, so the screen change waits for both results, or for a connection
     * problem.
     */
    private void signOutGoogleClear() {

        SharedPreferences.Editor editor = mLogoutHost.getSharedPreferences("notFirst", Context.MODE_PRIVATE).edit();
        editor.putBoolean("notFirst", false);
        editor.apply();
        SharedPreferences.Editor sharedEditor = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance().getApplicationContext()).edit();
        sharedEditor.clear();
        sharedEditor.apply();
        Util.firebaseDeviceTokenChanged(false);
        GoogleServiceHelper.clearDriveServiceData();
        // The logout's screen: the sign-out callbacks run later, when getContext() may return null.
        final Context context = mLogoutHost;
        // The client is stored in a field because the nested callbacks call signOut, revokeAccess
        // and disconnect on that same instance.
        mGoogleApiClientForSignIn = new GoogleApiClient.Builder(mLogoutHost, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClientForSignIn).setResultCallback(
                        new ResultCallback<Status>() {

                            @Override
                            public void onResult(@NonNull Status status) {

                                Auth.GoogleSignInApi.revokeAccess(mGoogleApiClientForSignIn).setResultCallback(
                                        new ResultCallback<Status>() {

                                            @Override
                                            public void onResult(@NonNull Status status) {

                                                // Runs only after revokeAccess has reported back;
                                                // the local data was already cleared before the
                                                // client connected.
                                                mGoogleApiClientForSignIn.disconnect();
                                                Intent intent = new Intent(context, GoogleDriveActivity.class);
                                                context.startActivity(intent);
                                                // The Handler posts to the looper of the thread that
                                                // delivers this result.
                                                Handler handler = new Handler();
                                                // The host is finished 500 ms after the new screen
                                                // starts.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mLogoutHost.finish();
                                                    }
                                                }, 500);
                                            }

                                        }
                                );
                            }

                        });
            }

            @Override
            public void onConnectionSuspended(int i) {
                try {
                    // If the connection is suspended, sign-out and revoke are skipped and the user
                    // is sent straight to the sign-in screen; exceptions are only logged.
                    Intent intent = new Intent(mLogoutHost, GoogleDriveActivity.class);
                    mLogoutHost.startActivity(intent);
                    mLogoutHost.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                // The same shortcut applies when connecting fails: no Google sign-out takes place,
                // but local data is already gone.
                Intent intent = new Intent(mLogoutHost, GoogleDriveActivity.class);
                mLogoutHost.startActivity(intent);
                mLogoutHost.finish();
            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API).build();
        mGoogleApiClientForSignIn.connect();
    }


    /**
     * Entry point of logout. Offline it only shows a toast; online it fetches the instance token
     * and passes it on to logoutServer.
     */
    private void tryLogoutServer() {
        if (!isInternetAvailable()) {
            showMessage(getString(R.string.text_check_internet_connection));
        } else {
            // Captured before any asynchronous step so that the later callbacks still have a
            // screen after the fragment detaches.
            mLogoutHost = getActivity();
            // The listener is scoped to the activity, so it is removed if the activity stops
            // before the token arrives, and logout then goes no further.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken", "device token received");
                    logoutServer(newToken);
                }
            });
        }
    }

    /**
     * Only a response with a body counts as success; Retrofit gives a null body for non-2xx
     * replies, so those show the retry message. The upload service is stopped before the Realm
     * data it may use is deleted, and the credential is reset before signOutGoogleClear.
     */
    private void logoutServer(String deviceToken) {
        ApiClient.getService().logoutServer(deviceToken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "logoutServer-onResponse");
                if (response.body() != null) {
                    mLogoutHost.stopService(new Intent(mLogoutHost, UploadVideoService.class));
                    Realm db = Realm.getDefaultInstance();
                    // Skips the write transaction when there is nothing to delete.
                    if (!db.isEmpty()) {

                        db.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                realm.deleteAll();
                            }
                        });
                    }
                    // Closes the Realm instance opened above, whether or not anything was deleted.
                    db.close();

                    GoogleServiceHelper.resetCredential();
                    signOutGoogleClear();
                    StorageManager.getInstance().deleteAll();
                } else {
                    showMessage(mLogoutHost.getString(R.string.something_wrong_try_again));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(TAG, "logoutServer-onFailure");
                t.printStackTrace();
                // Network or conversion errors leave every piece of local data in place, so the
                // user can try again.
                showMessage(mLogoutHost.getString(R.string.something_wrong_try_again));
            }
        });
    }

    /**
     * Returns false when there is no active network and true while a network is still connecting.
     * Calls getActivity(), so the fragment must be attached.
     */
    protected boolean isInternetAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        if (netInfo == null) {
            return false;
        }

        return netInfo.isConnectedOrConnecting();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the name from preferences again each time the fragment starts, so a change saved
        // while another screen was in front shows on return.
        mUserName.setText(Util.getGoogleUserNameFromPrefs());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Any exception from the toast is caught and printed, so a detached fragment cannot crash a
     * late callback here.
     */
    public void showMessage(String message) {
        try {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
