/*
 * Lets the web browser fragment live in a Fragmentation stack. newInstance puts the intent params
 * into the arguments bundle under a fixed key.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;

import me.yokeyword.fragmentation.ISupportFragment;
import oms.mmc.web.WebIntentParams;

/** {@link WebBrowserFragment} as a Fragmentation fragment; back stays with its activity. */
public class WebBrowserSupportFragment extends WebBrowserFragment implements ISupportFragment {

    public static WebBrowserSupportFragment newInstance(WebIntentParams params) {
        WebBrowserSupportFragment fragment = new WebBrowserSupportFragment();
        Bundle args = new Bundle();
        args.putParcelable("com_velviria_web_intent_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back press unhandled, so it goes on to the activity.
        return false;
    }
}
