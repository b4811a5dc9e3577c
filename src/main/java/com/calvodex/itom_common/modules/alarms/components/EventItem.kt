/*
 * Draws alarm events as rows, each with a severity-coloured bar beside its message and time, and
 * adds them to a lazy list as one card-like section. eventsList emits a sticky header showing the
 * event count, then one EventItem per event with dividers between rows, then a 10dp closing strip.
 * Header and rows share the same modifier layering: a full-width grey background, a 5dp side
 * inset, then the surface colour. As a result the section reads as a card on a grey backdrop. A
 * preview composes a single item inside MaterialTheme.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.common.getAlarmsColors
import com.calvodex.mes_utils.common.components.ExpandableTextView
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun EventItem(event: AlarmDetailsModel.Event, modifier: Modifier = Modifier) {
    // Sizing the row to its children's maximum intrinsic height gives the bar's fillMaxHeight a
    // finite target, so the bar ends up exactly as tall as the text column.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .fillMaxWidth()
            .padding(MESDimen.contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // getAlarmsColors turns the severity into the value wrapped by Color for the bar.
        val severity = event.severity
        // Severity colour bar spanning the item's height
        Spacer(
            modifier = Modifier
                .width(4.dp)
                .fillMaxHeight()
                .background(Color(getAlarmsColors(severity))),
        )
        Column(
            modifier = Modifier.padding(start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both texts are expandable and each has 7.5dp bottom padding, so long messages can be
            // collapsed without changing the gap to the time.
            ExpandableTextView(
                text = event.message,
                modifier = Modifier.padding(bottom = 7.5.dp),
                style = MESTypography.contentTextStyle,
            )
            ExpandableTextView(
                text = event.time,
                modifier = Modifier.padding(bottom = 7.5.dp),
                style = MESTypography.subtitleTextStyle,
                color = MESColors.textSecondary
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.eventsList(events: List<AlarmDetailsModel.Event>) {
    stickyHeader {
        // Modifiers apply outside-in. Grey fills the full width, including the 5dp gutters and the
        // 5dp top gap, and only then is the surface colour drawn with rounded top corners. The
        // inner 10dp padding comes last, so it affects only the header content.
        AlarmDetailsHeader(
            Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .padding(top = 5.dp)
                .background(MESColors.tintSurface, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .padding(horizontal = 10.dp, vertical = 10.dp),
            R.drawable.ic_alarm_events,
            stringResource(R.string.events),
            events.size
        )
    }
    // Items are indexed so each row can be compared with lastIndex. For example, with three
    // events, dividers follow indices 0 and 1 only.
    items(events.size) { index ->
        val event = events[index]
        EventItem(
            event,
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .background(MESColors.tintSurface)
        )
        if (index != events.lastIndex) {
            ListItemDivider()
        }
    }
    // The closing strip is added even when events is empty, so an empty section still shows the
    // header with a count of 0 followed by this strip.
    item {
        Box(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintSurface)
                .height(10.dp)
        )
    }
}

@Preview
@Composable
private fun EventItemPreview() {
    val event = AlarmDetailsModel.Event(
        2,
        "Anomaly: Total Traffic exceeds Threshold value 2 GB between Thu 22 Dec 202216:00 and Thu 22 Dec 2022 17:00",
        "22 Dec 2022 05:30:00 PM SGT"
    )
    MaterialTheme {
        Surface(color = MaterialTheme.colorScheme.surface) {
            EventItem(event)
        }
    }
}
