/*
 * Fetches account info through AccountInfoUseCase and parses the HTML response with Jsoup. The
 * name, phone number and sharing status are stored in Constants.profileModel rather than returned
 * or exposed. account() launches in viewModelScope, switches to the main dispatcher and then
 * passes the parsed document to parsedData.
 */
package com.norlezo.live.features.presentation.ui.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.core.utils.Constants
import com.norlezo.live.features.domain.usecases.account_info.AccountInfoUseCase
import com.norlezo.live.features.presentation.model.ProfileModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val accountInfoUseCase: AccountInfoUseCase,
) : ViewModel() {

    fun account() {
        // This handler only prints exceptions, including any thrown during parsing. An
        // unsuccessful response leaves Constants.profileModel unchanged.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            val response = accountInfoUseCase.invoke(AccountInfoUseCase.Params.accountInfo())
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val body = response.body()
                    val doc = Jsoup.parse(body?.string())
                    parsedData(doc)
                }
            }
        }
    }

    /**
     * Each field stays empty when no div has the matching class, and a later matching div
     * overwrites an earlier one.
     */
    private fun parsedData(doc: Document) {
        var name = ""
        var number = ""
        var mode = ""
        val data = doc.getElementsByTag("div")
        data?.forEach {
            if (it.attr("class").equals("fName_lName")) {
                // Drops the first 19 characters; shorter text throws, and the exception ends up in
                // the handler in account().
                name = it.text().substring(19)
            }
            if (it.attr("class").equals("user-account-phone")) {
                number = it.text().substring(17)
            }
            if (it.attr("class").equals("sharing-status")) {
                mode = it.getElementsByTag("span").text()
            }
        }
        Constants.profileModel = ProfileModel(name, number, mode)
    }
}
