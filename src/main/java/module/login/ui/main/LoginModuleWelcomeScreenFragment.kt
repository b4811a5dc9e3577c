package module.login.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import module.login.R
import module.login.ui.login.LoginModuleFragment

/**
 * First screen of a logged-out user: connect to an own server, or try the demo server. Both open
 * the login form in this fragment's container, on the back stack.
 */
class LoginModuleWelcomeScreenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.login_module_welcome_screen, container, false)
        ViewCompat.requireViewById<View>(view, R.id.loginConnectServer).setOnClickListener { openLoginForm(false) }
        ViewCompat.requireViewById<View>(view, R.id.loginTryDemo).setOnClickListener { openLoginForm(true) }
        return view
    }

    private fun openLoginForm(demo: Boolean) {
        val containerId = (requireView().parent as View).id
        parentFragmentManager.beginTransaction()
            .replace(containerId, LoginModuleFragment.newInstance(demo))
            .addToBackStack(null)
            .commit()
    }
}
