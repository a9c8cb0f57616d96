package appcache;

/**
 * The application's cache, created last in {@link oms.mmc.app.MMCApplication#initAll()} and kept on
 * the application as {@code cache}.
 */
public class AppCache {
}
