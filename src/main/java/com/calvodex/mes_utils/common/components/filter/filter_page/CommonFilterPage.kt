/*
 * Builds a Compose filter screen and a strip of applied-filter chips from a CommonFilterListModel.
 * CommonFilterPage draws an optional toolbar above CommonFilterSection, and both share one
 * FilterPageState whose isConfirmDialogVisible flag is raised by toolbar back or system back when
 * filtersGotChanged reports edits. CommonFilterSection lists each filter through FilterContent,
 * which hands it to a dropdown or a checkbox list. Both write choices directly into each option's
 * isSelected state, so the model holds the pending selection until the caller applies or resets
 * it. MESAppliedFilters reads the same isSelected states to show removable chips and reports every
 * change through onOptionUpdated.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.AlertMessageDialog
import com.calvodex.mes_utils.common.components.CheckBoxListItem
import com.calvodex.mes_utils.common.components.SingleSelectionDialog
import com.calvodex.mes_utils.common.components.filter.MESCommonFilterItem
import com.calvodex.mes_utils.common.components.filter.filter_page.components.FilterApplyResetStrip
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterTypes
import com.calvodex.mes_utils.common.components.filter.filter_page.models.MultiSelectionRenderingMode
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun CommonFilterPage(
    modifier: Modifier = Modifier,
    filtersModel: CommonFilterListModel,
    title: String?,
    onFilterApplied: () -> Unit,
    onFilterReset: () -> Unit,
    filtersGotChanged: () -> Boolean,
    closeFilter: () -> Unit,
) {
    // Remembered once so the toolbar callback below and CommonFilterSection touch the same holder,
    // and either back path opens the same confirm dialog.
    val state = remember { FilterPageState() }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MESColors.tintSurface)
    ) {
        // toolbar is shown only when a title is given
        title?.let {
            // Keyed on both lambdas so a new filtersGotChanged or closeFilter rebuilds the
            // callback instead of calling a stale one. Unlike the system-back handler, the
            // unchanged branch closes without touching the dialog flag.
            val onBackClickCallback: () -> Unit = remember(filtersGotChanged, closeFilter) {
                {
                    if (filtersGotChanged()) {
                        state.isConfirmDialogVisible.value = true
                    } else {
                        closeFilter()
                    }
                }
            }
            MESToolbar(
                title = it,
                onNavigate = onBackClickCallback,
                navigationIcon = MESToolbar.backIcon
            )
        }
        // weight(1f) gives the section all height left under the toolbar, or the whole column when
        // no title is given.
        CommonFilterSection(
            modifier = Modifier.weight(1f),
            filtersModel = filtersModel,
            onFilterApplied = onFilterApplied,
            onFilterReset = onFilterReset,
            areFiltersModified = filtersGotChanged,
            filterPageState = state,
            closeFilter = closeFilter,
        )
    }
}

@Composable
fun CommonFilterSection(
    modifier: Modifier = Modifier,
    filtersModel: CommonFilterListModel,
    onFilterApplied: () -> Unit,
    onFilterReset: () -> Unit,
    areFiltersModified: () -> Boolean,
    filterPageState: FilterPageState,
    closeFilter: () -> Unit,
) {
    // The holder is captured on first composition; a different FilterPageState passed later is not
    // picked up here.
    val confirmDialogVisible = remember { filterPageState.isConfirmDialogVisible }
    // System-back rule: with edits pending, only the dialog is shown; with none, the flag is
    // cleared first and the page closes at once.
    val onBackClick = remember(areFiltersModified, closeFilter) {
        {
            if (areFiltersModified()) {
                confirmDialogVisible.value = true
            } else {
                confirmDialogVisible.value = false
                closeFilter()
            }
        }
    }
    // Active while this composable is in composition, so system back is routed here rather than to
    // the enclosing screen.
    BackHandler(onBack = onBackClick)
    // Confirm hides the dialog and applies but does not call closeFilter itself. Dismiss closes
    // the page only when its result is true, and hides the dialog in both cases, so a false result
    // leaves the user on the page with edits kept.
    AlertMessageDialog(
        confirmDialogVisible.value,
        true,
        true,
        message = stringResource(R.string.filters_has_been_changed),
        confirmMessage = stringResource(R.string.apply),
        cancelMessage = stringResource(R.string.discard),
        onConfirm = {
            confirmDialogVisible.value = false
            onFilterApplied()
        },
        onDismiss = remember(closeFilter) {
            { result ->
                if (result) {
                    closeFilter()
                }
                confirmDialogVisible.value = false
            }
        }
    )
    // With no filters an error section without a retry button replaces the list and the
    // apply/reset strip. The dialog and back handler above are still composed.
    if (filtersModel.filters.isEmpty()) {
        MESErrorSection(
            errorMessage = stringResource(R.string.no_data_available),
            onRefresh = {},
            showRetryButton = false,
            apiExpiredCallback = {}
        )
    } else {
        Column(
            modifier = modifier
        ) {
            // The inner column takes the remaining height and scrolls, which keeps the apply/reset
            // strip pinned below it however many filters there are.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                filtersModel.filters.forEach { filter ->
                    Text(
                        text = filter.getTitle(),
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .padding(top = 10.dp),
                        color = MESColors.textPrimary,
                        fontSize = 16.sp,
                        fontFamily = MESTypography.fontFamilyRobotoMedium
                    )
                    // Each filter supplies its own isOptionCountNeeded, so counts can be shown for
                    // some filters and hidden for others.
                    FilterContent(
                        filter = filter,
                        isOptionCountNeeded = filter.isOptionCountNeeded
                    )
                }

            }
            FilterApplyResetStrip(
                modifier = Modifier.fillMaxWidth(),
                onFilterApplied = onFilterApplied,
                onFilterReset = onFilterReset
            )
        }
    }
}

@Composable
fun FilterContent(
    modifier: Modifier = Modifier,
    filter: CommonFilterTypes,
    isOptionCountNeeded: Boolean,
) {
    // Picks the renderer from the filter's subtype, and for multi-selection also from its
    // rendering mode.
    when (filter) {
        is CommonFilterTypes.SingleSelectionDropDown ->
            SingleSelectionDropDownComposable(modifier, filter, isOptionCountNeeded)

        is CommonFilterTypes.MultiSelectionView ->
            when (filter.mode) {
                MultiSelectionRenderingMode.LIST -> MultiSelectionListComposable(
                    modifier,
                    filter,
                    isOptionCountNeeded
                )

            }
    }
}

@Composable
private fun SingleSelectionDropDownComposable(
    modifier: Modifier = Modifier,
    dropDown: CommonFilterTypes.SingleSelectionDropDown,
    isOptionCountNeeded: Boolean
) {
    // Local to this filter's composition; it only controls whether the selection dialog is shown.
    val isExpanded = remember { mutableStateOf(false) }
    // first throws when no option is selected, so at least one option must be selected on entry.
    // If several are, the earliest one is shown and preselected.
    val selectedOption = dropDown.options.first { it.isSelected.value }
    // Labels prefer titleString and fall back to the titleRes resource, which must then be
    // non-null. With counts on, titleString "Open" and count 3 give "Open (3)". Submitting sets
    // isSelected true only on the option whose key matches, making the choice exclusive, then
    // closes the dialog.
    SingleSelectionDialog(
        show = isExpanded.value,
        title = stringResource(R.string.choose) + " ${dropDown.getTitle()}",
        categories = dropDown.options.associate { option ->
            option.key to ((option.titleString
                ?: stringResource(option.titleRes!!)) + if (isOptionCountNeeded) " (${option.count})" else "")
        },
        selectedCategory = selectedOption.key,
        onSubmit = remember(dropDown) {
            { key ->
                dropDown.options.forEach { option ->
                    option.isSelected.value = option.key == key
                }
                isExpanded.value = false
            }
        },
        onDismiss = remember {
            {
                isExpanded.value = false
            }
        }
    )
    // clickable sits after the outer padding but before the border and inner padding, so the whole
    // bordered box opens the dialog, not only the text.
    Row(
        modifier = modifier
            .padding(horizontal = 15.dp, vertical = 5.dp)
            .clickable(
                onClick = remember {
                    {
                        isExpanded.value = true
                    }
                }
            )
            .border(
                width = 1.dp,
                color = MESColors.textDisabled,
                shape = RoundedCornerShape(6.dp)
            )
            .padding(start = 12.dp, end = 10.dp, top = 16.dp, bottom = 17.dp),
    ) {
        // Shows the selected option's title without the count, even when counts are shown in the
        // dialog.
        Text(
            text = selectedOption.titleString ?: stringResource(selectedOption.titleRes!!),
            modifier = Modifier.weight(1f),
            color = MESColors.textSecondary,
            fontSize = 15.sp,
            fontFamily = MESTypography.fontFamilyRobotoRegular
        )
        // The filter title doubles as the accessibility description of the arrow.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = dropDown.getTitle(),
            tint = MESColors.textTertiary
        )
    }
}

@Composable
private fun MultiSelectionListComposable(
    modifier: Modifier = Modifier,
    view: CommonFilterTypes.MultiSelectionView,
    isOptionCountNeeded: Boolean
) {
    Column(modifier = modifier) {
        // While this is null or empty, every option passes the filter below.
        val filterString = remember { mutableStateOf<String?>(null) }
        // Options are matched on their resolved title, ignoring case. "op" keeps "Open" and
        // "Stopped" but drops "Closed". Counts are not part of the match.
        view.options.filter {
            filterString.value.isNullOrEmpty() || when {
                it.titleString != null -> it.titleString!!.contains(
                    filterString.value!!,
                    ignoreCase = true
                )

                else -> stringResource(it.titleRes!!).contains(
                    filterString.value!!,
                    ignoreCase = true
                )
            }
        }.forEach { option ->
            CheckBoxListItem(
                modifier = Modifier.fillMaxWidth(),
                text = (option.titleString
                    ?: stringResource(option.titleRes!!)) + if (isOptionCountNeeded) " (${option.count})" else "",
                checked = option.isSelected.value,
                onClick = remember(option) {
                    {
                        // Flips only this option; the state change recomposes the checkbox, and
                        // nothing is reported upward until the page applies.
                        option.isSelected.value = !option.isSelected.value
                    }
                }
            )
        }
    }
}

/**
 * Shows chips for each selected option plus an optional reset link. onOptionUpdated gets false
 * after a single chip is removed and true after reset.
 */
@Composable
fun MESAppliedFilters(
    modifier: Modifier = Modifier,
    extraContent: (@Composable RowScope.() -> Unit)? = null,
    showReset: Boolean = false,
    filtersModel: CommonFilterListModel?,
    onOptionUpdated: (resetClicked: Boolean) -> Unit
) {
    // A null model counts as empty, so reset then appears only when showReset is true.
    val isResetNeeded = (filtersModel?.isEmpty() == false) || showReset
    // The row needs a non-empty model or extraContent. With a null model, no extraContent and
    // showReset true, nothing is drawn.
    if (filtersModel?.isEmpty() == false || extraContent != null) {
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(5.dp))
                // Caller content is drawn inside the scrolling row, before the chips, with the
                // same 10dp spacing.
                extraContent?.invoke(this)
                filtersModel?.filters?.forEach {
                    // Multi-selection filters get one chip per selected option; tapping a chip
                    // deselects just that option.
                    when (it) {
                        is CommonFilterTypes.MultiSelectionView -> it.options.forEach { option ->
                            if (option.isSelected.value) {
                                MESCommonFilterItem(
                                    value = option.title,
                                    onClickItem = remember(option, onOptionUpdated) {
                                        {
                                            option.isSelected.value = false
                                            onOptionUpdated(false)
                                        }
                                    }
                                )
                            }
                        }

                        is CommonFilterTypes.SingleSelectionDropDown -> it.options.forEach { option ->
                            if (option.isSelected.value && option.key != it.defaultKey) {
                                // A dropdown chip appears only when the selection differs from
                                // defaultKey. With defaultKey "all" and "open" selected, the chip
                                // reads "open"; tapping it reselects "all" and the chip
                                // disappears.
                                MESCommonFilterItem(
                                    value = option.title,
                                    onClickItem = remember(it, onOptionUpdated) {
                                        {
                                            // Here it is the dropdown filter and key is each of
                                            // its options; every option is set so only the default
                                            // one stays selected.
                                            it.options.forEach { key ->
                                                key.isSelected.value = key.key == it.defaultKey
                                            }
                                            onOptionUpdated(false)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.width(30.dp))
            }
            if (isResetNeeded) {
                Text(
                    text = stringResource(R.string.reset),
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .silentClickable(
                            onClick = remember(filtersModel, onOptionUpdated) {
                                {
                                    // With a null model only the callback runs; otherwise the
                                    // model's resetSelection runs before the caller is told.
                                    filtersModel?.resetSelection()
                                    onOptionUpdated(true)
                                }
                            }
                        ),
                    color = MESColors.themeButton1,
                    fontSize = 16.sp,
                    fontFamily = MESTypography.fontFamilyRobotoMedium
                )
            }
        }
    }
}
