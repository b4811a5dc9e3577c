// Stand-in for the settings library's settings screen (com.calvodex.commonsetting), which can't be
// had: a plain list of rows, each handing its tap to the app's SettingUtil.listeners; the server
// row shows the server the app hands in ("domainstring", "servername", "port" arguments).
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvodex.commonsetting.interfaces.Listeners
import com.calvodex.commonsetting.utils.SettingUtil

open class Settings : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val args = arguments ?: Bundle()
        val server = "${args.getString("domainstring", "")}://${args.getString("servername", "")}:${args.getInt("port")}"
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        fun row(title: String, subtitle: String? = null, onTap: Listeners.() -> Unit) {
            list.addView(TextView(ctx).apply {
                text = if (subtitle == null) title else "$title\n$subtitle"
                textSize = 16f
                setPadding(48, 36, 48, 36)
                setOnClickListener { SettingUtil.listeners?.onTap() }
            })
        }
        if (SettingUtil.isPersonaliseViewEnabled) row("Personalize") { personalizeClicked() }
        row("Server details", server) { serverDetailPageClicked() }
        row("App lock") { applockClicked() }
        row("Privacy") { analyticsClicked() }
        row("About us") { aboutUsClicked() }
        row("Libraries") { librariesClicked() }
        row("Follow us on LinkedIn") { linkedinClickedEvent(SettingUtil.FollowOnLinkedIn.CLICKED) }
        row("Logout") { logoutClicked() }
        return ScrollView(ctx).apply { addView(list) }
    }
}
