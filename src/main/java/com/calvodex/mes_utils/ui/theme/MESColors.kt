/*
 * Exposes a fixed set of color resources as Compose Color values, grouped by name prefix into
 * severity, dashboard, text, tint and theme colors. Every property is a composable getter that
 * calls colorResource each time it is read, so nothing is stored here. Values are looked up from
 * the current resources on each read, so they follow resource qualifiers such as night mode when
 * the configuration changes. The resource ids come from the common module's R class, so the color
 * values themselves are defined in that module's resources.
 */
package com.calvodex.mes_utils.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.calvodex.itom_common.R

/**
 * This is a stateless singleton. Each getter can only be read from inside a composable function,
 * because colorResource reads the composition's local context, and calling it elsewhere does not
 * compile.
 */
object MESColors {
    /**
     * The severity colors are plain lookups by resource id. Nothing in this object orders or ranks
     * the levels, so callers decide which one applies.
     */
    val severityClear        @Composable get() = colorResource(R.color.severity_clear)
    val severityCritical     @Composable get() = colorResource(R.color.severity_critical)
    val severityTrouble      @Composable get() = colorResource(R.color.severity_trouble)
    val severityAttention    @Composable get() = colorResource(R.color.severity_attention)
    val severityServiceDown  @Composable get() = colorResource(R.color.severity_service_down)
    val severityNotMonitored @Composable get() = colorResource(R.color.severity_not_monitored)
    val severityUnmanaged    @Composable get() = colorResource(R.color.severity_unmanaged)
    /**
     * The dashboard colors form a named palette with no order defined here. A caller that cycles
     * through them must keep its own list.
     */
    val dashboardAlienArmpit    @Composable get() = colorResource(R.color.dashboard_alien_armpit)
    val dashboardSatinSheenGold @Composable get() = colorResource(R.color.dashboard_satin_sheen_gold)
    val dashboardVeryLightBlue  @Composable get() = colorResource(R.color.dashboard_very_light_blue)
    val dashboardBlueGreen      @Composable get() = colorResource(R.color.dashboard_blue_green)
    val dashboardSunsetOrange   @Composable get() = colorResource(R.color.dashboard_sunset_orange)
    val dashboardPaleViolet     @Composable get() = colorResource(R.color.dashboard_pale_violet)
    val dashboardNewYorkPink    @Composable get() = colorResource(R.color.dashboard_new_york_pink)
    val dashboardBlueberry      @Composable get() = colorResource(R.color.dashboard_blueberry)
    val dashboardYellowOrange   @Composable get() = colorResource(R.color.dashboard_yellow_orange)
    val dashboardRoseQuartz     @Composable get() = colorResource(R.color.dashboard_rose_quartz)
    val dashboardPictonBlue     @Composable get() = colorResource(R.color.dashboard_picton_blue)
    val dashboardAppleGreen     @Composable get() = colorResource(R.color.dashboard_apple_green)
    val dashboardNaplesYellow   @Composable get() = colorResource(R.color.dashboard_naples_yellow)
    val dashboardBallBlue       @Composable get() = colorResource(R.color.dashboard_ball_blue)
    val dashboardMalachite      @Composable get() = colorResource(R.color.dashboard_malachite)
    val dashboardIndianRed      @Composable get() = colorResource(R.color.dashboard_indian_red)
    val dashboardTurquoise      @Composable get() = colorResource(R.color.dashboard_turquoise)
    val dashboardCeil           @Composable get() = colorResource(R.color.dashboard_ceil)
    /**
     * Renaming one of these text properties changes only the Kotlin name. To change how the color
     * looks, edit its value in the common module's resources.
     */
    val textPrimary     @Composable get() = colorResource(R.color.text_primary)
    val textSecondary   @Composable get() = colorResource(R.color.text_secondary)
    val textTertiary    @Composable get() = colorResource(R.color.text_tertiary)
    val textDisabled    @Composable get() = colorResource(R.color.text_disabled)
    val textGreen       @Composable get() = colorResource(R.color.text_green)
    val textRed         @Composable get() = colorResource(R.color.text_red)
    val textOrange      @Composable get() = colorResource(R.color.text_orange)
    val textYellow      @Composable get() = colorResource(R.color.text_yellow)
    val textPurple      @Composable get() = colorResource(R.color.text_purple)
    val textTableHeader @Composable get() = colorResource(R.color.text_table_header)
    val textWhite       @Composable get() = colorResource(R.color.text_white)
    /**
     * The tint colors follow the same pattern as the rest. To add one, declare the color resource
     * in the common module, then add a matching getter here.
     */
    val tintGrey        @Composable get() = colorResource(R.color.tint_grey)
    val tintNotes       @Composable get() = colorResource(R.color.tint_notes)
    val tintSurface     @Composable get() = colorResource(R.color.tint_surface)
    val tintLightGrey   @Composable get() = colorResource(R.color.tint_light_grey)
    /**
     * The theme colors are resolved on every read, like all the others, so callers always get the
     * value for the current configuration.
     */
    val themeStatusBar  @Composable get() = colorResource(R.color.theme_status_bar)
    val themeActionBar  @Composable get() = colorResource(R.color.theme_action_bar)
    val themeButton1    @Composable get() = colorResource(R.color.theme_button1)
    val themeButton2    @Composable get() = colorResource(R.color.theme_button2)
    val themeButton3    @Composable get() = colorResource(R.color.theme_button3)
    val themeText       @Composable get() = colorResource(R.color.theme_text)
    val themeTextbox    @Composable get() = colorResource(R.color.theme_textbox)
}
