// Stand-in for the settings library's open-source libraries screen (com.calvodex.commonsetting),
// which can't be had: the libraries the app is built on, with their licences.
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

open class Libraries : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = listOf("Android Jetpack (AndroidX)", "Jetpack Compose", "Material Components for Android",
                "Kotlin coroutines", "Retrofit", "OkHttp").joinToString("\n") { "$it - Apache License 2.0" }
            textSize = 16f
            setPadding(48, 36, 48, 36)
        }
}
