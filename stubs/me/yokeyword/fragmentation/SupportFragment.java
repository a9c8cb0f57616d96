/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentationx), not served here: an
 * AndroidX fragment that knows its activity as _mActivity, loads child root fragments, and pops
 * itself or its children on back.
 */
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        // This stub ignores allowAnim, while Fragmentation uses it to decide whether the child
        // root fragment animates in.
        SupportTransactions.loadRoot(getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportTransactions.find(getChildFragmentManager(), fragmentClass);
    }

    /** Puts {@code toFragment} in this fragment's place. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        SupportTransactions.replace(getParentFragmentManager(), this, toFragment, addToBackStack);
    }

    /** Pops the top fragment of this fragment's own stack. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** Pops the top child fragment. */
    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    /** A child on top gets the back press first; otherwise this fragment does not take it. */
    @Override
    public boolean onBackPressedSupport() {
        ISupportFragment child = SupportTransactions.top(getChildFragmentManager());
        return child != null && child.onBackPressedSupport();
    }
}
