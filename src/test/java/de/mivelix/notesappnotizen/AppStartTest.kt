/*
 * Drives the app as Android starts it, from the manifest's launcher intent through LockActivity to
 * ActivityMain, under Robolectric. `launch` builds the lock screen from that intent, and
 * `mainOpenedBy` takes the intent the lock screen recorded and builds the main screen from it.
 * `listTexts` then reads the notes from the list's adapter and checks them against the first row
 * on screen. Each test writes its preferences (password, ads consent, device security) before
 * `launch`. Statics the app keeps are cleared after every test.
 */
package de.mivelix.notesappnotizen

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.KeyCharacterMap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.adapter.NotesModelAdapter
import de.mivelix.notesappnotizen.fragments.HomeFragment
import de.mivelix.notesappnotizen.prefs.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** The app's start as Android makes it: the manifest's launcher, the lock screen, the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The application Robolectric creates for each test, whose preferences the screens read when
     * they start.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Without this the DB singleton and the FileProvider roots would keep the previous test's
     * Context and folders.
     */
    @After
    fun reset() = resetAppStatics()

    /** A tap on the app's icon: the launcher activity that the manifest names. */
    private fun launch(): LockActivity {
        // This is null when the manifest names no launcher activity, and the `!!` then fails the
        // test at once.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks the class named by the manifest, so a changed launcher fails here rather than in
        // a later lookup.
        assertEquals(LockActivity::class.java.name, intent.component!!.className)
        // `setup()` takes the activity through create, start, post-create, resume and visible, as
        // a real start would.
        return Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
    }

    /** The main screen the lock screen started, started in turn; the lock screen is gone. */
    private fun mainOpenedBy(lock: LockActivity): ActivityMain {
        // `nextStartedActivity` removes the recorded intent. A lock screen that started nothing
        // gives null, and the `!!` below then fails.
        val next = shadowOf(lock).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, next.component!!.className)
        // The lock screen must have called finish so it leaves the back stack.
        assertTrue(lock.isFinishing)
        // Building from the recorded intent keeps any extras the lock screen put on it.
        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
        // Runs the work the main screen posted while starting, so callers see the filled list.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The notes of the list, after checking that its first row shows the first one. */
    private fun listTexts(main: ActivityMain): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerview)
        val texts = (list.adapter as NotesModelAdapter).dataSet!!.map { it.text.toString() }
        // Compares against the first laid-out row, so the notes must really be shown, not only
        // held by the adapter; an empty list fails in `first()`.
        assertEquals(texts.first(), list.getChildAt(0).findViewById<TextView>(R.id.description).text.toString())
        return texts
    }

    @Test
    fun withoutPasswordTheLockScreenOpensTheNotesList() {
        val main = mainOpenedBy(launch())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        // The three seed notes a first start creates; they are compared as sets so their order
        // does not matter.
        val seeds = listOf(R.string.textFirstNote, R.string.textFirstNote2, R.string.news_dialog).map { app.getString(it) }
        assertEquals(seeds.toSet(), listTexts(main).toSet())
        // Not purchased and no consent to ads: no banner, and the start left the purchase unset.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_view_container).visibility)
        assertFalse(Prefs(app).isPurchased)
    }

    @Test
    fun withPasswordOnlyTheRightOneOpensTheMainScreen() {
        // `commit()` writes before returning, so the lock screen finds the password when it is
        // created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_password", "2468").commit()
        val lock = launch()
        val field = lock.findViewById<EditText>(R.id.editText)
        // Setting the text alone drives the check: a wrong value starts nothing and the lock
        // screen stays open.
        field.setText("1357")
        assertNull(shadowOf(lock).nextStartedActivity)
        assertFalse(lock.isFinishing)
        field.setText("2468")
        // The right text started ActivityMain, which shows the three seed notes.
        assertEquals(3, listTexts(mainOpenedBy(lock)).size)
    }

    /** The app's lock screen and the widget's, started as the launcher and the widget's set-up start them. */
    private val lockScreens = listOf<() -> Activity>({ launch() },
        { Robolectric.buildActivity(LockActivityWidget::class.java, Intent(app, LockActivityWidget::class.java)).setup().get() })

    @Test
    fun aPasswordWithADecimalPartCanBeTypedOnBothLockScreens() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_password", "12.5").commit()
        for (open in lockScreens) {
            val lock = open()
            val field = lock.findViewById<EditText>(R.id.editText)
            // Sends down and up key events for each character, as a keyboard would, so the field's
            // input type and filters act on the '.', unlike `setText`.
            KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("12.5".toCharArray()).forEach { field.dispatchKeyEvent(it) }
            assertEquals("12.5", field.text.toString())
            // Typing the whole password must already close the screen, with no confirm button.
            assertTrue(lock.isFinishing)
        }
    }

    @Test
    fun onASecuredDeviceBothLockScreensAskForAStrongBiometricOrTheDeviceCredential() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_password", "2468").commit()
        // With a secure device and a usable biometric, both lock screens show a BiometricPrompt.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        for (open in lockScreens) {
            open()
            // Lets the prompt that was posted during start appear.
            shadowOf(Looper.getMainLooper()).idle()
            // The allowed authenticators are bit flags, so the expected value is the two flags
            // ORed together.
            assertEquals(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL,
                ShadowBiometricPrompt.getCurrentPrompt()!!.allowedAuthenticators)
            // Ends this prompt so the next loop pass reads the prompt of the next lock screen.
            ShadowBiometricPrompt.cancelCurrentSession()
        }
    }

    @Test
    fun withConsentToAdsTheMainScreenStartsWithTheEmptyBanner() {
        // Consent is kept in its own preferences file "consent", under "ads_consent".
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("ads_consent", true).commit()
        val main = mainOpenedBy(launch())
        // The banner container is visible even though no ad is loaded.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ad_view_container).visibility)
        assertEquals(3, listTexts(main).size)
    }

    @Test
    fun backClosesTheMainScreenOnlyOnTheSecondPress() {
        val main = mainOpenedBy(launch())
        // The first press must not finish; only the second does.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
