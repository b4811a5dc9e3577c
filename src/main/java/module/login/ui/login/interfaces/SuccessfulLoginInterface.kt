package module.login.ui.login.interfaces

/**
 * Implemented by the host app: called by the login module once the server accepted the login
 * (after the second factor when one was asked).
 */
interface SuccessfulLoginInterface {
    fun onSuccessFulLogin()
    fun onTFASuccess(tfamode: String)
}
