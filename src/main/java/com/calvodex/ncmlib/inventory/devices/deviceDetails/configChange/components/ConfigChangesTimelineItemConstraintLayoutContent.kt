/*
 * Draws one configuration-change entry of a timeline into a Compose ConstraintLayout scope that
 * the caller supplies. The entry has a small circular dot, a header row showing time and author
 * with an arrow icon, and detail rows for version, config type and change type, all on a rounded
 * card drawn behind them. invoke must run inside composition. In order, it writes contentTracker
 * and possibly compositionSource, resets the scope and emits the constrained children, then, once
 * composition is applied, polls the channel to decide whether to write start and end.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlinx.coroutines.channels.Channel

/**
 * Owns none of its state: the tracker, source ref, scope, channel and the start and end states all
 * come from the caller and are only read or written here, so other holders of these objects see
 * every write.
 */
class ConfigChangesTimelineItemConstraintLayoutContent(private val contentTracker: MutableState<Unit>, private val compositionSource: Ref< CompositionSource>, private val  scope: ConstraintLayoutScope, private val channel: Channel<Any>, private val start: MutableState<Any?>, private val end: MutableState<Any?>,
    private val configChangeItemModel: ConfigChangesModel.ConfigChangeItemModel
    ) {
    @Composable
    operator fun invoke() {
        // Written on every invocation, before any child is emitted.
        contentTracker.value = Unit
        // Only Unknown is replaced with Content; a value already set to anything else is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
      with (scope) {
            // Drops references and constraints from an earlier pass on the same scope, so the four
            // refs created below are the only ones in this layout.
            reset()
            // The ref named dot constrains the header Row and item constrains the circular Spacer;
            // divider is the card background and change is the detail column.
            var (item, dot) = createRefs()
            var (divider, change) = createRefs()
            // A 10dp circle whose border and fill both use CircleShape, pinned to the parent's
            // start and centred vertically on the header row.
            Spacer(
                modifier = Modifier
                    .size(10.dp)
                    .border(1.5.dp, colorResource(id = R.color.dot_border), CircleShape)
                    .background(colorResource(id = R.color.dot_inner), CircleShape)
                    .constrainAs(item) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(dot)
                    }
            )
            // Starts 15dp after the circle at the parent top and stretches to the divider's end,
            // which is linked to the parent end, so the header spans to the right edge.
            Row(
                modifier = Modifier.constrainAs(dot) {
                    start.linkTo(item.end, margin = 15.dp)
                    top.linkTo(anchor = parent.top, margin = 0.dp)
                    width = Dimension.fillToConstraints
                    end.linkTo(anchor = divider.end, margin = 0.dp)
                },
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val customShape = getCustomShape(LocalContext.current)
                // The border and the clip below use the same shape, so the background is cut to
                // the outline that the stroke draws.
                val borderStroke: BorderStroke = BorderStroke(0.5.dp, colorResource(id = R.color.tool_tip_border))
                // weight(1f, false) lets the bubble take up to the remaining width without being
                // forced to fill it, so the 18dp arrow always keeps its space.
                Column(
                    modifier = Modifier
                        .border(borderStroke, shape = customShape)
                        .clip(customShape)
                        .background(colorResource(id = R.color.tool_tip_color))
                        .padding(start = 17.dp)
                        .weight(1f, false),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // For example, time "t1" and changedBy "u1" give "t1, by u1".
                    Text(
                        text = "${configChangeItemModel.time}, by ${configChangeItemModel.changedBy}",
                        modifier = Modifier
                            .padding(vertical = 6.dp)
                            .padding(end = 10.dp),
                        fontSize = 15.sp,
                        fontStyle = FontStyle.Italic
                    )
                }
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowRight, contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color(0xFF999999)
                )
            }
            // Aligned to the header's start and 16dp below it; because the card begins exactly at
            // the header's bottom, this margin acts as top padding inside the card.
            Column(
                modifier = Modifier.constrainAs(change) {
                    start.linkTo(anchor = dot.start, margin = 0.dp)
                    top.linkTo(anchor = dot.bottom, margin = 16.dp)
                    end.linkTo(anchor = divider.end, margin = 0.dp)
                    width = Dimension.fillToConstraints
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // mapOf keeps insertion order, so the Version row is always drawn before the
                // Config Type row.
                val pairs: Map<String, String> = mapOf(
                    Pair("Version", configChangeItemModel.versionNo.toString()),
                    Pair("Config Type", configChangeItemModel.fileType)
                )
                for ((key, value) in pairs) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Label and value both have weight 0.5, so they split the row width
                        // equally after padding.
                        Text(
                            text = key,
                            modifier = Modifier
                                .weight(0.5f)
                                .padding(end = 15.dp),
                            color = colorResource(id = R.color.lt_font_black_light),
                            style = NCMTypography.contentTextStyle15
                        )
                        Text(
                            text = value,
                            modifier = Modifier
                                .weight(0.5f)
                                .padding(end = 15.dp),
                            color = colorResource(id = R.color.lt_font_black),
                            style = NCMTypography.contentTextStyle15
                        )
                    }
                }
                // Built outside the map loop because its value is derived from changeType, not
                // taken directly from the model.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Change Type",
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(end = 15.dp),
                        color = colorResource(id = R.color.lt_font_black_light),
                        style = NCMTypography.contentTextStyle15
                    )
                    // Only changeType 1 shows "Unauthorized"; 0 or any other number shows
                    // "Authorized".
                    Text(
                        text = if(configChangeItemModel.changeType == 1) "Unauthorized" else "Authorized",
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(end = 15.dp),
                        color = colorResource(id = R.color.lt_font_black),
                        style = NCMTypography.contentTextStyle15
                    )
                }
            }
            // The card spans from the header's bottom to the parent's bottom and from the header's
            // start to the parent's end; both dimensions fill those constraints. zIndex(-1f) draws
            // it behind the detail column that sits over it.
            Spacer(
                modifier = Modifier
                    .constrainAs(divider) {
                        start.linkTo(anchor = dot.start, margin = 0.dp)
                        top.linkTo(anchor = dot.bottom, margin = 0.dp)
                        end.linkTo(anchor = parent.end, margin = 0.dp)
                        bottom.linkTo(anchor = parent.bottom, margin = 0.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .zIndex(-1f)
                    .border(0.5.dp, colorResource(id = R.color.chip_border), RoundedCornerShape(12.dp))
                    .background(colorResource(id = R.color.white), RoundedCornerShape(12.dp))
            )
        }
        // Runs after this composition is applied.
        SideEffect {
            // tryReceive does not suspend and takes at most one element. An empty channel gives
            // null, which never equals the scope, so start and end are written. They are skipped
            // only when the received element equals this scope.
            if (scope != channel.tryReceive().getOrNull()) {
                start.value = Unit
                end.value = Unit
            }
        }
    }
}
