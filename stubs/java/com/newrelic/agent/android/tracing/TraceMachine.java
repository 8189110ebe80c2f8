package com.newrelic.agent.android.tracing;

import java.util.ArrayList;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Traces are neither started nor recorded.
 */
public final class TraceMachine {
    private TraceMachine() {}

    public static void startTracing(String name) {}

    public static void enterMethod(Trace trace, String name, ArrayList<String> annotationParams) {}

    public static void exitMethod() {}
}
