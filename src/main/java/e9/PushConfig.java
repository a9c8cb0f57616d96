/*
 * appKey is a public static field. The channel lives on the single instance and is null until
 * setChannel is called.
 */
package e9;

/**
 * Push settings: the Umeng app key (clicks are reported only when it is set) and the app's channel.
 */
public final class PushConfig {

    public static String appKey;

    private static final PushConfig INSTANCE = new PushConfig();

    private String channel;

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
