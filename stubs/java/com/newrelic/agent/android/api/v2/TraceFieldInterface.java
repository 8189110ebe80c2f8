package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Classes the agent traces take their trace through this
 * interface.
 */
public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
