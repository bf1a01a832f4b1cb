/*
 * Adapts a ViewPager to framework fragments. instantiateItem and destroyItem queue add, attach and
 * detach steps in one shared transaction, which finishUpdate commits and executes at the end of
 * each pager update. The pager must call startUpdate, then the item calls, then finishUpdate, so
 * that the transaction opened lazily by the first item call is closed. setPrimaryItem moves the
 * menu and the user-visible hint to the page on screen.
 */
package pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are {@link Fragment}s. Each page's fragment is added to the pager's
 * container once, tagged by the pager's id and the page's position, and is only detached when it
 * leaves the pager's window, so its state is kept while the adapter lives.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Open only between the first item call of an update and finishUpdate; null otherwise.
     */
    private FragmentTransaction currentTransaction;
    /**
     * The page on screen; it is the only one with its menu and visible hint switched on.
     */
    private Fragment currentPrimaryItem;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * @param position index of the page
     * @return the page's fragment
     */
    public abstract Fragment getItem(int position);

    /**
     * @param position index of the page
     * @return identifier of the page's fragment; the position unless overridden
     */
    public long getItemId(int position) {
        // A subclass whose pages change position should return a stable id instead, because the
        // tag, and so which fragment is reused, follows this value.
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every tag and is the add target, so a pager without an id
        // could not find its fragments again.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A detached fragment keeps its tag, so it is reattached instead of rebuilt. Example:
        // pager id 42 and page 3 give the tag android:switcher:42:3.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages start hidden, and setPrimaryItem turns on the one the pager
        // shows.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment and its state in the manager but drops its view, so the next
        // instantiateItem can reattach it by tag.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // An update made after the state was saved goes through instead of throwing, but that
            // change is not saved.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            // Executing at once ensures the fragments' views exist before the pager asks
            // isViewFromObject about them.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This relies on the fragment's view already existing, which the immediate execution in
        // finishUpdate ensures.
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
