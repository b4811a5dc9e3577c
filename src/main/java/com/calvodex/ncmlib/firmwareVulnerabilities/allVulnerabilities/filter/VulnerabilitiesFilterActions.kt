/*
 * Renders the action row at the bottom of the vulnerabilities filter screen as a composable
 * function object, so an instance can fill any @Composable () -> Unit slot. Every input is a state
 * holder owned by the caller, and the row reads the values inside them when a click happens. RESET
 * hides the custom section and swaps in a fresh filter object. The apply button passes the from
 * and to date-time pairs, the current filter object, the filter type and the navigation controller
 * to vulnerabilitiesFiltersScreenApplyFilter. The disableApplyButton flag both gates that call and
 * picks the button colour.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters

import kotlin.Pair

// Bottom bar of the filter screen with the RESET text and the apply button.
internal class VulnerabilitiesFilterActions(
    private val source: MutableInteractionSource,
    private val type: String,
    private val controller: NavController,
    private val showCustom: MutableState<Boolean>,
    private val disableApplyButton: MutableState<Boolean>,
    private val selectedFromDateTime: MutableState<Pair<String?, String?>>,
    private val selectedToDateTime: MutableState<Pair<String?, String?>>
) :
    @Composable
    () -> Unit {
    /**
     * Reading disableApplyButton.value during composition subscribes this function to the flag, so
     * toggling it recomposes the row and recolours the button.
     */
    @Composable
    override fun invoke() {
        // Remembered without keys, so one lambda instance is reused across recompositions; it
        // holds the state holders themselves, not snapshots of their values.
        val reset: () -> Unit = remember {
            {
                showCustom.value = false
                // Replaces the whole filter object with new state holders: no exploit, time or
                // severity filter, all device groups.
                filterData.value = VulnerabilitiesFilters(
                    exploits = mutableStateOf(value = false),
                    time = mutableStateOf(value = ""),
                    severity = mutableStateOf(value = ""),
                )
            }
        }
        // Keyed on type and controller, so a new lambda is built when either changes; the
        // date-time states and filterData are read inside it, so a click sends their latest
        // values.
        val action = remember(type, controller) {
            {
                // The Button has no enabled flag set, so it still receives clicks; this check is
                // what turns a click into a no-op while the flag is true.
                if (!disableApplyButton.value) {
                    // filterData.value is read at click time, so applying right after RESET sends
                    // the newly created empty filter.
                    vulnerabilitiesFiltersScreenApplyFilter(
                        selectedFromDateTimePair = selectedFromDateTime,
                        selectedToDateTimePair = selectedToDateTime,
                        data = filterData.value,
                        filterType = type,
                        controller = controller,
                    )
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A thickness of 0.dp equals Dp.Hairline, which Material's Divider draws one physical
            // pixel thick.
            Divider(
                color = colorResource(id = R.color.compare_divider),
                thickness = 0.dp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp, horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // indication = null removes the ripple; the caller-supplied interaction source
                // tracks presses on the text.
                Text(
                    modifier = Modifier.clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = reset,
                    ), text = "RESET", style = TextStyle(
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        fontSize = 14.sp, fontStyle = FontStyle.Normal,
                        letterSpacing = 1.25.sp
                    ), color = colorResource(id = R.color.selected_text_color)
                )
                Spacer(modifier = Modifier.width(21.dp))
                Button(
                    onClick = action,
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp
                    ),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(
                            id = if (disableApplyButton.value) R.color.disabled_button_bg else R.color.fill_button_color
                        )
                    ), contentPadding = PaddingValues(horizontal = 28.dp, vertical = 10.dp)
                ) {
                    // Gets the whole MutableState rather than its current value, so the content
                    // reads the disabled flag itself.
                    ApplyButtonContent(disable = disableApplyButton)
                }
            }
        }
    }
}
