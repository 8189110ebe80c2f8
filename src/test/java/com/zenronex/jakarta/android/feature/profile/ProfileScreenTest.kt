/*
 * Drives the Profile tab of MainActivity under Robolectric, both signed out and signed in, and
 * checks which screen each button or menu row starts. profile opens MainActivity on the Profile
 * tab and returns the ProfileFragment's view. tapRow, tap and open find a menu row by its title
 * text and report the screen it started. StubState.users outlives a single test, so tests that
 * change a user there put the change back in a finally block. The language test chains two
 * restarts, each time going on with the MainActivity that the previous restart launched.
 */
package com.zenronex.jakarta.android.feature.profile

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.feature.help.presentation.FaqActivity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.profile.ProfileFragment
import com.zenronex.jakarta.android.feature.home.rows
import com.zenronex.jakarta.android.feature.home.startMain
import com.zenronex.jakarta.android.feature.home.signIn
import com.zenronex.jakarta.android.feature.home.started
import com.zenronex.jakarta.android.feature.home.tapOn
import com.zenronex.jakarta.android.feature.home.waitFor
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.membership.presentation.registration.RegistrationActivity
import com.zenronex.jakarta.android.feature.profile.presentation.account.AccountActivity
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.feature.profile.presentation.language.LanguageBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.profile.presentation.mycard.MyCardActivity
import com.zenronex.jakarta.android.feature.profile.presentation.notification.NotificationSettingsActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.AgeType
import com.zenronex.jakarta.android.utillities.enums.HelpMenuType
import com.zenronex.jakarta.android.utillities.enums.ProfileMenuType
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.AssetEndpoints
import stubserver.StubState

/** The Profile tab: signed out and signed in, its menu, the language sheet and logging out. */
class ProfileScreenTest : AppTest() {

    /**
     * Starts MainActivity for userId through startMain, with the bottom-navigation extra set to
     * the Profile tab, so activeFragment is a ProfileFragment; the cast fails if any other tab is
     * active. With no userId the tab is signed out, as signedOutOffersSignInAndSignUp asserts.
     */
    private fun profile(userId: String? = null): Pair<MainActivity, View> {
        val main = startMain(userId, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("key_bottom_nav_id", R.id.navigationProfile))
        return main to (main.activeFragment as ProfileFragment).requireView()
    }

    /** Taps the title of [title]'s row in [list] (its action may run a moment later). */
    private fun tapRow(list: RecyclerView, title: String) =
        tapOn(rows(list).map { it.findViewById<TextView>(R.id.titleText) }.single { it.text == title })

    /**
     * Resolves the type's title string through main, so the title is in the activity's current
     * language and rows are still found after a language switch. The single in tapRow fails when
     * no row, or more than one, in list carries that title.
     */
    private fun tap(main: MainActivity, list: RecyclerView, type: ProfileMenuType) = tapRow(list, main.getString(type.title))

    /** Taps the menu row of [type] and returns the screen it starts. */
    private fun open(main: MainActivity, list: RecyclerView, type: ProfileMenuType): String? {
        tap(main, list, type)
        // The result of waitFor is used as non-null, so a row's action may start its screen a
        // little after the tap; the class name is null only when the started intent names no
        // component.
        return waitFor { main.started() }.component?.className
    }

    @Test
    fun signedOutOffersSignInAndSignUp() {
        val (main, view) = profile()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.containerUserDataNotLogin).visibility)
        assertFalse(view.findViewById<View>(R.id.rvProfileMenu).isShown)
        view.findViewById<View>(R.id.btnSignin).performClick()
        // Both buttons start their screen straight from the click, so started() is read without
        // waiting; the second read must name RegistrationActivity, not the LoginActivity started
        // before it.
        assertEquals(LoginActivity::class.java.name, main.started()?.component?.className)
        view.findViewById<View>(R.id.btnSignup).performClick()
        assertEquals(RegistrationActivity::class.java.name, main.started()?.component?.className)
    }

    @Test
    fun signedInShowsTheHeaderAndTheMenuWithCardsAndNotifications() {
        val (main, view) = profile("user-1")
        assertFalse(view.findViewById<View>(R.id.containerUserDataNotLogin).isShown)
        assertEquals("Test Rider", view.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("rider@example.com", view.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertEquals(MyCardActivity::class.java.name, open(main, view.findViewById(R.id.rvProfileMenu), ProfileMenuType.CARD))
        // The card row sits in rvProfileMenu and the notification row in rvGeneral; tap searches
        // only the list it is given, so each type must be paired with its own list.
        assertEquals(NotificationSettingsActivity::class.java.name, open(main, view.findViewById(R.id.rvGeneral), ProfileMenuType.NOTIFICATION))
    }

    /** Help from the Profile menu: its rows open the FAQ and the contact page in the app's web view. */
    @Test
    fun helpOpensTheFaqAndTheContactPage() {
        // Help is tapped while signed out, so its row is reachable in rvGeneral without a session.
        val (main, view) = profile()
        tap(main, view.findViewById(R.id.rvGeneral), ProfileMenuType.HELP)
        // AppLauncher.next takes the screen main started and launches it, so help is a live
        // activity whose own list can be tapped; the !! fails the test if nothing was started.
        val help = AppLauncher.next(main)!!
        assertTrue(help is HelpActivity)
        // Taps the help row titled by the string resource title and returns the class of the
        // screen HelpActivity then starts, read at once without waiting.
        fun row(title: Int): String? {
            tapRow(help.findViewById(R.id.rvHelp), help.getString(title))
            return help.started()?.component?.className
        }
        assertEquals(FaqActivity::class.java.name, row(HelpMenuType.FAQ.title))
        assertEquals(WebViewActivity::class.java.name, row(HelpMenuType.CONTACT_US.title))
    }

    /** A profile saved on the account screen comes back to the Profile header. */
    @Test
    fun accountEditRefreshesTheHeader() {
        val (main, view) = profile("user-1")
        try {
            tap(main, view.findViewById(R.id.rvProfileMenu), ProfileMenuType.ACCOUNT)
            // The account screen is started for a result, so the request is read from
            // nextStartedActivityForResult rather than started(); the same request intent later
            // routes the answer back to main.
            val request = waitFor { shadowOf(main).nextStartedActivityForResult }
            // Launches the requested AccountActivity from that intent so its fields can be filled
            // in.
            val account = AppLauncher.start(request.intent) as AccountActivity
            account.findViewById<TextView>(R.id.etName).text = "Renamed Rider"
            account.findViewById<TextView>(R.id.etAge).text = main.getString(AgeType.ADULT.label)
            account.findViewById<View>(R.id.btnSave).performClick()
            // Saving ends with a result intent; waitFor holds until the account activity has set
            // one.
            val data = waitFor { shadowOf(account).resultIntent }
            // The account screen's code and data go back to main under the original request, and
            // the assert then reads the header from the same view taken before the edit, with no
            // restart in between.
            shadowOf(main).receiveResult(request.intent, shadowOf(account).resultCode, data)
            assertEquals("Renamed Rider", view.findViewById<TextView>(R.id.tvName).text.toString())
        } finally {
            // Every test that signs in as user-1 shares this record, so the old full name is
            // written back even when an assertion above fails.
            StubState.users["user-1"]!!.addProperty("fullName", "Test Rider")
        }
    }

    /** A picked avatar is uploaded with the saved profile and shows in the Profile header. */
    @Test
    fun pickedAvatarIsUploadedAndShowsOnProfile() {
        val (main, view) = profile("user-1")
        try {
            tap(main, view.findViewById(R.id.rvProfileMenu), ProfileMenuType.ACCOUNT)
            val request = waitFor { shadowOf(main).nextStartedActivityForResult }
            val account = AppLauncher.start(request.intent) as AccountActivity
            account.findViewById<View>(R.id.btnChangePhoto).performClick()
            val pick = shadowOf(account).nextStartedActivityForResult
            // Builds a real 64 by 64 PNG in memory; the upload is later compared byte for byte
            // with these same bytes.
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
            val picked = Uri.parse("content://media/picker/avatar.png")
            // The account screen's content resolver answers reads of the picked URI with these
            // bytes.
            shadowOf(account.contentResolver).registerInputStream(picked, ByteArrayInputStream(png))
            // Delivers the picker's answer with RESULT_OK and the URI as data, as if the user had
            // chosen that picture.
            shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
            account.findViewById<TextView>(R.id.etAge).text = main.getString(AgeType.ADULT.label)
            account.findViewById<View>(R.id.btnSave).performClick()
            val data = waitFor { shadowOf(account).resultIntent }
            // After saving, AccountManager holds the user's avatar file name; it keys
            // AssetEndpoints.uploads, and the exact byte match shows the picture went up
            // unchanged.
            val fileName = GlobalContext.get().get<AccountManager>().user.avatar.fileName
            assertTrue(fileName.endsWith("avatar.png"))
            assertArrayEquals(png, AssetEndpoints.uploads[fileName])
            shadowOf(main).receiveResult(request.intent, shadowOf(account).resultCode, data)

            // Back on the Profile tab, the header shows the picked picture in place of the default one.
            main.findViewById<View>(R.id.navigationHome).performClick()
            // Switching to Home and back to Profile, then idling, gives a ProfileFragment whose
            // header is read afresh from activeFragment.
            main.findViewById<View>(R.id.navigationProfile).performClick()
            AppLauncher.idle()
            val header = (main.activeFragment as ProfileFragment).requireView().findViewById<ImageView>(R.id.imgProfile)
            // The default picture is recognised by its constantState; waitUntil holds until the
            // header shows a bitmap with any other state, which is the loaded avatar.
            val default = main.getDrawable(R.drawable.img_marti_profile)!!.constantState
            AppLauncher.waitUntil { header.drawable.let { it is BitmapDrawable && it.constantState != default } }
        } finally {
            // Removes the avatar from the shared user-1 record so later tests see the profile
            // without one.
            StubState.users["user-1"]!!.remove("avatar")
        }
    }

    /**
     * The language sheet: Indonesian, then English again; each restarts the main screen on Profile,
     * in the language picked.
     */
    @Test
    fun languageSheetSwitchesTheLanguage() {
        val languages = GlobalContext.get().get<LanguageManager>()
        // Opens the language sheet from the current MainActivity and ticks the row whose label
        // matches the string resource language as rendered in that activity's current language. It
        // then saves and returns the MainActivity launched from the restart intent.
        fun switch(main: MainActivity, language: Int): MainActivity {
            tap(main, (main.activeFragment as ProfileFragment).requireView().findViewById(R.id.rvGeneral), ProfileMenuType.LANGUAGE)
            // singleOrNull gives null until the sheet fragment is added and has a view, and
            // waitFor waits that out.
            val sheet = waitFor { (main.activeFragment as ProfileFragment).childFragmentManager.fragments
                .filterIsInstance<LanguageBottomSheetDialogFragment>().singleOrNull()?.view }
            val row = listOf(R.id.containerIndonesianLanguage, R.id.containerEnglishLanguage).map { sheet.findViewById<View>(it) }
                .single { it.findViewById<TextView>(R.id.languageText).text == main.getString(language) }
            tapOn(row.findViewById(R.id.radioButton))
            tapOn(sheet.findViewById(R.id.btnSave))
            // Saving starts a fresh main screen; the test checks that it reopens the Profile tab
            // and then launches it itself.
            val restart = main.started()!!
            assertEquals(R.id.navigationProfile, restart.getIntExtra("key_bottom_nav_id", 0))
            return AppLauncher.start(restart) as MainActivity
        }
        fun titles(main: MainActivity) = rows((main.activeFragment as ProfileFragment).requireView().findViewById(R.id.rvGeneral))
            .map { it.findViewById<TextView>(R.id.titleText).text.toString() }

        val indonesian = switch(profile().first, R.string.label_indonesian)
        // For Indonesian, LanguageManager stores "in" while the new activity's configuration
        // reports "id"; both codes are asserted.
        assertEquals("in", languages.language)
        assertEquals("id", indonesian.resources.configuration.locales[0].language)
        // The menu titles prove the resources really switched: Bahasa and Bantuan in Indonesian,
        // then Language and Help after switching back.
        assertTrue(titles(indonesian).containsAll(listOf("Bahasa", "Bantuan")))
        // The second switch starts from the Indonesian activity, so the English label is looked up
        // in Indonesian resources, as the sheet shows it.
        val english = switch(indonesian, R.string.label_english)
        assertEquals("en", languages.language)
        assertEquals("en", english.resources.configuration.locales[0].language)
        assertTrue(titles(english).containsAll(listOf("Language", "Help")))
    }

    @Test
    fun logoutEndsTheSessionAndOpensLogin() {
        val (main, view) = profile("user-1")
        val accountManager = GlobalContext.get().get<AccountManager>()
        // The token is kept before logout so the test can check afterwards that StubState no
        // longer accepts it as an access token.
        val token = accountManager.accessToken
        view.findViewById<View>(R.id.btnLogout).performClick()
        // Logout asks for confirmation, and the positive button of the latest dialog gives it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositiveShort).performClick()
        assertEquals(LoginActivity::class.java.name, waitFor { main.started() }.component?.className)
        assertFalse(accountManager.isLoggedIn())
        assertNull(StubState.valid(token, "access"))
        // The view taken before logout now shows the signed-out container, with no new fragment in
        // between.
        assertTrue(view.findViewById<View>(R.id.containerUserDataNotLogin).visibility == View.VISIBLE)

        // Signed in again, the tab offers logging out once more when it resumes.
        signIn("user-1")
        // The fragment is resumed by hand after signIn, and the test relies on that call for the
        // tab to read the new session and show the logout button.
        main.activeFragment!!.onResume()
        assertTrue(view.findViewById<View>(R.id.btnLogout).isShown)
    }
}
