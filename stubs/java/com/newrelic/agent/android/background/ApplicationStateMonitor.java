package com.newrelic.agent.android.background;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Activity starts and stops are not counted.
 */
public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() { return INSTANCE; }

    public void activityStarted() {}

    public void activityStopped() {}
}
