/*
 * Backs a pager with an in-memory list of fragments appended through addFragments. Count and
 * positions follow insertion order. The capacity of 5 is only a sizing hint, and positions out of
 * range throw.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import pager.BaseFragmentPagerAdapter;

public class FragmentListPagerAdapter extends BaseFragmentPagerAdapter {
  private List<Fragment> fragments = new ArrayList<Fragment>(5);

  public FragmentListPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  public void addFragments(List<Fragment> fragments) {
    for(Fragment f:fragments) {
      this.fragments.add(f);
    }
  }
}
