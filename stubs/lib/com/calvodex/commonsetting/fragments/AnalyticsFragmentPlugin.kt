// Stand-in for the settings library's privacy screen (com.calvodex.commonsetting), which can't be
// had: switches for the AppticsSettingsUtil states; each change is kept there first and then
// handed to SettingUtil.privacyListener.
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.calvodex.commonsetting.utils.AppticsSettingsUtil
import com.calvodex.commonsetting.utils.SettingUtil
import com.google.android.material.switchmaterial.SwitchMaterial

open class AnalyticsFragmentPlugin : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 36, 48, 36) }
        fun switch(title: String, on: Boolean, onChange: (SwitchMaterial) -> Unit) {
            list.addView(SwitchMaterial(requireContext()).apply {
                text = title
                isChecked = on
                setOnCheckedChangeListener { view, _ -> onChange(view as SwitchMaterial) }
            })
        }
        val apptics = AppticsSettingsUtil
        val listener = { SettingUtil.privacyListener }
        switch("Shake to send feedback", apptics.shakeForFeedbackEnabled) {
            apptics.shakeForFeedbackEnabled = it.isChecked; listener()?.shakeToReportClicked()
        }
        switch("Allow screenshots", true) { listener()?.screenshotClicked(it) }
        switch("Send crash reports", apptics.crashReportingEnabled) {
            apptics.crashReportingEnabled = it.isChecked; listener()?.crashReportClicked()
        }
        switch("Share usage statistics", apptics.usageTrackingEnabled) {
            apptics.usageTrackingEnabled = it.isChecked; listener()?.shareReportClicked()
        }
        return list
    }
}
