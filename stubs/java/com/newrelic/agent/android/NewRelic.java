package com.newrelic.agent.android;

import java.util.Map;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Attributes, the user id and custom events go nowhere; each
 * call reports success, as the agent does when it accepts a value.
 */
public final class NewRelic {
    private NewRelic() {}

    public static boolean setUserId(String userId) { return true; }

    public static boolean setAttribute(String name, String value) { return true; }

    public static boolean removeAttribute(String name) { return true; }

    public static boolean recordCustomEvent(
            String eventType, String eventName, Map<String, Object> attributes) {
        return true;
    }
}
