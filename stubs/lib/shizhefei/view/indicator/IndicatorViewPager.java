// Stand-in for IndicatorViewPager of the shizhefei indicator library (see ScrollIndicatorView.java):
// keeps the tab strip and the ViewPager in step both ways, tabs and pages built from one adapter.
package shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.onItemSelectListener = viewPager::setCurrentItem;
        // Only page selection is followed here, so the bar and the tab styles jump to a tab once a
        // page settles; the library's IndicatorViewPager also tracks the page scroll offset and
        // moves them along during a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }
        });
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.pagerAdapter);
        notifyDataSetChanged();
    }

    /** Builds the tabs and pages again from the adapter. */
    public void notifyDataSetChanged() {
        adapter.pagerAdapter.notifyDataSetChanged();
        ViewGroup tabs = indicatorView.getTabs();
        View[] old = new View[tabs.getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = tabs.getChildAt(i);
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            indicatorView.addTab(adapter.getViewForTab(i, i < old.length ? old[i] : null, tabs), i);
        }
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public abstract static class IndicatorFragmentPagerAdapter {
        final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fm) {
            pagerAdapter = new FragmentPagerAdapter(fm) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
