/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here: the fragment side of
 * its contract, on AndroidX fragments.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** @return true when the fragment handled the back press */
    boolean onBackPressedSupport();
}
