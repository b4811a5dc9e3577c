// Stand-in for the settings library's about screen (com.calvodex.commonsetting), which can't be
// had: the app name and version that the app hands to SettingUtil.
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvodex.commonsetting.utils.SettingUtil

open class AboutUs : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "${SettingUtil.appname}\nVersion ${SettingUtil.appVersion}"
            textSize = 16f
            setPadding(48, 36, 48, 36)
        }
}
