/*
 * Gates entry to ActivityMain behind the stored user password. With an empty password it forwards
 * at once. Otherwise the user unlocks by typing text equal to the password or, from API level M
 * where the device supports it, through a biometric prompt that may also accept the device
 * credential. Each unlock path starts ActivityMain, finishes this activity and applies a fade
 * transition, so the lock screen does not stay on the back stack.
 */
package de.mivelix.notesappnotizen

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.databinding.ActivityLockBinding

import es.dmoral.toasty.Toasty

import java.util.concurrent.Executor

class LockActivity : AppCompatActivity() {
    /**
     * Created only in activatebiometric, so they stay null when no prompt is shown.
     */
    private var executor: Executor? = null
    private var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: BiometricPrompt.PromptInfo? = null

    var editText: EditText? = null
    var preferences: SharedPreferences? = null
    private lateinit var binding: ActivityLockBinding

    private lateinit var mContext: Context
    var splash: ImageView? = null
    private var mHandler: Handler? = null
    private var textvievField: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         binding = ActivityLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this

        textvievField = findViewById(R.id.textvievField)
        textvievField?.visibility = View.GONE
        // Slides the splash image in from 700 pixels left of its place over 800 ms, played once.
        val anim = TranslateAnimation(-700.0f, 0.0f, 0.0f, 0.0f)
        anim.repeatCount = 0
        anim.duration = 800
        splash = findViewById(R.id.imageView2)
        splash!!.startAnimation(anim)
        splash!!.visibility = View.VISIBLE

        // Read once here for the biometric setup and input type; the text watcher reads
        // Application.userPassword again on each change. A null value fails the !! on the next
        // line.
        val password = Application.userPassword
        if (password!!.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val keyguardManager =getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // Device credential is added only above API level R and only when the keyguard reports
            // a secure lock; otherwise only strong biometrics are allowed.
            val authenticators: Int = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && keyguardManager.isDeviceSecure()) {
                BIOMETRIC_STRONG or DEVICE_CREDENTIAL
            } else {
                BIOMETRIC_STRONG
            }
            val biometricManager = BiometricManager.from(mContext)
            // Other results, such as no enrolled biometrics, match no branch, leaving the typed
            // password as the only way in.
            when (biometricManager.canAuthenticate(authenticators)) {
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.")
                    activatebiometric(authenticators)
                }
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.e("MY_APP_TAG", "No biometric features available on this device.")
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e("MY_APP_TAG", "Biometric features are currently unavailable.")
            }
        }

        editText = findViewById(R.id.editText)
        if (password != "") {
            // A password of digits, optionally with one decimal part, gets a numeric password
            // keyboard that takes the decimal point; "1234" is numeric, "ab12" gets text input.
            if (password.matches("""\d+(?:\.\d+)?""".toRegex())) {
                editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            } else {
                editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        // No password set, so the splash animation is cleared and the activity forwards to
        // ActivityMain straight away.
        if (password == "") {
            val intent = Intent(mContext, ActivityMain::class.java)
            startActivity(intent)
            splash!!.animation = null
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Compares the whole field after every edit, so no confirm step is needed: with
                // password "1234", typing "123" does nothing and the fourth digit opens
                // ActivityMain.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (editText?.getText().toString() == Application.userPassword) {
                        val intent = Intent(this@LockActivity, ActivityMain::class.java)
                        startActivity(intent)
                        splash!!.animation = null
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Callbacks run on the main thread through the main executor, so they can start activities
     * directly.
     */
    private fun activatebiometric(authenticators: Int) {
        executor = ContextCompat.getMainExecutor(this)
        biometricPrompt = BiometricPrompt(this@LockActivity, executor!!,
            object : BiometricPrompt.AuthenticationCallback() {
                // Only the superclass call runs, so cancelling or an error closes the prompt and
                // leaves the password field as the way in.
                override fun onAuthenticationError(errorCode: Int,
                                                   errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                        val intent = Intent(this@LockActivity, ActivityMain::class.java)
                        startActivity(intent)
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                }

                // Called for each rejected attempt while the prompt stays open, so each attempt
                // shows its own toast.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toasty.error(applicationContext, "Authentication failed",
                        Toast.LENGTH_SHORT).show()
                }
            })

        // The prompt allows the authenticators checked in onCreate. Negative-button text is required
        // when they do not include device credential, and refused when they do.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometrick_login) + " " + resources.getString(R.string.app_name))
            .setAllowedAuthenticators(authenticators)
            .apply { if (authenticators and DEVICE_CREDENTIAL == 0) setNegativeButtonText(resources.getString(R.string.cancel)) }
            .build()

        // Shows the prompt right away from onCreate; success opens ActivityMain just like a
        // correct typed password.
        biometricPrompt!!.authenticate(promptInfo!!)
    }

    companion object{
        private const val MSG_AUTH = 1000
    }
}
