/* Stand-in for the Android Support Library class of this name, which SmartRefreshLayout 2.0.5 was built against (the build does not jetify): it hands on to the AndroidX class. */
package android.support.v4.app;

/**
 * Abstract here, while the Support Library FragmentActivity is concrete.
 */
public abstract class FragmentActivity extends android.app.Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
