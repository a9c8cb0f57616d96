/*
 * One eagerly made, shared instance whose close asks OneKeyLoginSdk to quit its login page.
 */
package b2;

import onekey.OneKeyLoginSdk;

/** Closes the carrier's one-key auth page. */
public final class AuthPageManager {

    private static final AuthPageManager INSTANCE = new AuthPageManager();

    private AuthPageManager() {
    }

    public static AuthPageManager getInstance() {
        return INSTANCE;
    }

    public void close() {
        OneKeyLoginSdk.quitLoginPage();
    }
}
