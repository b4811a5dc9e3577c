package module.login.ui.utilities

/** Told by [CustomEditText] when text is pasted into it. */
interface CustomEditTextListener {
    fun onUpdate()
}
