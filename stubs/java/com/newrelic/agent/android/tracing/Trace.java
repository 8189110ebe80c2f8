package com.newrelic.agent.android.tracing;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. A method trace; the stand-in records none.
 */
public class Trace {
}
