/*
 * Hosts the keyboard customizing pages as four swipeable pages under a tab bar labelled Themes,
 * Font, Size and Color. The tab bar and the ViewPager are wired both ways: swiping a page selects
 * its tab, and tapping a tab moves the pager. The inner TabsPagerAdapter builds the fragment for
 * each page position. Every tab selection also shows an ad when AdManager reports one ready.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dexati.adclient.AdManager;
import com.dravilix.pink.love.keyboard.R;

public class TabsFragment extends Fragment {


    public static TabsFragment newInstance() {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The tab order must match the cases in getItem: the label at index i sits over the
        // fragment built for case i.
        tabLayout.addTab(tabLayout.newTab().setText("Themes"));
        tabLayout.addTab(tabLayout.newTab().setText("Font"));
        tabLayout.addTab(tabLayout.newTab().setText("Size"));
        tabLayout.addTab(tabLayout.newTab().setText("Color"));
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager because the pages are nested inside this fragment. The
        // page count is taken from the tabs just added, which is 4.
        final TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabsPagerAdapter);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                               @Override
                                               public void onTabSelected(TabLayout.Tab tab) {
                                                   // Moves the pager to the tapped tab. Swipes also
                                                   // select tabs through the page change listener, so
                                                   // the ad check runs on those as well.
                                                   viewPager.setCurrentItem(tab.getPosition());
                                                   if (AdManager.isAdReady(getActivity().getApplication())) {
                                                       AdManager.showAd();
                                                   }
                                               }

                                               @Override
                                               public void onTabUnselected(TabLayout.Tab tab) {

                                               }

                                               @Override
                                               public void onTabReselected(TabLayout.Tab tab) {

                                               }
                                           }

        );

        return view;
    }


    /**
     * FragmentPagerAdapter calls getItem once per position and then reuses the fragment it keeps.
     * tabCount fixes how many pages exist.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        int tabCount;

        public TabsPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * Positions 0 to 3 map to the four pages, and any other position returns null. A tabCount
         * of 4 means no other position is requested.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = ThemesFragment.newInstance();
                    break;
                case 1:
                    fragment = FontFragment.newInstance();
                    break;
                case 2:
                    fragment = FontSizeFragment.newInstance();
                    break;

                case 3:
                    fragment = FontSizeFragment2.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

    }

}
