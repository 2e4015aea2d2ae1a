/*
 * Runs the login screen: it checks that both fields are filled, asks LoginViewModel to log in, and
 * reacts to the view model's LiveData. Each creation wipes the "norlezo_key" preferences. A
 * successful login writes back only the mobile number, then opens the home screen. A subscription
 * event opens ActivitySubscription and closes this screen, and error events fill the error text
 * view.
 */
package com.norlezo.live.features.presentation.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.norlezo.live.R
import com.norlezo.live.core.utils.startHomeActivity
import com.norlezo.live.features.presentation.ui.component.button.ButtonListener
import com.norlezo.live.features.presentation.ui.component.button.CustomButton
import com.norlezo.live.features.presentation.ui.login.viewmodel.LoginViewModel
import com.norlezo.live.features.presentation.ui.subscription.ActivitySubscription
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityLogin : Hilt_ActivityLogin() {

    /**
     * Created lazily and scoped to this activity, so it outlives configuration changes.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * View references stay null until onCreate looks them up, so every use goes through safe
     * calls.
     */
    private var mobileEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var login: CustomButton? = null
    private var register: CustomButton? = null
    private var errorText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        clearAllData()
        // Observers can be attached before the views are looked up, because LiveData delivers
        // values only once the activity is started, after onCreate has finished.
        observerLiveData()

        mobileEditText = findViewById(R.id.mobile)
        passwordEditText = findViewById(R.id.password)
        login = findViewById(R.id.login_button)
        register = findViewById(R.id.register_button)
        errorText = findViewById(R.id.errorMessage)
        login?.setListener(object : ButtonListener {
            override fun onClick() {
                // A missing view yields null text, which counts as empty; an empty mobile field
                // alone shows the error and sends no request.
                if (mobileEditText?.text.isNullOrEmpty() || passwordEditText?.text.isNullOrEmpty()) {
                    errorText?.visibility = View.VISIBLE
                    return
                }

                // The busy state is cleared again only by the errorLiveData observer.
                login?.showInProcess()
                loginViewModel.login(mobileEditText?.text.toString(), passwordEditText?.text.toString())
                errorText?.visibility = View.GONE
            }
        })

        login?.setText("ورود")
        register?.setListener(object : ButtonListener {
            override fun onClick() {}
        })
        register?.setText("ثبت نام")

        // On gaining focus, existing text is aligned to the start; empty text keeps its current
        // alignment.
        passwordEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, gained ->
            if (gained) {
                if (passwordEditText?.text?.isEmpty() == false) {
                    passwordEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
            }
        }

        passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            // Typing one character aligns to the start, and deleting back to zero length aligns to
            // the end.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence?.isEmpty() == false) {
                    passwordEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                } else {
                    passwordEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    private fun clearAllData() {
        // Clearing removes every key in this file, including a mobile number saved by an earlier
        // login; apply writes asynchronously.
        val prefs = applicationContext.getSharedPreferences("norlezo_key", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }

    private fun observerLiveData() {
        // The emitted value is ignored; the mobile number is read from the field at the moment of
        // emission.
        loginViewModel.loginLiveData.observe(this) {
            applicationContext.getSharedPreferences("norlezo_key", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("mobil_key", mobileEditText?.text.toString())
                ?.remove("password_key")
                ?.apply()

            startHomeActivity()
        }

        loginViewModel.subscriptionLiveData.observe(this) {
            val intent = Intent(this, ActivitySubscription::class.java)
            startActivity(intent)
            // Finishing removes this screen from the back stack, so returning from subscription
            // does not reopen login.
            finish()
        }

        loginViewModel.errorLiveData.observe(this) {
            // Force-unwrapping means a null error value would throw here.
            showErrorMessage(it!!)
            login?.hideInProcess()
        }
        loginViewModel.errorConnection.observe(this) {
            login?.showInProcess()
            showErrorMessage(it!!)
        }
    }

    private fun showErrorMessage(error: String) {
        errorText?.text = error
        errorText?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        loginViewModel.loginLiveData.removeObservers(this)
        loginViewModel.errorLiveData.removeObservers(this)
        loginViewModel.errorConnection.removeObservers(this)
        super.onDestroy()
    }
}
