/*
 * Stand-in for Fragmentation's transaction delegate (me.yokeyword:fragmentationx), not served here:
 * the fragment transactions SupportActivity and SupportFragment share.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class SupportTransactions {

    private SupportTransactions() {
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        Fragment fragment = SupportActivity.asFragment(to);
        FragmentTransaction ft = fm.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /** Puts {@code to} in the place of {@code from}, in from's container. */
    static void replace(FragmentManager fm, Fragment from, ISupportFragment to, boolean addToBackStack) {
        Fragment fragment = SupportActivity.asFragment(to);
        FragmentTransaction ft = fm.beginTransaction()
                .replace(from.getId(), fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        return cls.isInstance(fragment) ? (T) fragment : null;
    }

    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }
}
