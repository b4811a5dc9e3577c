/*
 * Renders a bounded integer stepper: a minus icon, the current value and a plus icon in one row.
 * Counter keeps no state of its own. It reports -1 or +1 through countChanger, and the caller must
 * apply that delta and pass the new count back. Each button is live only while enabled is true and
 * the count can still move toward that bound, so with min 0 and count 0 the minus icon is greyed
 * out.
 */
package com.calvodex.mes_utils.common.components.buttons

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.utils.onTouchHeld
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun Counter(
    modifier: Modifier = Modifier,
    count: Int,
    min: Int,
    max: Int,
    enabled: Boolean = true,
    countChanger: (Int) -> Unit,
) {
    // Max intrinsic height sizes the row to its tallest child, so the fillMaxHeight buttons
    // stretch to that height and not to the parent's.
    Row(
        modifier = modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Counter never clamps the count itself. Disabling this button at min is what stops the
        // caller from receiving -1 when count equals min.
        CounterButton(
            modifier = Modifier.fillMaxHeight(),
            enabled = enabled && count > min,
            painter = painterResource(id = R.drawable.ic_remove),
            onClick = { countChanger(-1) })

        // The slide direction follows the change. Going from 3 to 4, the new value enters from
        // above (offset minus its height) while 3 leaves downward; a decrease reverses both.
        AnimatedContent(targetState = count, transitionSpec = {
            if (targetState > initialState) {
                slideInVertically { -it } togetherWith slideOutVertically { it }
            } else {
                slideInVertically { it } togetherWith slideOutVertically { -it }
            }
        }) { count ->
            Text(
                modifier = Modifier.defaultMinSize(minWidth = 22.dp),
                color = if (enabled) MESColors.textPrimary else MESColors.textDisabled,
                text = "$count",
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                style = MESTypography.titleTextStyle
            )
        }

        CounterButton(
            modifier = Modifier.fillMaxHeight(),
            enabled = enabled && count < max,
            painter = painterResource(id = R.drawable.ic_add),
            onClick = { countChanger(1) })
    }
}

@Composable
private fun CounterButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    painter: Painter,
    onClick: () -> Unit
) {
    // thenIf adds the 300 ms onTouchHeld handler only when enabled is true. Padding and size apply
    // either way, so a disabled icon keeps the same footprint.
    Icon(
        painter = painter,
        contentDescription = null,
        modifier = modifier.padding(horizontal = 8.dp, vertical = 10.dp).size(24.dp)
            .thenIf(enabled, Modifier.onTouchHeld(300.milliseconds) { onClick() }),
        tint = if (enabled) MESColors.textTertiary else MESColors.textDisabled
    )
}

@Preview
@Composable
private fun CounterPreview() {
    val state = remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        // Adding the reported delta to the remembered state recomposes Counter with the new count,
        // and the 0..10 bounds then gate the buttons.
        Counter(count = state.intValue, min = 0, max = 10, countChanger = { state.intValue += it })
    }
}
