/*
 * A static flag, false until some code sets it, that any code can read.
 */
package env;

/** Whether the app talks to the sandbox servers (test accounts) instead of the live ones. */
public final class ServerEnvironment {
    public static boolean isSandbox = false;

    private ServerEnvironment() {
    }
}
