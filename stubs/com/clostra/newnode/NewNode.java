// Stand-in for the NewNode library (com.clostra.newnode.NewNode): keeps its state (started or not,
// whether discovery permission should be requested) and does nothing on the network.
package com.clostra.newnode;

public final class NewNode {

    private static volatile boolean initialized;
    private static volatile boolean requestDiscoveryPermission;

    private NewNode() {
    }

    public static void init() {
        initialized = true;
    }

    public static void shutdown() {
        initialized = false;
    }

    public static void setRequestDiscoveryPermission(boolean enabled) {
        requestDiscoveryPermission = enabled;
    }

    /** Stand-in only: whether init() ran without a later shutdown(). */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Stand-in only: the last value given to setRequestDiscoveryPermission. */
    public static boolean getRequestDiscoveryPermission() {
        return requestDiscoveryPermission;
    }
}
