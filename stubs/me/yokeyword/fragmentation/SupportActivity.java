/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentationx), not served here: an
 * AppCompatActivity that loads root fragments into containers and hands the back press to the
 * top fragment first.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        // This stub ignores allowAnim, while Fragmentation uses it to decide whether the root
        // fragment animates in.
        SupportTransactions.loadRoot(getSupportFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportTransactions.find(getSupportFragmentManager(), fragmentClass);
    }

    /** The fragment on top: the last one added that is still there. */
    public ISupportFragment getTopFragment() {
        return SupportTransactions.top(getSupportFragmentManager());
    }

    /** Pops the top fragment off the back stack. */
    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Back with no fragment taking it: pops a fragment that sits above the root, else finishes. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    static Fragment asFragment(ISupportFragment fragment) {
        return (Fragment) fragment;
    }
}
