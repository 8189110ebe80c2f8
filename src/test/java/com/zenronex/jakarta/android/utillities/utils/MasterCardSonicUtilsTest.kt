package com.zenronex.jakarta.android.utillities.utils

import android.app.Activity
import android.os.Looper
import com.sylatix.sonic.sonicasset.SonicUpgradeManager
import com.sylatix.sonic.utils.FileDirUtils
import com.sylatix.sonic.utils.SharedPreferenceUtils
import com.sylatix.sonic.widget.SonicView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Mastercard sonic: StatusPageActivity's playSound plays the sound and the animation, and the
 * asset upgrade downloads a newer cue from the CDN (the stand-in server).
 */
class MasterCardSonicUtilsTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()

    /** Idles the main looper (with real time for background work) until [done]. */
    private fun idleUntil(done: () -> Boolean) = AppLauncher.waitUntil(Duration.ofMillis(200), condition = done)

    @Test
    fun playSoundPlaysTheSoundAndTheAnimationThenCompletes() {
        // The view is in a window, as on the status page: Lottie plays only a visible view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sonicView = SonicView(activity).also { activity.setContentView(it) }
        var completed = false
        MasterCardSonicUtils.playSound(activity, sonicView) { completed = true }
        // The controller exists only once playSound has run, so the pool is read after that call.
        val pool = MasterCardSonicUtils.sonicController.soundController!!.soundPool
        // Robolectric's SoundPool never finishes loading on its own, so the load is reported here.
        shadowOf(pool).notifyResourceLoaded(R.raw.audio, true)
        // The host draws no window, so the view's drawable is shown by hand once the animation is
        // loaded, as a drawn window would show it.
        idleUntil { sonicView.composition != null }
        sonicView.drawable.setVisible(true, false)

        // Completion waits on the animation, which runs only because its drawable was shown above.
        idleUntil { completed }

        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.audio))
        assertTrue(completed)
    }

    @Test
    fun upgradeDownloadsTheNewerCueIntoTheActiveAssets() {
        SonicUpgradeManager(context).checkForUpgrade("checkout")

        // The cue value becomes "2" once the newer download is active, and the animation file then
        // contains checkout-v2.
        idleUntil { SharedPreferenceUtils(context).getCueValue("checkout") == "2" }

        assertEquals("2", SharedPreferenceUtils(context).getCueValue("checkout"))
        val animation = File(FileDirUtils.activeAssetsDir(context), "animation.json").readText()
        assertTrue(animation.contains("checkout-v2"))
    }
}
