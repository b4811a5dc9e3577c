/*
 * Draws a date label used as a sticky section header in the config change lazy list, showing the
 * given string unchanged in a 15sp medium font.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography

class StickyDateHeader(private val date: String) {

    @Composable
    fun LazyItemScope.Header() {
        // Start padding comes before the background, so a 25dp strip on the left stays unpainted,
        // while the end and bottom padding fall inside the coloured area.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 25.dp)
            .background(colorResource(id = R.color.details_page_bg))
            .padding(end = 15.dp, bottom = 10.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {

            Text(
                text = date,
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = NCMTypography.fontFamilyRobotoMedium
            )

        }
    }

}
