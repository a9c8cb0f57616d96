/*
 * Shows the payment fragment as the whole content and passes lifecycle events to it. Restarts,
 * activity results and back presses all go to the fragment, so the fragment must exist from
 * onCreate on.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.app.fragment.BaseFragmentActivity;

/**
 * Hosts {@link MMCPayFragment} with this activity's intent (extra "com_velviria_pay_intent_params":
 * a {@link PayIntentParams}); its result is the fragment's (1001 paid ... 1004 under way).
 */
public class MMCPayActivity extends BaseFragmentActivity {

    private MMCPayFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is built from the intent on every onCreate, recreation included.
        fragment = MMCPayFragment.newInstance(getIntent());
        replaceFragment(android.R.id.content, fragment);
    }

    /** Back from a pay app: the fragment asks the server about a WeChat order. */
    @Override
    public void onRestart() {
        super.onRestart();
        fragment.markPendingResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back before super lets the activity go.
        fragment.handleBack();
        super.onBackPressed();
    }
}
