package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper

/** Shared scroll state of the version distribution screen: whether the list is scrolled far. */
object ScaffoldLib {
    val smoothScrollUp = mutableStateOf(false)
}

/** Text size of the summary error line. */
val H5: TextUnit = 14.sp

/** A message to show with its cause and code. */
data class NCMError(val message: String, val exception: Exception?, val code: Int)

/** A grey block of the given height (dp) standing for content that is loading. */
@Composable
fun ShimmerView(height: Int) {
    Box(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp).height(height.dp).background(colorResource(R.color.divider_color)))
}

/** The error's message beside a retry button. */
@Composable
fun ErrorsView(modifier: Modifier, buttonSize: Dp, fontSize: TextUnit, retry: () -> Unit, myErrorData: NCMError) {
    Row(modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(myErrorData.message, Modifier.weight(1f), fontSize = fontSize, color = colorResource(R.color.lt_font_black_light))
        TextButton(onClick = retry, modifier = Modifier.width(buttonSize)) { Text("Retry", fontSize = fontSize) }
    }
}

/** A count card's data: a loaded number, or the number of loaded rows, as its total. */
fun APIResultWrapper<Any?>.convertToVulnerabilitiesData(title: String, index: Int): APIResultWrapper<VersionDistributionCountItem> =
    when (this) {
        is APIResultWrapper.Success -> APIResultWrapper.Success(
            VersionDistributionCountItem((data as? Int) ?: (data as? List<*>)?.size ?: 0, 0, 0))
        is APIResultWrapper.Error -> this
        else -> APIResultWrapper.Loading
    }
