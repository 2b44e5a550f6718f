/*
 * Shows the SOS watcher invites the user has sent, loaded from the API into a RecyclerView, with
 * an add-contact panel that slides off the bottom of the screen when scrolling down and back when
 * scrolling up. Unlike the incoming list, this fragment stays on the event bus from onCreate to
 * onDestroy, so accept/decline and user-deleted events reload the list even while the fragment is
 * stopped. Every reload follows the same order, whether it comes from a swipe, an event or a
 * successful add-contact result. It is skipped if the adapter's initial-load flag shows a fetch in
 * progress; otherwise it clears the list, restores the panel and fetches.
 */
package com.valbelix.videoregistratornew.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.activity.AddNewContactActivity;
import com.valbelix.videoregistratornew.adapters.SosOutgoingWatchersAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.NewInviteAcceptOrDeclineEvent;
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

public class SosOutgoingFragment extends Fragment {

	private static final long ANIM_ADD_CONTACT_LAYOUT_APPEAR_DURATION = 300;
	private static final String TAG = MatesVideosFragment.class.getSimpleName();
	/**
	 * Request code passed to startActivityForResult for the add-contact screen, and matched again
	 * in onActivityResult.
	 */
	public static final int ADD_NEW_WATCHER_CODE = 3;

	private View rootView;
	private List<WatcherInvite> mWatcherInviteList;
	private SwipeRefreshLayout mSwipeRefresh;
	private SosOutgoingWatchersAdapter mSosOutgoingWatchersAdapter;

	private LinearLayout mAddContactLayout;
	/**
	 * Holds the panel's target state, not the animation's progress. It flips as soon as an
	 * animation starts, so repeated scroll callbacks in one direction start at most one animation.
	 */
	private boolean isAddContactLayoutVisible = true;
	/**
	 * Window height in pixels, read once in initViews. It is used as the slide distance that
	 * pushes the panel off screen.
	 */
	protected float mScreenHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate to pair with the unregister in onDestroy. EventBus throws if the
        // same subscriber registers twice, so registration must not also be added to onStart.
        EventBus.getDefault().register(this);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sos_outgoing, container,
				false);

		initViews(rootView);
		// A null or empty list triggers a request. Otherwise the previous response is shown again
		// without a network call.
		if(mWatcherInviteList == null || mWatcherInviteList.size() <= 0) {
			mSosOutgoingWatchersAdapter.clear();
			loadOutgoingSosWatchers();
		}
		else {
			mSosOutgoingWatchersAdapter.addItems(mWatcherInviteList);
			mSosOutgoingWatchersAdapter.disableLoadMore();
		}
		return rootView;
	}

	private void initViews(View view) {
		mSwipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_to_refresh);
		mAddContactLayout = (LinearLayout) view.findViewById(R.id.add_new_contact_layout);
		// Set up the list of outgoing invites
		RecyclerView lv = (RecyclerView) view
				.findViewById(R.id.sos_outgoing_list);
        lv.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
		// Initialize our adapter
		mSosOutgoingWatchersAdapter = new SosOutgoingWatchersAdapter(
				getActivity());
		mSosOutgoingWatchersAdapter.setInitialLoadLayoutId(R.layout.progress_init_load_layout);
        mSosOutgoingWatchersAdapter.setEmptyStateLayoutId(R.layout.fragment_sos_outgoing_empty_state);
        mSosOutgoingWatchersAdapter.setLoadMoreLayoutId(R.layout.progress_load_more_layout);
        lv.setAdapter(mSosOutgoingWatchersAdapter);

		mSwipeRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (mSosOutgoingWatchersAdapter.isShowInitialLoad()) {
							mSwipeRefresh.setRefreshing(false);
							return;
						} else {
			                // The spinner is toggled around the clear, and the adapter's
			                // initial-load layout then shows progress while the request runs.
			                mSwipeRefresh.setRefreshing(true);
			                mSosOutgoingWatchersAdapter.clear();
			                mSwipeRefresh.setRefreshing(false);

			                // The list is about to be emptied, which leaves nothing to scroll, so
			                // the panel is brought back first.
			                showAddContactLayout();

			                // Load new data
			                loadOutgoingSosWatchers();
						}
						
					}
				});

		lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d(TAG, "dx=" + dx + " dy=" + dy);
                // dy is positive when the content moves toward its end, which hides the panel. Any
                // other value shows it, including the 0,0 call that RecyclerView makes after
                // layout changes.
                if(dy > 0){
                    hideAddContactLayout();
                }
                else{
                    showAddContactLayout();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Log.d(TAG, "newState=" + newState);
                // Applies only to short lists, with at most six adapter items, where there may be
                // too little content for onScrolled to report movement. The only state above
                // DRAGGING (1) is SETTLING (2), so a fling on a short list toggles the panel.
                if(mSosOutgoingWatchersAdapter.getItemCount() <= 6 &&
                        newState > RecyclerView.SCROLL_STATE_DRAGGING) {
                    // hide or show the add contact panel
                    if(isAddContactLayoutVisible){
                        hideAddContactLayout();
                    }
                    else{
                        showAddContactLayout();
                    }
                }
            }
        });

        view.findViewById(R.id.add_new_contact_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddNewContactActivity.class);
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent, ADD_NEW_WATCHER_CODE);
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Needs the fragment to be attached, because getActivity is dereferenced. That holds here,
        // since initViews runs from onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenHeight = displaymetrics.heightPixels;
	}

	protected void loadOutgoingSosWatchers() {
	    // Marks the adapter busy. The swipe listener, the event handlers and onActivityResult all
	    // skip their reload while this flag is set.
	    mSosOutgoingWatchersAdapter.setShowInitialLoad(true);

        ApiClient.getService().getOutgoingInvites().enqueue(new Callback<List<WatcherInvite>>() {
            @Override
            public void onResponse(Call<List<WatcherInvite>> call,
                                   Response<List<WatcherInvite>> response) {
                Log.d(TAG, "onResponse=" + call.toString());
                mSosOutgoingWatchersAdapter.setShowInitialLoad(false);

                // A non-2xx response has a null body. The list is then left empty, and no error
                // message is shown.
                if (response != null && response.body() != null) {
                    mWatcherInviteList = response.body();
                    mSosOutgoingWatchersAdapter.addItems(mWatcherInviteList);
                    mSosOutgoingWatchersAdapter.disableLoadMore();
                }
            }

            @Override
            public void onFailure(Call<List<WatcherInvite>> call, Throwable t) {
                Log.d(TAG, "onFailure " + t.toString());
                mSosOutgoingWatchersAdapter.setShowInitialLoad(false);

                // When connected, the throwable text is appended to the generic message. The text
                // comes from the application, since this fragment may be detached by now.
                if (isInternetAvailable())
                    showMessage(ThisApplication.getInstance().getString(R.string.something_wrong_try_again) + t.toString());
                else
                    showMessage(ThisApplication.getInstance().getString(R.string.text_check_internet_connection));
            }
        });
	}

	private void showAddContactLayout(){
		if(isAddContactLayoutVisible == false) {
	    	// Slides from the hidden offset back to 0. For example, a 1920 px screen and a 200 px
	    	// panel give a starting translationY of 1720.
	    	ObjectAnimator animator = ObjectAnimator.ofFloat(mAddContactLayout, "translationY", mScreenHeight - mAddContactLayout.getHeight(), 0);
	        animator.setInterpolator(new DecelerateInterpolator());
	        animator.setDuration(ANIM_ADD_CONTACT_LAYOUT_APPEAR_DURATION);
	        animator.start();
	        isAddContactLayoutVisible = true;
        }
    }

    private void hideAddContactLayout(){
    	if(isAddContactLayoutVisible){
    		// The reverse of showAddContactLayout, with an accelerating curve. getHeight is 0
    		// before the first layout pass, and then the full screen height is used as the offset.
    		ObjectAnimator animator = ObjectAnimator.ofFloat(mAddContactLayout, "translationY", 0, mScreenHeight - mAddContactLayout.getHeight());
            animator.setDuration(ANIM_ADD_CONTACT_LAYOUT_APPEAR_DURATION);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            isAddContactLayoutVisible = false;
        }
    }


    private void showMessage(String message) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}
	
    /**
     * A network that is still connecting counts as available, which selects the generic message
     * with the error text appended.
     */
    private boolean isInternetAvailable(){
    	ConnectivityManager cm = (ConnectivityManager) ThisApplication.getInstance().getApplicationContext().getSystemService(
  		      Context.CONNECTIVITY_SERVICE);
  		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
  		return (activeNetwork != null &&
	                activeNetwork.isConnectedOrConnecting());
    }

	/**
	 * Resets the stored accept/decline count and posts a zero-count event. It returns early when
	 * no list has loaded yet or the count is already zero. The posted event also reaches this
	 * fragment's own subscriber, which reloads the list.
	 */
	private void checkForAcceptDeclineInvites() {
		if(mWatcherInviteList == null)
			return;
		
		if(Util.getAcceptOrDeclineInvitesCount() == 0)
			return;
		
		Util.saveAcceptOrDeclineInvitesCount(0);
		EventBus.getDefault().post(new NewInviteAcceptOrDeclineEvent(0));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewInviteAcceptOrDeclineEvent event) {
        // Dropped while a fetch is running. Otherwise the list is cleared, the panel restored and
        // the invites fetched again.
        if (mSosOutgoingWatchersAdapter.isShowInitialLoad())
            return;

        // Update list of outgoing invites
        mSosOutgoingWatchersAdapter.clear();
        mSwipeRefresh.setRefreshing(false);
        showAddContactLayout();
        loadOutgoingSosWatchers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDeletedEvent event) {
        if (mSosOutgoingWatchersAdapter.isShowInitialLoad())
            return;

        // Update list of outgoing invites
        mSosOutgoingWatchersAdapter.clear();
        mSwipeRefresh.setRefreshing(false);
        showAddContactLayout();
        loadOutgoingSosWatchers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on, so a cancelled add-contact screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_NEW_WATCHER_CODE:
                    // If a fetch is already running, the result is dropped instead of causing a
                    // reload after that fetch.
                    if (mSosOutgoingWatchersAdapter.isShowInitialLoad())
                        return;

                    // Update list of outgoing invites
                    mSosOutgoingWatchersAdapter.clear();
                    mSwipeRefresh.setRefreshing(false);
                    showAddContactLayout();
                    loadOutgoingSosWatchers();
                    break;
            }
        }
    }

}
