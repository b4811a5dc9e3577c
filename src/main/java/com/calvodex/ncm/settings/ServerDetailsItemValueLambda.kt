package com.calvodex.ncm.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.calvodex.ncm.R
import com.calvodex.ncm.ui.theme.NCMTypography

/**
 * Lambda expression for Server Details Item View Composable
 *
 * Handles the UI for the value part along with the visibility of the entire value. This component takes
 * [value] and [showMaskedData], the state of the value's mask.
 */
internal class ServerDetailsItemValueLambda(
    private val value: String,
    private val showMaskedData: MutableState<Boolean>
) : Function4<AnimatedContentScope, Boolean, Composer, Int, Unit> {
    /**
     * Text follows the AnimatedContent target state (true shows the raw value), while letter
     * spacing follows showMaskedData, so outgoing content keeps its own text during the
     * transition.
     */
    override fun invoke(animatedContentScope: AnimatedContentScope, state: Boolean, composer: Composer, changed: Int) {
        ExpandableTextView(
            textColor = colorResource(id = R.color.title_text_color),
            textStyle = NCMTypography.contentTextStyle15.run {
                if (!showMaskedData.value) {
                    // Spread the mask dots apart while the value is hidden
                    copy(letterSpacing = 0.5.sp)
                } else {
                    this
                }
            },
            text = if (!state) {
                // Five dots are always used whatever the length, so the length isn't shown. For
                // example, "secret" becomes "s•••••t" but "abcd" becomes "•••••", so a short value
                // never has half its characters exposed.
                if (value.length > 4) {
                    // Show masked version with visible first and last char
                    // Case: for values > 4 characters in length
                    "${value.first()}•••••${value.last()}"
                } else {
                    // Case: for values <= 4 characters in length
                    // Show fully masked (no raw value exposed)
                    "•••••"
                }
            } else {
                // Show raw value when the content is unmasked
                value
            }
        )
    }
}
