/*
 * Holds two video lists, the user's own and mates', in a ViewPager with tabs, and puts a count
 * badge on the mates tab when Util reports new SOS videos. The child fragments are created once
 * per instance and added to a new pager adapter each time the view is created. setActiveTab can be
 * called before or after the view exists: the position is stored and applied when the tabs are
 * built, and selected at once if they already exist. Selecting the mates tab swaps the badge for a
 * plain header and asks the mates fragment to hide its new-videos bubble.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.adapters.VideoPagerAdapter;
import com.valbelix.videoregistratornew.utils.Util;

public class VideoFragmentTabs extends Fragment {

    /**
     * Created along with this fragment, so the same child instances are reused each time the view
     * is recreated.
     */
    private final MyVideosFragment myVideosFragment = new MyVideosFragment();
    private final MatesVideosFragment myMatesVideosFragment = new MatesVideosFragment();

    /**
     * Tab index to select when the view is built. It stays 0 unless setActiveTab is called.
     */
    private int openActiveTab;
    private ViewPager pager;

    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_tabs, container, false);
        pager = (ViewPager)v.findViewById(R.id.videos_view_pager);
        // Uses the child fragment manager, so the pages follow this fragment's lifecycle.
        VideoPagerAdapter vpa = new VideoPagerAdapter(getChildFragmentManager());
        vpa.addFragment(myVideosFragment, getString(R.string.tab_my_videos_title));
        vpa.addFragment(myMatesVideosFragment, getString(R.string.tab_mates_videos_title));
        pager.setAdapter(vpa);

        tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(pager);
        // Must follow setupWithViewPager, which rebuilds the tabs from the adapter titles and
        // would discard earlier custom views.
        tabLayout.getTabAt(0).setCustomView(getTabIndicator(getActivity(), R.string.tab_my_videos_title));
        // init new sos videos tab badge
        if(Util.getNewSosVideosCount() == 0)
            tabLayout.getTabAt(1).setCustomView(getTabIndicator(getActivity(), R.string.tab_mates_videos_title));
        else
            tabLayout.getTabAt(1).setCustomView(getNewSosVideosTabIndicator(getActivity(), R.string.tab_mates_videos_title, Util.getNewSosVideosCount()));

        // Must be 0 or 1. Any other index makes getTabAt return null, and select then fails.
        tabLayout.getTabAt(openActiveTab).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 1) {
                    // clear notification badge
                    if(Util.getNewSosVideosCount() > 0) {
                        // The badge is hidden and replaced by a plain header. The count stored in
                        // Util is not reset here.
                        tabLayout.getTabAt(1).getCustomView().setVisibility(View.GONE);
                        tabLayout.getTabAt(1).setCustomView(getTabIndicator(getActivity(), R.string.tab_mates_videos_title));

                        myMatesVideosFragment.hideNewVideosBubble();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return v;
    }

    private View getTabIndicator(Context context, int title) {
        // Inflated without a parent. The tab supplies one when the view becomes its custom view.
        TextView tv = (TextView)LayoutInflater.from(context).inflate(R.layout.video_tab_header, null);
        tv.setText(title);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return tv;
    }

    private View getNewSosVideosTabIndicator(Context context, int title, int count) {
        View v = LayoutInflater.from(context).inflate(R.layout.video_tab_header_new_invite, null);

        TextView tvTitle = (TextView) v.findViewById(R.id.tab_title_text);
        tvTitle.setText(title);

        TextView tvCount = (TextView) v.findViewById(R.id.new_invites_count);
        // Appending an empty string turns the count into text. Passing an int alone would be read
        // as a string resource id.
        tvCount.setText(count + "");

        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        return v;
    }

    public void setActiveTab(int position) {
        openActiveTab = position;
        // Before onCreateView, tabLayout is null, so only the stored position takes effect. The
        // null check on getTabAt skips positions outside the two tabs.
        if(tabLayout != null && tabLayout.getTabAt(position) != null)
            tabLayout.getTabAt(position).select();
    }
}
