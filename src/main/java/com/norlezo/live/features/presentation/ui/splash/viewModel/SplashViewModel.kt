/*
 * Fetches the version list through GetVersionsUseCase when getVersions is called. It publishes the
 * response data to versionLiveData, or an empty string to errorLiveData when the response fails or
 * the request throws. Observers of errorLiveData can react only to the emission itself, since the
 * value carries no message.
 */
package com.norlezo.live.features.presentation.ui.splash.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.features.domain.usecases.getVersion.GetVersionsUseCase
import com.norlezo.live.features.presentation.model.VersionModel
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel @Inject constructor(
    private val versionUseCase: GetVersionsUseCase,
):ViewModel() {

    val versionLiveData = MutableLiveData<ArrayList<VersionModel>>()
    val errorLiveData = MutableLiveData<String>()
    val errorConnection = MutableLiveData<String>()

    fun getVersions(){
        try {
            // A request that throws (an answer cut off) signals the error as a failed response does.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> errorLiveData.postValue("") }) {
                val res = versionUseCase.invoke(GetVersionsUseCase.Param.getVersions())
                // Results are set on the main thread because LiveData.value must be assigned
                // there.
                withContext(Dispatchers.Main){
                    if (res.isSuccessful){
                        val versionsModel = res.body()
                        // A missing body or missing data publishes null, not an error.
                        versionLiveData.value = versionsModel?.data
                    }else{
                        errorLiveData.value = ""
                    }
                }
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
