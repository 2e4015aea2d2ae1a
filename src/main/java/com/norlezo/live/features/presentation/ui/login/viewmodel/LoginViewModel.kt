/*
 * Sends a mobile number and password through the login use case, then reads the reply as an HTML
 * page and turns it into one of three LiveData signals for the screen. On a successful HTTP status
 * the page title decides the outcome, and the login form's heading supplies any error text; on a
 * failed status the error body supplies it.
 */
package com.norlezo.live.features.presentation.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.features.domain.usecases.login.LoginUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.norlezo.live.core.utils.Strings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase
) : ViewModel() {

    /**
     * loginLiveData and subscriptionLiveData carry no payload and only ever get an empty string,
     * so observers react to the emission itself, while errorLiveData carries text to show.
     */
    val loginLiveData = MutableLiveData<String>()
    val subscriptionLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()
    val errorConnection = MutableLiveData<String>()

    fun login(mobile: String, password: String) {
        // This try only catches failures thrown while starting the coroutine; failures inside it
        // go to the handler below.
        try {
            // A request that throws (an answer cut off) shows the connection error and frees the button.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> errorLiveData.postValue(Strings.TIMEOUT_ERROR) }) {
                val loginResponse = loginUseCase.invoke(LoginUseCase.Params.login(mobile, password))

                // LiveData.value may only be set on the main thread, so every branch below runs
                // inside this block.
                withContext(Dispatchers.Main) {
                    if (loginResponse.isSuccessful) {
                        val document = Jsoup.parse(loginResponse.body()?.string())
                        val title = document.getElementsByTag("title")
                        if (title.isNullOrEmpty().not()) {
                            // A title containing "norlezo | ورود" means the server returned the
                            // login page again. A non-empty h1 inside the "loginform" form is
                            // shown as the error. An empty h1 counts as a successful login.
                            if (title[0]?.text()?.contains("norlezo | ورود") == true) {
                                val forms = document.getElementsByTag("form")
                                // Every form is checked, but only one whose class attribute is
                                // exactly loginform, with no other classes, is read; each matching
                                // form writes its own result.
                                forms?.map {
                                    if (it.attr("class") == "loginform") {
                                        if (it.getElementsByTag("h1") != null) {
                                            if (it.getElementsByTag("h1").text().isNotEmpty()) {
                                                errorLiveData.value =
                                                    it.getElementsByTag("h1").text()
                                            } else {
                                                loginLiveData.value = ""
                                            }
                                        } else {
                                            loginLiveData.value = ""
                                        }
                                    }
                                }
                            } else {
                                // A title containing the second marker text counts as logged in
                                // and the third raises subscriptionLiveData; any other title, like
                                // a missing title above, emits nothing.
                                if (title[0]?.text()
                                        ?.contains("norlezo | صفحه اصلی") == true
                                ) {
                                    loginLiveData.value = ""
                                } else if (title[0]?.text()
                                        ?.contains("norlezo | خرید اشتراک") == true
                                ) {
                                    subscriptionLiveData.value =
                                        ""
                                }
                            }
                        }
                    } else {
                        val errorCode = loginResponse.code()
                        // The bytes are read once and kept because the error body can be consumed
                        // only once and is needed again in the fallback; a null body emits
                        // nothing.
                        val errorBody = loginResponse.errorBody()?.bytes()
                        errorBody?.let {
                            try {
                                // For a body like {"message":"Wrong password"} the screen shows
                                // Wrong password; a body that is not JSON or lacks message makes
                                // the parser or getString throw, and the raw text is shown
                                // instead.
                                val obj = JSONObject(String(it))
                                errorLiveData.value = obj.getString("message")
                            } catch (e: java.lang.Exception) {
                                errorLiveData.value = String(it)
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
