// Stand-in for the settings library's theme screen (com.calvodex.commonsetting), which can't be
// had: only changeTheme, which applies a stored theme state ("-1" follows the system, as
// AppCompatDelegate's night modes number them).
package com.calvodex.commonsetting.fragments

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

open class PersonalizeFragment : Fragment() {
    companion object {
        fun changeTheme(themeState: String) {
            AppCompatDelegate.setDefaultNightMode(
                themeState.toIntOrNull() ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
        }
    }
}
