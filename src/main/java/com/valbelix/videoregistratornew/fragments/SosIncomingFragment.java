/*
 * Shows the SOS watcher invites the user has received, fetched from the API service into a
 * RecyclerView adapter inside a swipe-to-refresh layout. When the view is created, the fragment
 * either reuses the list kept from the last successful fetch or starts a new request. The
 * adapter's initial-load flag serves as the busy marker: the refresh gesture and both event
 * handlers check it before they clear and reload. The fragment listens on the event bus only
 * between onStart and onStop, so new-invite and user-deleted events that arrive while it is
 * stopped cause no reload.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.NewInviteEvent;
import com.valbelix.videoregistratornew.helpers.UserDeletedEvent;
import com.valbelix.videoregistratornew.models.WatcherInvite;
import com.valbelix.videoregistratornew.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosIncomingFragment extends Fragment {

    private static final String TAG = MatesVideosFragment.class.getSimpleName();
    private View rootView;
    /**
     * Last list received from the server. It lives on the fragment instance, not the view, so a
     * recreated view refills the adapter from it without a network call.
     */
    private List<WatcherInvite> mSosIncomingList;

    private SwipeRefreshLayout mSwipeRefresh;
    private SosIncomingWatchersAdapter mSosIncomingWatchersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sos_incoming, container,
                false);
        initViews(rootView);
        // A null list and an empty list both trigger a fetch, so a user with zero invites gets a
        // new request every time the view is created.
        if(mSosIncomingList == null || mSosIncomingList.size() <= 0) {
            mSosIncomingWatchersAdapter.setShowInitialLoad(true);
            loadIncomingSosWatchers();
        }
        else {
            mSosIncomingWatchersAdapter.addItems(mSosIncomingList);
            // Each response carries the whole list, so there is never a further page to load.
            mSosIncomingWatchersAdapter.disableLoadMore();
        }
        return rootView;
    }

    private void initViews(View view) {
        mSwipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_to_refresh);
        // Set up the list of incoming invites
        RecyclerView lv = (RecyclerView) view
                .findViewById(R.id.sos_incoming_list);
        lv.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // Initialize our adapter
        mSosIncomingWatchersAdapter = new SosIncomingWatchersAdapter(getActivity());
        mSosIncomingWatchersAdapter.setInitialLoadLayoutId(R.layout.progress_init_load_layout);
        mSosIncomingWatchersAdapter.setEmptyStateLayoutId(R.layout.fragment_sos_incoming_empty_state);
        mSosIncomingWatchersAdapter.setLoadMoreLayoutId(R.layout.progress_load_more_layout);

        lv.setAdapter(mSosIncomingWatchersAdapter);

        mSwipeRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // While the initial-load flag is set, a fetch is already running, so the
                        // gesture only stops the spinner instead of starting a second request.
                        if (mSosIncomingWatchersAdapter.isShowInitialLoad()) {
                            mSwipeRefresh.setRefreshing(false);
                            return;
                        } else {
                            // The spinner is switched on and off around the clear. Progress is
                            // then shown by the adapter's initial-load layout, which
                            // loadIncomingSosWatchers turns on.
                            mSwipeRefresh.setRefreshing(true);
                            mSosIncomingWatchersAdapter.clear();
                            mSwipeRefresh.setRefreshing(false);
                            loadIncomingSosWatchers();
                        }

                    }
                });
    }

    protected void loadIncomingSosWatchers() {
        // Keeps the adapter marked busy until one of the callbacks runs. The refresh listener and
        // the event handlers read this flag to avoid overlapping requests.
        mSosIncomingWatchersAdapter.setShowInitialLoad(true);

        // On Android, Retrofit's enqueue runs the call in the background and delivers callbacks on
        // the main thread, so the adapter and views are only touched from the UI thread.
        ApiClient.getService().getIncomingInvites().enqueue(new Callback<List<WatcherInvite>>() {
            @Override
            public void onResponse(Call<List<WatcherInvite>> call,
                                   Response<List<WatcherInvite>> response) {
                Log.d(TAG, "onResponse=" + call.toString());
                // The flag is cleared before the body check. A non-2xx response has a null body,
                // so it leaves an empty list rather than a list stuck in loading.
                mSosIncomingWatchersAdapter.setShowInitialLoad(false);

                if (response != null && response.body() != null) {
                    // The same reference becomes the cache that onCreateView checks.
                    mSosIncomingList = response.body();
                    mSosIncomingWatchersAdapter.addItems(mSosIncomingList);
                    mSosIncomingWatchersAdapter.disableLoadMore();
                }

                checkForNewInvites();
            }

            @Override
            public void onFailure(Call<List<WatcherInvite>> call, Throwable t) {
                Log.d(TAG, "onFailure " + t.toString());
                mSosIncomingWatchersAdapter.setShowInitialLoad(false);
                // Connectivity only chooses the message text, and nothing is retried. The text comes
                // from the application, since this fragment may be detached by now.
                if (isInternetAvailable())
                    showMessage(ThisApplication.getInstance().getString(R.string.something_wrong_try_again));
                else
                    showMessage(ThisApplication.getInstance().getString(R.string.text_check_internet_connection));
            }
        });

    }

    private void showMessage(String message) {
        // A callback can finish after the fragment is detached, when getActivity returns null. The
        // toast is then simply dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ThisApplication
                .getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so that case gets the generic
        // error text instead of the connectivity hint.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so events are only handled while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        // Runs each time the fragment stops, so the saved value reflects when the incoming list
        // was last left.
        Util.saveLastIncomingOpenDatetime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewInviteEvent event) {
        // A fetch is in progress, so the event is dropped, not queued, and triggers no second
        // reload.
        if (mSosIncomingWatchersAdapter.isShowInitialLoad())
            return;

        // Update list of incoming invites
        mSosIncomingWatchersAdapter.clear();
        mSwipeRefresh.setRefreshing(false);
        loadIncomingSosWatchers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDeletedEvent event) {
        // Same handling as a new invite: drop the event during a fetch, otherwise clear the list
        // and load it again.
        if (mSosIncomingWatchersAdapter.isShowInitialLoad())
            return;

        // Update list of incoming invites
        mSosIncomingWatchersAdapter.clear();
        mSwipeRefresh.setRefreshing(false);
        loadIncomingSosWatchers();
    }

    private void checkForNewInvites() {
    }

}
