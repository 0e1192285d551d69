/*
 * Supplies a fixed three pages to a ViewPager, each built by GuideFragment.newInstance with its
 * page index 0, 1 or 2.
 */
package belbenor.easytouch.easytouch.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import belbenor.easytouch.fragnments.GuideFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuideFragment.newInstance(position);

    }

    @Override
    public int getCount() {
        return 3;
    }
}
