/*
 * Hosts the app's main screen as five bottom tabs, each swapping one fragment into the TabHost
 * content area, and keeps tab badges, a push token and background recording in step with it.
 * onCreate builds the tabs and a fragment list whose order (record, library, mass media, SOS,
 * profile) must match the tab order, because the tab listener and handleIntent index that list by
 * position. handleIntent picks the start tab and inner tab from intent extras and redraws badge
 * counts, and onResume may then schedule a recording on the record fragment. EventBus is
 * registered between onStart and onStop, and its invite and SOS events update badges drawn inside
 * the tab views.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;
import com.valbelix.videoregistratornew.fragments.MassMediaFragment;
import com.valbelix.videoregistratornew.fragments.ProfileFragment;
import com.valbelix.videoregistratornew.fragments.SosFragmentTabs;
import com.valbelix.videoregistratornew.fragments.VideoFragmentTabs;
import com.valbelix.videoregistratornew.helpers.AudioHelper;
import com.valbelix.videoregistratornew.helpers.NewInviteAcceptOrDeclineEvent;
import com.valbelix.videoregistratornew.helpers.NewInviteEvent;
import com.valbelix.videoregistratornew.helpers.SosEvent;
import com.valbelix.videoregistratornew.service.BackgroundVideoRecorderService;
import com.valbelix.videoregistratornew.service.UploadVideoService;
import com.valbelix.videoregistratornew.service.UserLocationService;
import com.valbelix.videoregistratornew.utils.Util;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Tabs are added in the order of the five setupTab calls, so tab index i and fragments.get(i)
     * refer to the same screen; the tab view at each index also holds the badge views.
     */
    public TabHost mTabHost;
    /**
     * Reused for every fragment swap; each path begins a fresh transaction before calling replace
     * and commit.
     */
    private FragmentTransaction fTrans;
    /**
     * Indexed by tab position: 0 record, 1 library tabs, 2 mass media, 3 SOS tabs, 4 profile;
     * handleIntent casts entries 1 and 3 to their concrete types, so reordering breaks those
     * casts.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Kept in its own field because onResume starts recording on it and onBackPressed reads its
     * isRecording flag.
     */
    private MainVideoFragment mainVideoFragment;
    /**
     * Its alpha doubles as the recording lock: disableTabs sets 0.2, enableTabs sets 1.0, and the
     * tab listener refuses any change while alpha is not exactly 1.0.
     */
    public TabWidget tabWidget;
    /**
     * Intent extra holding the tab index to open; a missing extra means tab 0.
     */
    public static final String START_TAB = "start_tab";
    /**
     * Boolean extra that makes onResume start recording; it is removed after use so a later resume
     * of the same intent does not start again.
     */
    public static final String START_RECORD = "start_record";
    /**
     * Boolean extra read by the delayed start task and passed to startRecord, then removed.
     */
    public static final String FLASH_ON = "flash_on";

    private MixpanelAPI mMixpanel;

    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared analytics instance; its queued events are flushed in onDestroy.
        mMixpanel =
                MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");

        FirebaseCrashlytics.getInstance().log("MainActivity created");

        setContentView(R.layout.activity_main_new);

        mTabHost = findViewById(R.id.tabhost);
        // setup() has to run before any addTab because this TabHost comes from a layout rather
        // than a TabActivity.
        mTabHost.setup();

        // These empty TextViews are only what each tab's content factory returns; the visible
        // content is the fragment placed into android.R.id.tabcontent.
        View mainCamera = new TextView(this);
        View mediaGallery = new TextView(this);
        View massMedia = new TextView(this);
        View sos = new TextView(this);
        View settings = new TextView(this);

        // Each label string doubles as the tab tag that onTabChanged, createTabView and
        // handleIntent compare against, so the five strings must stay distinct.
        setupTab(mainCamera, getString(R.string.record));
        setupTab(mediaGallery, getString(R.string.library));
        setupTab(massMedia, getString(R.string.mass_media));
        setupTab(sos, getString(R.string.sos));
        setupTab(settings, getString(R.string.profile));

         tabWidget = mTabHost.getTabWidget();
        tabWidget.setDividerDrawable(R.drawable.tab_host_divider);
        tabWidget.setDividerPadding(0);

        // The list is filled after the tabs exist but before handleIntent, which reads
        // fragments.get(1) and get(3).
        mainVideoFragment = new MainVideoFragment();
        fragments.add(mainVideoFragment);
        VideoFragmentTabs videoTabs = new VideoFragmentTabs();
        fragments.add(videoTabs);
        fragments.add(new MassMediaFragment());
        SosFragmentTabs sosTabs = new SosFragmentTabs();
        fragments.add(sosTabs);
        ProfileFragment profileFragment = new ProfileFragment();
        fragments.add(profileFragment);

        // Give the background recorder time to release the camera before showing the record screen
        if(BackgroundVideoRecorderService.isRecordInBackground){
            stopVideoService();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Another start tab from the intent has its own fragment already.
                    if (mTabHost.getCurrentTab() != 0) return;
                    fTrans = getSupportFragmentManager().beginTransaction();
                    fTrans.replace(android.R.id.tabcontent, mainVideoFragment, "RECORD");
                    fTrans.commit();
                }
            }, 200);
        }else {
            // With no background recording the record fragment is shown at once.
            fTrans = getSupportFragmentManager().beginTransaction();
            fTrans.replace(android.R.id.tabcontent, mainVideoFragment, "RECORD");
            fTrans.commit();
        }
        // Runs after the first replace is committed or scheduled; selecting a non-zero tab fires
        // the tab listener, which swaps in that tab's fragment instead.
        handleIntent();
        // Asynchronous: the token arrives later through a success listener.
        trySendDeviceToken();
        FirebaseCrashlytics.getInstance().setCustomKey("email", Util.getUserEmailFromPrefs());

        // The location service started here is stopped in onDestroy.
        UserLocationService.startService();
        UploadVideoService.uploadLocalFiles(this);
    }

    /**
     * Applies the intent's START_TAB and ACTIVE_INNER_TAB extras, then redraws both badges from
     * counts stored in Util; called from onCreate and onNewIntent. Badges are only shown here,
     * never hidden, so a count that has dropped to zero keeps the badge's previous visibility.
     */
    private void handleIntent() {

        if (fragments == null) {
            return;
        }

        if (getIntent() != null) {
            // TabHost ignores an index outside 0..4 and one equal to the current tab; otherwise
            // the change listener runs and swaps the fragment before the inner tab is set below.
            mTabHost.setCurrentTab(getIntent().getIntExtra(START_TAB, 0));
            // Matching by label picks which tab fragment receives the inner index; for example
            // START_TAB 1 with ACTIVE_INNER_TAB 2 selects the library tab and its third inner tab.
            if(mTabHost.getCurrentTabTag() != null && mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.library))) {

                ((VideoFragmentTabs) fragments.get(1)).setActiveTab(getIntent().getIntExtra("ACTIVE_INNER_TAB", 0));
            }
            if(mTabHost.getCurrentTabTag() != null && mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.sos))) {

                ((SosFragmentTabs) fragments.get(3)).setActiveTab(getIntent().getIntExtra("ACTIVE_INNER_TAB", 0));
            }
        }
        // The invite badge shows the sum of both counts, e.g. 2 new invites plus an
        // accept-or-decline count of 1 displays 3.
        int newInvitesCount = Util.getNewInvitesCount();
        int acceptOrDeclineInvitesCount = Util.getAcceptOrDeclineInvitesCount();
        if (newInvitesCount > 0 || acceptOrDeclineInvitesCount > 0) {
            showNewInvitesIndicator(newInvitesCount + acceptOrDeclineInvitesCount);
        }
        if(Util.getNewSosVideosCount() > 0){
            showNewSosVideosIndicator(Util.getNewSosVideosCount());
        }
    }

    /**
     * Adds one tab whose indicator comes from createTabView and whose content factory returns the
     * given view. The change listener is set again on each call, every time with the same body, so
     * the last one set is the one in force.
     */
    private void setupTab(final View view, final String tag) {
        View tabview = this.createTabView(mTabHost.getContext(), tag);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview)
                .setContent(new TabHost.TabContentFactory() {
                    public View createTabContent(String tag) {
                        return view;
                    }
                });
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTabHost.addTab(tabSpec);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tabs are dimmed while recording; switching is not allowed then
                if(tabWidget.getAlpha() != 1.0f){
                    Toast.makeText(MainActivity.this, R.string.need_to_stop_video_record, Toast.LENGTH_SHORT).show();
                    // Selecting tab 0 re-enters this listener, where this branch runs once more
                    // and setCurrentTab(0) then returns at once because tab 0 is already current,
                    // ending the recursion without replacing the record fragment.
                    mTabHost.setCurrentTab(0);
                    return;
                }
                // Each tab id maps to a fixed fragments index and a fragment tag; an id matching
                // none of them commits an empty transaction.
                fTrans = getSupportFragmentManager().beginTransaction();
                if (tabId.equals(getString(R.string.record))) {
                    fTrans.replace(android.R.id.tabcontent, fragments.get(0), "RECORD");
                } else if (tabId.equals(getString(R.string.library))) {
                    fTrans.replace(android.R.id.tabcontent, fragments.get(1), "VIDEO");
                } else if (tabId.equals(getString(R.string.mass_media))) {
                    fTrans.replace(android.R.id.tabcontent, fragments.get(2), "MASS_MEDIA");
                } else if (tabId.equals(getString(R.string.sos))) {
                    fTrans.replace(android.R.id.tabcontent, fragments.get(3), "SOS");
                } else if (tabId.equals(getString(R.string.profile))) {
                    fTrans.replace(android.R.id.tabcontent, fragments.get(4), "PROFILE");
                }
                fTrans.commit();
            }
        });
    }

    /**
     * Inflates the shared tab layout, which also carries the badge views, and picks an icon by
     * comparing the label case-insensitively. Of the five labels passed in onCreate, only the SOS
     * one falls to the last branch, getting the info icon and zero padding.
     */
    private View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        // Shadow radius 2 with a downward offset of 2 pixels in black, behind 10sp label text.
        tv.setShadowLayer(2, 0, 2, getResources().getColor(android.R.color.black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ImageView iv = view.findViewById(R.id.imageViewTabIcon);
        if(text.equalsIgnoreCase(getString(R.string.record))){
            iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_main_tab));
        } else if (text.equalsIgnoreCase(getString(R.string.mass_media))){
            iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_mass_media_tab));
        } else if(text.equalsIgnoreCase(getString(R.string.library))){
            iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_archive_tab));
        } else  if(text.equalsIgnoreCase(getString(R.string.profile))){
            iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_tab_settings));
        }
        else{
            iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_info_tab));
            view.setPadding(0,0,0,0);
        }
        tv.setText(text);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregister in onStop, so the handlers below only receive events while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the record fragment reports an active recording, so the activity
        // cannot close mid-recording this way.
        if (mainVideoFragment.isRecording.get()) {
            Toast.makeText(this, R.string.please_wait_until_record_stops, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while the record tab is showing finishes the activity, so returning
        // recreates it and runs onCreate again; on other tabs the instance survives.
        if (mTabHost.getCurrentTab() == 0){
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("MainActivity stoped");
        // Camera sound is turned back on only when no background recording is running.
        if(!BackgroundVideoRecorderService.isRecordInBackground){
            AudioHelper.enableCameraSound(this);
        }


        EventBus.getDefault().unregister(this);
    }

    /**
     * The 0.2 alpha is what onTabChanged checks, so enableTabs must restore exactly 1.0 for tab
     * switching to work again.
     */
    public void disableTabs() {
        mTabHost.setEnabled(false);
        tabWidget.setEnabled(false);
        tabWidget.setAlpha(0.2f);
    }

    public void enableTabs() {
        mTabHost.setEnabled(true);
        tabWidget.setEnabled(true);
        tabWidget.setAlpha(1.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("MainActivity resumed");
        // Captured before stopService so the delay chosen below still knows whether a background
        // recording was running.
        boolean isRecordInBackground = BackgroundVideoRecorderService.isRecordInBackground;
        if(isRecordInBackground) {
            stopService(new Intent(MainActivity.this, BackgroundVideoRecorderService.class));
        }
        // A task reopened from recents still carries its old intent extras; this flag keeps that
        // old START_RECORD from starting a fresh recording.
        boolean isLaunchedFromHistory = false;
        Intent launchIntent = getIntent();
        if(launchIntent != null){
             isLaunchedFromHistory = (launchIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        }

        if(getIntent() != null  && (getIntent().getBooleanExtra(START_RECORD, false)
                || getIntent().getBooleanExtra("START_VIDEO_SESSION_IMMEDIATELY", false)) && !isLaunchedFromHistory) {
            // A "-1" user token with no Google OAuth token opens GoogleDriveActivity and returns,
            // so no record start is scheduled on the finishing screen.
            if(Util.getUserTokenFromPrefs().equals(Util.DEFAULT_TOKEN)) {
                if (Util.getGoogleOAuthTokenFromPrefs() == null) {
                    startActivity(new Intent(this, GoogleDriveActivity.class));
                    finish();
                    return;
                }
            }
            Handler handler = new Handler();
            mTabHost.setCurrentTab(0);
            // Both start extras are removed so a later resume does not start again; FLASH_ON stays
            // until the delayed task has read it.
            getIntent().removeExtra(START_RECORD);
            getIntent().removeExtra("START_VIDEO_SESSION_IMMEDIATELY");

            // Wait longer when the background recorder still has to release the camera
            if(isRecordInBackground) {
                // 1100 ms here against 200 ms in the other branch; either way the task runs on the
                // main thread after the tab switch to 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainVideoFragment.startRecord(getIntent().getBooleanExtra(FLASH_ON, false));
                        getIntent().removeExtra(FLASH_ON);
                    }
                 }, 1100);
            }else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainVideoFragment.startRecord(getIntent().getBooleanExtra(FLASH_ON, false));
                            getIntent().removeExtra(FLASH_ON);
                        }
                    }, 200);

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FirebaseCrashlytics.getInstance().log("MainActivity on new intent");
        // setIntent makes getIntent return this intent, so both handleIntent and the onResume that
        // follows read its extras.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Stops the background recorder and, if the "screen" preferences hold rec false with a count
     * other than -1, marks the recording stopped and tells the user the video is uploading. When
     * no background recording is flagged it releases any camera the service still holds.
     */
    private void stopVideoService() {
        if (BackgroundVideoRecorderService.isRecordInBackground) {
            stopService(new Intent(MainActivity.this, BackgroundVideoRecorderService.class));
            SharedPreferences pref = getSharedPreferences("screen", Context.MODE_PRIVATE);
            // With defaults true and -1, missing entries never trigger the message.
            final boolean recStopped = pref.getBoolean("rec",true);
            final int countResume = pref.getInt("count", -1);
            if (!recStopped && countResume != -1) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("rec", true);
                // apply writes asynchronously, but the in-memory value is updated at once for
                // later reads.
                editor.apply();
                stopService(new Intent(MainActivity.this, BackgroundVideoRecorderService.class));
                Log.e("onStartMain", "onStartMain");
                Toast.makeText(this, getString(R.string.video_was_recorded_uploading_to_cloud), Toast.LENGTH_LONG).show();
            }
        } else {
            if (BackgroundVideoRecorderService.camera != null) {
                BackgroundVideoRecorderService.camera.release();
            }
        }
    }

    /**
     * Recounts from stored values instead of event data, so the badge matches Util's counts; a
     * total of zero hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewInviteEvent event) {
        int count = Util.getNewInvitesCount() + Util.getAcceptOrDeclineInvitesCount();
        Log.i(TAG, count + "");
        if(count == 0){
            hideNewInvitesIndicator();
        }
        else{
            showNewInvitesIndicator(count);
        }
    }

    /**
     * Same recount as the NewInviteEvent handler, so either event leaves the badge in the same
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewInviteAcceptOrDeclineEvent event) {
        int count = Util.getNewInvitesCount() + Util.getAcceptOrDeclineInvitesCount();
        Log.i(TAG, count + "");
        if(count == 0){
            hideNewInvitesIndicator();
        }
        else{
            showNewInvitesIndicator(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SosEvent sos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(sos.sos.getNotification().getBody());
        alertDialog.setMessage(getString(R.string.you_got_sos) + " " + sos.sos.getData().get("user_name"));

        alertDialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
        int count = Util.getNewSosVideosCount() + 1;
        Util.saveNewSosVideosCount(count);
        showNewSosVideosIndicator(count);
    }


    private void showNewInvitesIndicator(int counter) {
        // The invite badge sits on tab view 3 (SOS, where the invites are) and the SOS badge on
        // tab view 1; both use the same indicator ids from tabs_bg.
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(3);
        // The lookup is scoped to one tab view because every tab inflates the same layout and so
        // carries the same ids.
        View indicatorView = tabView.findViewById(R.id.invite_indicator_layout);
        indicatorView.setVisibility(View.VISIBLE);
        TextView counterView = tabView.findViewById(R.id.new_invites_count);
        counterView.setText(String.valueOf(counter));
    }

    private void hideNewInvitesIndicator() {
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(3);
        View indicatorView = tabView.findViewById(R.id.invite_indicator_layout);
        // INVISIBLE keeps the badge's space in the tab layout, so the label does not shift.
        indicatorView.setVisibility(View.INVISIBLE);
    }

    private void showNewSosVideosIndicator(int counter){
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(1);
        View indicatorView = tabView.findViewById(R.id.invite_indicator_layout);
        indicatorView.setVisibility(View.VISIBLE);
        TextView counterView = tabView.findViewById(R.id.new_invites_count);
        counterView.setText(String.valueOf(counter));
    }

    /**
     * Hides only the view; the stored SOS count in Util is left as it is, so handleIntent will
     * show the badge again if that count is still above zero.
     */
    public void hideNewSosVideosIndicator() {
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(1);
        View indicatorView = tabView.findViewById(R.id.invite_indicator_layout);
        indicatorView.setVisibility(View.INVISIBLE);
    }

    private void trySendDeviceToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                        sendDeviceToken(newToken);
                    }
                });
    }

    private void sendDeviceToken(String deviceToken) {
        // Skipped while isFirebaseDeviceTokenRefresh() is true. Only a successful response calls
        // firebaseDeviceTokenChanged(true); an error code or a network failure leaves it unchanged.
        if (!Util.isFirebaseDeviceTokenRefresh()) {
            // Retrofit runs the call in the background and reports back through this callback.
            ApiClient.getService().registerPushtoken(deviceToken).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d(TAG, "sendDeviceToken-onResponse");
                    if (response.isSuccessful()) Util.firebaseDeviceTokenChanged(true);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.d(TAG, "sendDeviceToken-onFailure");
                    t.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location service started in onCreate and sends any analytics events still
        // queued.
        super.onDestroy();

        UserLocationService.stop();
        mMixpanel.flush();
    }

}
