/*
 * Hosts one login screen at a time in a container built in code. onCreate first looks for a
 * fragment the fragment manager restored: plain fragments by container id, dialogs by the tag
 * login. Only when neither exists does it create one from the intent. A dialog shows over an empty
 * activity that closes when the dialog is destroyed. Activity results go on to the fragment.
 */
package com.velviria.talvavan.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.velviria.talvavan.login.base.BaseLoginFragment;

import java.util.Stack;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseFragmentActivity;

/**
 * Host of the login screens: shows the fragment (of login.fragment) named by the "fragment" extra,
 * with the other extras as its arguments, and hands activity results on to it.
 */
public class LoginActivity extends BaseFragmentActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    public Fragment fragment;

    /**
     * The name is a simple class name inside login.fragment, for example
     * CancellationConfirmAgreementFragment.
     */
    public static Intent intent(Context context, String fragment) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_FRAGMENT, fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the fragment manager put a restored fragment back into this container.
        container.setId(R.id.talvavan_login_activity_container);
        setContentView(container);
        fragment = getSupportFragmentManager().findFragmentById(R.id.talvavan_login_activity_container);
        if (fragment == null) fragment = getSupportFragmentManager().findFragmentByTag("login");
        if (fragment == null) {
            // A name that matches no class makes the fragment factory throw.
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                    "com.velviria.talvavan.login.fragment." + getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getExtras());
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(getSupportFragmentManager(), "login");
            } else {
                replaceFragment(R.id.talvavan_login_activity_container, fragment);
            }
        }
        // Checked on every creation, because a restored dialog is a new instance that needs its
        // own observer.
        if (fragment instanceof DialogFragment) {
            // The host lasts as long as its dialog (a sign-in sets RESULT_OK before it goes).
            fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && !isChangingConfigurations()) finish();
            });
        }
        if (fragment instanceof BaseFragment) {
            // The fragment becomes the only entry of fragmentStack.
            fragmentStack = new Stack<>();
            fragmentStack.push((BaseFragment) fragment);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, not just the first, once the fragment's view exists.
        if (fragment instanceof BaseLoginFragment && fragment.getView() != null) {
            ((BaseLoginFragment) fragment).onFragmentReady();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
