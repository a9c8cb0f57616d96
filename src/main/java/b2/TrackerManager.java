package b2;

import onekey.OneKeyLoginSdk;

/** Closes the carrier's one-key auth page. */
public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void close() {
        OneKeyLoginSdk.quitLoginPage();
    }
}
