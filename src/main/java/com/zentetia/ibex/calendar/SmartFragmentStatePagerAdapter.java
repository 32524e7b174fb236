/*
 * Adds to the framework's state pager adapter a position-keyed record of the fragments currently
 * alive, so callers can reach a live page by its position.
 */
package com.zentetia.ibex.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    // SparseArray compared to hashmap is more memory efficient
    // DS that maps integers to objects
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after the superclass returns the fragment, whether it was newly created or
        // restored.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // Dropped before the superclass destroys it, so a lookup never returns a destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position){
        // Returns null for a position whose fragment is not currently instantiated.
        return  registeredFragments.get(position);
    }
}
