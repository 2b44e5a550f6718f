/*
 * Hosts the incoming and outgoing SOS lists in a two-tab ViewPager; each tab header shows a badge
 * with an unread count read from Util. Selecting a tab hides its badge, saves its count as zero
 * and posts a zero-count event on EventBus. While the fragment is registered, between onStart and
 * onStop, its handlers take such events, read the stored counts back into the badges, and an
 * incoming-invite event also switches to tab 0. setActiveTab can be called before the view exists:
 * it stores openActiveTab, which onCreateView then selects.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.adapters.VideoPagerAdapter;
import com.valbelix.videoregistratornew.helpers.NewInviteAcceptOrDeclineEvent;
import com.valbelix.videoregistratornew.helpers.NewInviteEvent;
import com.valbelix.videoregistratornew.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SosFragmentTabs extends Fragment {

    /**
     * Both children are created once with this fragment and reused each time the view is rebuilt.
     */
    private final SosIncomingFragment mIncomingSosFragment = new SosIncomingFragment();

    private final SosOutgoingFragment mOutgoingSosFragment = new SosOutgoingFragment();

    private ViewPager pager;

    /**
     * Tab to open; 0 is incoming and 1 is outgoing, matching the addFragment order. Defaults to 0.
     */
    private int openActiveTab;

    protected TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sos_tabs, container, false);

        pager = view.findViewById(R.id.sos_view_pager);
        VideoPagerAdapter adapter = new VideoPagerAdapter(getChildFragmentManager());

        adapter.addFragment(mIncomingSosFragment, getString(R.string.tab_my_incoming_sos));
        adapter.addFragment(mOutgoingSosFragment, getString(R.string.tab_my_outgoing_sos));

        pager.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(pager);

        // Each badge starts from the count stored for its tab.
        tabLayout.getTabAt(0).setCustomView(getNewInviteTabIndicator(getActivity(), R.string.tab_my_incoming_sos, Util.getNewInvitesCount()));
        tabLayout.getTabAt(1).setCustomView(getNewInviteTabIndicator(getActivity(), R.string.tab_my_outgoing_sos, Util.getAcceptOrDeclineInvitesCount()));

        // The tab that is opened counts as read: its badge is hidden and its stored count saved as
        // zero.
        setInvitesCount(tabLayout.getTabAt(openActiveTab), 0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setInvitesCount(tab, 0);
                resetSOSIndicator(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        try {
            // getTabAt returns null for an index outside 0..1, and the catch absorbs the resulting
            // exception.
            tabLayout.getTabAt(openActiveTab).select();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs before onStart registers the fragment, so its own handlers do not receive the
        // post.
        resetSOSIndicator(openActiveTab);
        return view;
    }

    public void resetSOSIndicator(int position) {
        switch (position) {
            case 0:
                EventBus.getDefault().post(new NewInviteEvent(0));
                break;
            case 1:
                EventBus.getDefault().post(new NewInviteAcceptOrDeclineEvent(0));
                break;
        }
    }

    /**
     * A count of 0 hides the badge and saves zero for the tab's position; position 0 saves the
     * incoming count and any other position the accept-or-decline count. A nonzero count shows the
     * number. The tab needs the custom header built by getNewInviteTabIndicator.
     */
    public void setInvitesCount(TabLayout.Tab tab, int count) {
        if (tab == null)
            return;
        TextView invites = tab.getCustomView().findViewById(R.id.new_invites_count);
        if (count == 0) {
            invites.setVisibility(View.GONE);
            if (tab.getPosition() == 0) {
                Util.saveNewInvitesCount(0);
            } else {
                Util.saveAcceptOrDeclineInvitesCount(0);
            }

        } else {
            invites.setVisibility(View.VISIBLE);
            invites.setText(String.valueOf(count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewInviteEvent event) {
        // The badge uses the stored count, not a value carried by the event.
        int count = Util.getNewInvitesCount();
        Log.i("SosFragmentTabs", count + "");
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        setInvitesCount(tab, count);
        // A new incoming invite also brings tab 0 to the front.
        setActiveTab(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewInviteAcceptOrDeclineEvent event) {
        int count = Util.getAcceptOrDeclineInvitesCount();
        Log.i("SosFragmentTabs", count + "");
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        setInvitesCount(tab, count);
    }

    /**
     * Builds a tab header with its title and a badge that is hidden when the count is 0, e.g. a
     * count of 3 shows "3".
     */
    private View getNewInviteTabIndicator(Context context, int titleId, int newInvitesCount) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.video_tab_header_new_invite, null);
        TextView title = layout.findViewById(R.id.tab_title_text);
        title.setText(titleId);
        TextView invites = layout.findViewById(R.id.new_invites_count);
        invites.setText("" + newInvitesCount);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        invites.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (newInvitesCount == 0) {
            invites.setVisibility(View.GONE);
        } else {
            invites.setVisibility(View.VISIBLE);
        }

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Selects the tab when the view exists and then calls the matching child's onResume directly
     * so it refreshes; the stored index is used by the next onCreateView.
     */
    public void setActiveTab(int tab) {
        openActiveTab = tab;
        if (tabLayout != null && tabLayout.getTabAt(openActiveTab)!=null) {
            tabLayout.getTabAt(openActiveTab).select();
        }
        if(openActiveTab == 0){
            mIncomingSosFragment.onResume();
        } else {
            mOutgoingSosFragment.onResume();
        }
    }
}
