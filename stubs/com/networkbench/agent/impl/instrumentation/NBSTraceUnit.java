/* Stand-in for the Tingyun APM SDK (com.networkbench): instrumentation hooks with no effect. */
package com.networkbench.agent.impl.instrumentation;

/** A trace record the agent keeps per instrumented class; holds nothing here. */
public class NBSTraceUnit {
}
