// Stand-in for the settings library's theme screen (com.calvodex.commonsetting), which can't be
// had: a choice of light, dark or system theme, starting from the "themestate" argument; a choice
// goes to SettingUtil.listeners.onThemeChanged. changeTheme applies a theme state ("-1" follows
// the system, as AppCompatDelegate's night modes number them).
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.calvodex.commonsetting.utils.SettingUtil

open class PersonalizeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val current = arguments?.getString("themestate") ?: "-1"
        val group = RadioGroup(requireContext()).apply { setPadding(48, 36, 48, 36) }
        for ((state, label) in listOf(
            AppCompatDelegate.MODE_NIGHT_NO to "Light",
            AppCompatDelegate.MODE_NIGHT_YES to "Dark",
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM to "System default"
        )) {
            group.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = label
                isChecked = state.toString() == current
                setOnClickListener { SettingUtil.listeners?.onThemeChanged(state.toString()) }
            })
        }
        return group
    }

    companion object {
        fun changeTheme(themeState: String) {
            AppCompatDelegate.setDefaultNightMode(
                themeState.toIntOrNull() ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
        }
    }
}
