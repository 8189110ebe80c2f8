package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Returns the connection as it is, unwatched.
 */
public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {}

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
