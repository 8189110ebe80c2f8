package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Serialises with JSONObject.toString, untimed.
 */
public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {}

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
