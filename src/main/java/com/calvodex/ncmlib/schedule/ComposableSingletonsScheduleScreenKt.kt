/*
 * Keeps composable lambdas as vals on a single object, so each call site reuses the same lambda
 * instance. They provide an empty tab indicator, two "No data available" placeholders for
 * AnimatedVisibility content, and the text for two row actions. Both placeholders build a
 * NO_DATA_AVAILABLE error and pass it to ErrorView with false and a no-op callback.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TabPosition
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.api.APIResultWrapper

internal object ComposableSingletonsScheduleScreenKt {
    // Empty tab indicator
    val emptyTabIndicator: @Composable (List<TabPosition>) -> Unit = { }

    /**
     * The background shape rounds only the top-start and top-end corners at 15dp and leaves the
     * bottom corners square.
     */
    val noDataRoundedPlaceholder: @Composable AnimatedVisibilityScope.() -> Unit = {
        ErrorView(
            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No data available"),
            false,
            Modifier.height(60.dp).background(colorResource(id = R.color.app_background), shape = RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp)),
            { }
        )
    }

    /**
     * Same error view as above at the same 60dp height, but with no background colour or shape.
     */
    val noDataPlaceholder: @Composable AnimatedVisibilityScope.() -> Unit = {
        ErrorView(
            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No data available"),
            false,
            Modifier.height(60.dp),
            { }
        )
    }

    val executeNowText: @Composable RowScope.() -> Unit = {
        Text("Execute Now")
    }

    /**
     * Uses the failed_text colour resource, while executeNowText keeps the default text colour.
     */
    val deleteText: @Composable RowScope.() -> Unit = {
        Text("Delete", color = colorResource(id = R.color.failed_text))
    }
}
