package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implementation of {@link android.support.v4.view.PagerAdapter} that
 * represents each page as a {@link Fragment}. The state of a fragment whose
 * page is destroyed is saved, and saved states and fragments follow their
 * item ids when the data set changes.
 *
 * <p>Subclasses only need to implement {@link #getItem(int)}
 * and {@link #getCount()} to have a working adapter.
 */
public abstract class SavedStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;

    private long[] mItemIds = new long[0];
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private Fragment mCurrentPrimaryItem = null;

    /**
     * getItemId is overridable and runs here before any subclass constructor body, so an override
     * must not depend on subclass fields. These ids are the baseline for the first diff in
     * notifyDataSetChanged; with the default getItemId they are 0..count-1.
     */
    public SavedStatePagerAdapter(FragmentManager fm, int count) {
        mFragmentManager = fm;

        mItemIds = new long[count];
        for (int i = 0; i < mItemIds.length; i++) {
            mItemIds[i] = getItemId(i);
        }
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    /**
     * Return a stable, unique ID for the item at <code>position</code>. Adapters
     * should should return IDs that are stable across changes to the underlying data set. This
     * functionality will be referenced during calculation of the DataSet diff.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Moves saved states and live fragments so they follow their item ids rather than their
     * positions. For example, old ids [10, 20, 30] and new ids [30, 10] move slot 2 to slot 0 and
     * slot 0 to slot 1, and drop slot 1 because id 20 is gone.
     */
    @Override
    public void notifyDataSetChanged() {
        long[] newItemIds = new long[getCount()];
        for (int i = 0; i < newItemIds.length; i++) {
            newItemIds[i] = getItemId(i);
        }

        // When the ids are unchanged, both lists are kept as they are, but observers are still
        // notified below.
        if (!Arrays.equals(mItemIds, newItemIds)) {
            ArrayList<Fragment.SavedState> newSavedState = new ArrayList<Fragment.SavedState>();
            ArrayList<Fragment> newFragments = new ArrayList<Fragment>();

            for (int i = 0; i < mItemIds.length; i++) {
                // A negative index means the old id is not among the new ids, so its state and
                // fragment are dropped. With duplicate new ids, the first match wins.
                int newIndex = POSITION_NONE;
                for (int j = 0; j < newItemIds.length; j++) {
                    if (mItemIds[i] == newItemIds[j]) {
                        newIndex = j;
                        break;
                    }
                }

                if (newIndex >= 0) {
                    if (i < mSavedState.size()) {
                        Fragment.SavedState fss = mSavedState.get(i);
                        if (fss != null) {
                            // The new lists are padded with nulls up to the target index, so
                            // untouched slots read as "no state" or "no fragment".
                            while (newSavedState.size() <= newIndex) {
                                newSavedState.add(null);
                            }
                            newSavedState.set(newIndex, fss);
                        }
                    }

                    if (i < mFragments.size()) {
                        Fragment fragment = mFragments.get(i);
                        if (fragment != null) {
                            while (newFragments.size() <= newIndex) {
                                newFragments.add(null);
                            }
                            newFragments.set(newIndex, fragment);
                        }
                    }
                }
            }

            mItemIds = newItemIds;
            mSavedState = newSavedState;
            mFragments = newFragments;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }

        // One transaction collects every add and remove until finishUpdate commits it.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // A fresh fragment receives any saved state before it is added, so it restores from that
        // state instead of starting empty.
        Fragment fragment = getItem(position);
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // The menu stays hidden until setPrimaryItem selects this page.
        fragment.setMenuVisibility(false);
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // The slot comes from getItemPosition; POSITION_UNCHANGED (the default) means the position
        // argument. State is kept only when that index is non-negative; the fragment is removed
        // either way.
        int index = getItemPosition(object);
        if (index == POSITION_UNCHANGED) {
            index = position;
        }
        if (index >= 0) {
            while (mSavedState.size() <= index) {
                mSavedState.add(null);
            }
            mSavedState.set(index, mFragmentManager.saveFragmentInstanceState(fragment));
            mFragments.set(index, null);
        }

        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing while allowing state loss avoids an exception after the host has saved
            // its state. Executing pending transactions right away makes added fragments have
            // views before the pager matches them in isViewFromObject.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Bundle keys are "itemids", "states" and "f" plus the slot index. Empty arrays are left out,
     * and restoreState treats a missing key as empty.
     */
    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        if (mItemIds.length > 0) {
            state.putLongArray("itemids", mItemIds);
        }
        if (mSavedState.size() > 0) {
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null) {
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            mItemIds = bundle.getLongArray("itemids");
            if (mItemIds == null) {
                mItemIds = new long[0];
            }
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from the bundle alone; fragment slots not present in the
            // bundle stay null.
            mSavedState.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    mSavedState.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // Every key starting with "f" is read as a slot index, so no other key may begin
                // with "f". Integer.parseInt throws if the rest is not a number.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        mFragments.set(index, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}
