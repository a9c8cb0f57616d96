/*
 * One shared instance that forwards each result unchanged to SignInSdk.onActivityResult. A host
 * activity must call dispatchActivityResult from its own onActivityResult for sign-in results to
 * arrive.
 */
package loginkit;

import android.content.Intent;

import signin.SignInSdk;

/** Hands activity results to the sign-in SDK whose page asked for them. */
public final class ActivityResultDispatcher {

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        SignInSdk.onActivityResult(requestCode, resultCode, data);
    }
}
