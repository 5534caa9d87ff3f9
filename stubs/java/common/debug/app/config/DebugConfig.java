// Stand-in for the maker's debug-config library (common.debug.app.config), which no registry
// serves: it only keeps the two switches the app sets at start.
package common.debug.app.config;

public class DebugConfig {
    private static boolean logEnabled;
    private static boolean debugMode;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

}
