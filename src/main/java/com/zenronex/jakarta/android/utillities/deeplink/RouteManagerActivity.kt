/*
 * An activity that receives deep-link intents, gives their data string to DeeplinkRouter, and then
 * finishes. Both onCreate and onNewIntent call routeIntent. If no handler takes the link and this
 * activity is the task root, MainActivity is started with clearTask so the task keeps a screen.
 * onCreate is wrapped in TraceMachine tracing, and onStart and onStop report to
 * ApplicationStateMonitor.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class RouteManagerActivity : AppCompatActivity(), TraceFieldInterface {

    public override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("RouteManagerActivity")
        try {
            // A NoSuchFieldError from tracing is swallowed, so activity creation continues without
            // the trace.
            TraceMachine.enterMethod(null, "RouteManagerActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_manager)
        routeIntent()
        TraceMachine.exitMethod()
    }

    override fun _nr_setTrace(trace: Trace?) {
        // No per-instance trace is kept.
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is required so that routeIntent reads the new intent instead of the one that
        // started the activity.
        setIntent(intent)
        routeIntent()
    }

    fun routeIntent() {
        if (intent.data != null) {
            val handled = DeeplinkRouter.route(
                context = this,
                deepLinkPath = "${intent.data}"
            )
            if (!handled && isTaskRoot) {
                MainActivity.start(
                    context = this,
                    clearTask = true
                )
            }
            // The activity finishes whether or not the link was handled. A gopay binding redirect
            // may still be routed afterwards, from the HTTP callback, using this activity as its
            // context.
            finish()
        } else {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
