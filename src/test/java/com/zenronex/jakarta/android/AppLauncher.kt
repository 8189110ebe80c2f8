package com.zenronex.jakarta.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as a user does, with Robolectric as the host: the activity that the manifest's
 * launcher names (or a deeplink's intent), then each activity that the screen on top starts. Each
 * screen reached is printed: the activity and the texts on it. The stand-in server is up (AppTest).
 */
object AppLauncher {

    /** The manifest's MAIN/LAUNCHER activity, as the home screen starts it. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /**
     * Starts [intent]'s activity as the system does, on a device with the app's identity (its
     * signing certificate); the user allows notifications when asked.
     */
    fun start(intent: Intent = launcherIntent()): Activity {
        // Installed first, before any activity code runs.
        installDeviceIdentity()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The intent must name a component: a launcher intent or one resolved and set explicitly,
        // not an implicit one.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // Recorded before setup, so closeAll still destroys a screen whose setup threw.
        val activity = Robolectric.buildActivity(type, intent).also { started += it }.setup().get()
        idle()
        println(describe(activity))
        return activity
    }

    /** The screens started in the running test. */
    private val started = mutableListOf<ActivityController<out Activity>>()

    /**
     * Destroys the screens the test started, newest first, as the system does when the app goes: their
     * view models drop their requests and their observers go, so no late answer of one test's work
     * reaches the next test's screens.
     */
    fun closeAll() {
        // Newest first, each close in runCatching, so one failing close does not leave older
        // screens alive.
        started.asReversed().forEach { runCatching { it.close() } }
        started.clear()
    }

    /** How long a test waits (wall clock) for the app before it fails: long enough for a loaded machine. */
    const val DEADLINE_MILLIS = 60_000L

    /**
     * Runs the main looper, its clock moving on by [step] a turn, while the app's background work
     * runs, until [ready] gives a value, for at most [millis]; null when it gives none by then.
     */
    fun <T : Any> poll(millis: Long = DEADLINE_MILLIS, step: Duration = Duration.ofMillis(20), ready: () -> T?): T? {
        // The deadline is wall clock while the looper clock moves by step, so a loaded machine
        // shortens the wait in turns, not in looper time.
        val end = System.currentTimeMillis() + millis
        while (true) {
            // Checked before the first turn, so a value already there returns at once.
            ready()?.let { return it }
            if (System.currentTimeMillis() >= end) return null
            shadowOf(Looper.getMainLooper()).idleFor(step)
            // The real sleep lets background threads run between turns; a 60000 ms deadline allows
            // at most about 3000 turns.
            Thread.sleep(20)
        }
    }

    /** The one wait of the tests: [poll] until [ready] gives a value; past the deadline the test fails with [shown]. */
    fun <T : Any> waitFor(step: Duration = Duration.ofMillis(20), shown: () -> Any? = { null }, ready: () -> T?): T =
        poll(DEADLINE_MILLIS, step, ready) ?: throw AssertionError("timed out; shown: ${shown()}")

    fun waitUntil(step: Duration = Duration.ofMillis(20), shown: () -> Any? = { null }, condition: () -> Boolean) {
        // Unit stands for true and null for false, so the non-null wait of waitFor serves a
        // Boolean condition.
        waitFor(step, shown) { Unit.takeIf { condition() } }
    }

    /**
     * Waits until [from] starts another screen, and starts it: the main looper's clock moves on
     * with the time waited (the screens' delays) while the app's background work runs.
     */
    fun next(from: Activity, waitMillis: Long = DEADLINE_MILLIS): Activity? =
        poll(waitMillis) { shadowOf(from).nextStartedActivity }?.let { start(it) }

    /** Follows the screens from [first] until one starts no other. */
    fun follow(first: Activity, waitMillis: Long = 10_000): List<Activity> {
        val screens = mutableListOf(first)
        // Stops at the first screen that starts none within waitMillis; that screen is the list's
        // last.
        while (true) screens += next(screens.last(), waitMillis) ?: return screens
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The activity and the texts shown on it, as printed for each screen reached. */
    fun describe(activity: Activity): String =
        "screen: ${activity.javaClass.simpleName} ${texts(activity.window.decorView)}"

    fun texts(view: View): List<String> = when {
        // A hidden view hides all of its children's texts.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons are TextViews, so their labels count; blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
