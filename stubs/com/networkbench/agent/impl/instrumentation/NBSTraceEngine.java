/* Stand-in for the Tingyun APM SDK (com.networkbench): instrumentation hooks with no effect. */
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
