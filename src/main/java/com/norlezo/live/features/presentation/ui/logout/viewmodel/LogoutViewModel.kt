/*
 * Runs the logout use case in the view model's coroutine scope and reports success to observers
 * through logoutLiveData, which is only ever set to true, so an unsuccessful response leaves it
 * unchanged and observers see no update.
 */
package com.norlezo.live.features.presentation.ui.logout.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.features.domain.usecases.logout.LogoutUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class LogoutViewModel @Inject constructor(
    private val logoutUseCase: LogoutUseCase
): ViewModel() {

    val logoutLiveData = MutableLiveData<Boolean>()

    fun logout() {
        // Any exception thrown by the use case ends up in this handler and is only printed, so a
        // thrown error, like a failed response, never changes logoutLiveData.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            val response = logoutUseCase(LogoutUseCase.Param.logout())

            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    logoutLiveData.value = true
                }
            }
        }
    }
}
