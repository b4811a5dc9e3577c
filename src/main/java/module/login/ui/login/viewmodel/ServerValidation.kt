package module.login.ui.login.viewmodel

import module.login.ui.connection.RetrofitClient
import module.login.ui.utilities.LoginHelper

/**
 * Asks the server for its authentication choices (getDomainList); the reply is read by
 * [LoginViewModel.handleAPIResponse]. A server address that gives no valid URL is reported as an
 * error of the view model.
 */
internal fun validateServerCredentialsInBackground(serverName: String, portNo: String, allowed: String, domainSelected: String, viewModel: LoginViewModel, isValidateserverNeeded: Boolean) {
    try {
        val apiService = RetrofitClient.createAPIService(serverName, portNo, domainSelected, allowed, true)
        viewModel.handleAPIResponse(apiService.validateServer(LoginHelper.getDomainInputData(viewModel.context)))
    } catch (e: Exception) {
        if (isValidateserverNeeded) viewModel.exceptionfromError.postValue(e.message)
    }
}
