/*
 * One shared instance holding whether the launch-image screen has finished. reset and
 * setFinished(false) both clear the flag.
 */
package launchmanager;

import e9.PushConfig;

/**
 * State of the launch-image screen: finished once it closed.
 */
public final class LaunchManager {

    private static final LaunchManager INSTANCE = new LaunchManager();

    private boolean finished;

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    /** The channel the launch image's action opens web pages with: the app's, as for pushes. */
    public String getConfig() {
        return PushConfig.getInstance().getChannel();
    }

    public void reset() {
        finished = false;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
