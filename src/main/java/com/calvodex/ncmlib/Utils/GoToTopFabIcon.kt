package com.calvodex.ncmlib.Utils

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calvodex.ncmlib.R

/** The arrow of the go-to-top button of the lists. */
@Composable
fun GoToTopFabIcon() {
    Icon(painter = painterResource(id = R.drawable.ic_arrow_upward), contentDescription = "Go to top")
}
