/*
 * Holds five fixed composable content lambdas as properties of one object, so each lambda instance
 * is created once and shared by every caller. The first draws a red-bordered warning row for an
 * invalid time range and runs inside an AnimatedVisibility scope. The second is the APPLY label
 * for a row-scoped button. The last three place DateTimeChooseButton in lazy grid cells with
 * different argument sets, and only the fourth keeps remembered state of its own.
 */
package com.calvodex.mes_utils.common.components.filter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Suppress("LocalVariableName", "ObjectPropertyName")
internal object `ComposableSingletons$DateTImeRangeBottomSheetKt` {
  /**
   * Background and border use the same 4 dp rounded shape. Padding is applied after the border, so
   * the 10 dp inset sits inside the outline.
   */
  internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
     Row(
    modifier = Modifier.fillMaxWidth().background(MESColors.themeTextbox,
        shape = RoundedCornerShape(4.dp))
    .border(BorderStroke((0.5).dp, MESColors.textRed), shape = RoundedCornerShape(4.dp)).padding(10.dp),
    horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
      // The icon is rotated 180 degrees and has a null contentDescription, so the text beside it
      // carries the whole message.
      Icon(
    modifier = Modifier.rotate(180F).size(18.dp),
    imageVector = Icons.Default.Info,
        contentDescription = null,
    tint = MESColors.textRed, )

      Spacer(modifier = Modifier.width(5.dp))

      Text(text = "Invalid time period selected. \"From Time\" should be less than the \"To TIme\".",
          style = MESTypography.subtitleTextStyle,
    fontFamily = MESTypography.fontFamilyRobotoMedium, color = MESColors.textSecondary)
  }
  }

  /**
   * Modifier.align is reachable here only because the lambda's receiver is RowScope, which centers
   * the label vertically in the row.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
     Text(modifier = Modifier.align(alignment = Alignment.CenterVertically),
        text = "APPLY", style = MESTypography.buttonTextStyle, fontFamily =
        MESTypography.fontFamilyRobotoMedium, )
  }

  internal val lambda_3: @Composable LazyGridItemScope.() -> Unit = {
     DateTimeChooseButton(isInitialShow = true, onClick = { })
  }

  /**
   * remember keeps the Boolean across recompositions of this grid item. Each click flips it, and
   * the new value is passed as isNegativeCallback, so the button toggles between the two states.
   */
  internal val lambda_4: @Composable LazyGridItemScope.() -> Unit = {
     val valueState = remember { mutableStateOf(false) }
    DateTimeChooseButton(isInitialShow = true, formattedDateTimeValue = "10:00", isNegativeCallback =
        valueState.value, onClick = { valueState.value = !valueState.value })
  }

  /**
   * This matches the fourth variant but has no state, so isNegativeCallback takes its parameter
   * default.
   */
  internal val lambda_5: @Composable LazyGridItemScope.() -> Unit = {
     DateTimeChooseButton(isInitialShow = true, formattedDateTimeValue = "10:00", onClick = { })
  }
}
