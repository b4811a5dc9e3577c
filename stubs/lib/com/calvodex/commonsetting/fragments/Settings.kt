// Stand-in for the settings library's settings screen (com.calvodex.commonsetting), which can't be
// had: a Fragment that the app puts into its settings route, with the arguments it is handed.
package com.calvodex.commonsetting.fragments

import androidx.fragment.app.Fragment

open class Settings : Fragment()
