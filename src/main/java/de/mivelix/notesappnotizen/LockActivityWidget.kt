/*
 * Gates the app behind the stored user password. The screen finishes with RESULT_OK in three
 * cases: at once when the password is empty, when the typed text equals the password, or when a
 * biometric or device-credential prompt succeeds. onCreate reads the password, plays the splash
 * slide-in, starts the prompt if the device reports it can authenticate, and picks the keyboard
 * type. Every unlock path clears the splash animation, finishes and applies a fade transition.
 */
package de.mivelix.notesappnotizen

import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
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
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.databinding.ActivityLockBinding
import es.dmoral.toasty.Toasty
import java.util.concurrent.Executor

class LockActivityWidget : AppCompatActivity() {
    private lateinit var binding: ActivityLockBinding
    private var textvievField: TextView? = null
    var splash: ImageView? = null
    private lateinit var mContext: Context
    var editText: EditText? = null
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    var preferences: SharedPreferences? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext =this
        textvievField = findViewById(R.id.textvievField)
        textvievField?.visibility=View.GONE
        // Throws if Application.userPassword is null. The text watcher reads
        // Application.userPassword again on each change rather than using this local copy.
        val password = Application.userPassword!!
        //----------------------------- start animation --------------------
        val animate = TranslateAnimation(-700f, 0f, 0f, 0f)
        // The animation built above slides the splash image from 700 pixels left of its place to
        // its place over 800 ms, played once.
        animate.repeatCount = 0
        animate.duration = 800
        splash  = findViewById(R.id.imageView2)
        splash!!.startAnimation(animate)
        splash!!.visibility = View.VISIBLE
        // Biometrics are offered only when a password is set and on API 23 or higher. Below that,
        // only the typed password unlocks.
        if(password.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                // Device credential is added only above API 30 and only when the keyguard is
                // secured. For example, on API 31 with a screen lock both kinds are allowed, while
                // on API 30 only strong biometrics are.
                val authenticators = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R &&
                        keyguardManager.isDeviceSecure
                ) {
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL or BiometricManager.Authenticators.BIOMETRIC_STRONG
                } else {
                    BiometricManager.Authenticators.BIOMETRIC_STRONG
                }
                val biometricManager = BiometricManager.from(mContext)
                // Any status not listed here, such as no enrolled biometrics, falls through
                // without a prompt or log. The text field is then the only way in.
                when (biometricManager.canAuthenticate(authenticators)) {
                    BiometricManager.BIOMETRIC_SUCCESS -> {
                        Log.d("MY_APP_TAG", "App can authenticate using biometrics.")
                        activatebiometric(authenticators)
                    }
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.e(
                        "MY_APP_TAG",
                        "No biometric features available on this device."
                    )
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e(
                        "MY_APP_TAG",
                        "Biometric features are currently unavailable."
                    )
                }
            }
        }
        editText = findViewById(R.id.editText)
        if( password !=""){
            // Digit-only passwords such as "1234", or with a decimal part such as "12.5", get a number
            // keypad that takes the decimal point. Anything else, such as "ab12", gets the text keyboard.
            val isNumeric : Boolean = "\\d+(?:\\.\\d+)?".toRegex().matches(password )
            if(isNumeric){
                editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
        else {
                editText?.inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }


        // An empty password unlocks immediately, and no text watcher is attached.
        if(password == ""){

                setResult(RESULT_OK)
               splash!!.animation = null
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }else {
        // Compares the whole field after every change, so the screen closes as soon as the typed
        // text exactly equals the password, with no submit step. A wrong or longer entry just
        // leaves the screen open.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (editText?.text.toString() == Application.userPassword) {
                    setResult(RESULT_OK)
                    splash!!.animation = null
                    finish()
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    );
                }
            }
            override fun beforeTextChanged(s: CharSequence , start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable ) {}
        })}
    }

    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * Uses the main thread's executor, so the callbacks run where they may touch views and finish
     * the activity.
     */
    private fun activatebiometric(authenticators: Int){
        executor = ContextCompat.getMainExecutor(this)
        val callback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                // Errors, including the user cancelling, only reach the superclass. The activity
                // stays open and the password field still works.
                override fun onAuthenticationError(errorCode: Int , errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    setResult(RESULT_OK)
                    splash!!.animation = null
                    finish()
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                // Called for a recognised but rejected attempt, such as an unknown finger. The
                // prompt stays up for retries, and only a toast is shown.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toasty.error(applicationContext, "Authentication failed", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        biometricPrompt = BiometricPrompt(this, executor, callback)
        // The prompt allows the authenticators checked in onCreate. With device credential among them
        // the prompt offers its own way out and takes no negative button.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometrick_login) + " " + resources.getString(R.string.app_name))
            .setAllowedAuthenticators(authenticators)
            .apply { if (authenticators and BiometricManager.Authenticators.DEVICE_CREDENTIAL == 0) setNegativeButtonText(resources.getString(R.string.cancel)) }
            .build()
        biometricPrompt.authenticate(promptInfo)
    }
}
