// Stand-in for the fingerlinks Navigator library, which is not served: only the calls the app makes,
// done as real FragmentManager transactions on the activity's support FragmentManager.
package org.fingerlinks.mobile.android.navigator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Navigator.with(activity).build().goTo(fragment, containerId)[.addToBackStack()][.tag(name)]
 * .animation().add()|.replace().commit(), and Navigator.with(activity).utils() for going back.
 */
public class Navigator {

    private final FragmentActivity activity;

    private Navigator(FragmentActivity activity) {
        this.activity = activity;
    }

    public static Navigator with(FragmentActivity activity) {
        return new Navigator(activity);
    }

    public Builder build() {
        return new Builder(activity);
    }

    public NavigatorUtils utils() {
        return new NavigatorUtils(activity);
    }

    /**
     * Collects one transaction. The back-stack entry and the fragment tag are the tag if given,
     * else the fragment's class name.
     */
    public static class Builder {

        private final FragmentActivity activity;
        private Fragment fragment;
        private int containerId;
        private boolean addToBackStack;
        private boolean replace;
        private String tag;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder goTo(Fragment fragment, int containerId) {
            this.fragment = fragment;
            this.containerId = containerId;
            return this;
        }

        public Builder addToBackStack() {
            addToBackStack = true;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** The library's fade animation is left out. */
        public Builder animation() {
            return this;
        }

        public Builder add() {
            replace = false;
            return this;
        }

        public Builder replace() {
            replace = true;
            return this;
        }

        public void commit() {
            String name = tag != null ? tag : fragment.getClass().getName();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (replace) {
                transaction.replace(containerId, fragment, name);
            } else {
                transaction.add(containerId, fragment, name);
            }
            if (addToBackStack) {
                transaction.addToBackStack(name);
            }
            transaction.commit();
        }
    }

    public static class NavigatorUtils {

        private final FragmentActivity activity;

        NavigatorUtils(FragmentActivity activity) {
            this.activity = activity;
        }

        /** Pops the back stack down to the entry with this name, keeping that entry. */
        public void goBackToSpecificPoint(String name) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.popBackStack(name, 0);
        }

        /** The library's exit animation is left out. */
        public void finishWithAnimation() {
            activity.finish();
        }
    }
}
