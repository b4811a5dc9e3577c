/*
 * Draws the alarms toolbar, or nothing when showAlarmsToolbar returns false. In normal mode it
 * shows the alarms title and a hamburger icon that calls the nav-drawer callback. In multi-select
 * mode the title shows the selection count and the icon calls toggleMultiSelection with null. A
 * trailing trigger then builds the chosen alarm action and hands it to the view model through
 * currentAction. All state comes in as lambdas, which are read at composition time.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.components.AlarmActionsToolBarTrigger
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar

@Composable
fun AlarmsScreenToolbar(
    showNavDrawer: (() -> Unit)?,
    toggleMultiSelection: (AlarmActions?) -> Unit,
    showAlarmsToolbar: () -> Boolean,
    multiSelectMode: () -> Boolean,
    alarmMultiSelectOption: () -> AlarmActions?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
) {
    if (showAlarmsToolbar.invoke()) {
        val isBackBtnVisible: Boolean
        val toolbarTitle: String
        val toolbarIco: ImageVector
        val onIconClick: (() -> Unit)?

        if (multiSelectMode()) {
            isBackBtnVisible = false
            // The count comes from the ids of the current option, so three selected ids format
            // n_selected with 3.
            toolbarTitle = stringResource(
                R.string.n_selected,
                alarmMultiSelectOption()!!.ids.size
            )
            toolbarIco = MESToolbar.backIcon
            // The lambda is remembered, so it stays the same instance across recompositions until
            // toggleMultiSelection changes.
            onIconClick = remember(toggleMultiSelection) { { toggleMultiSelection(null) } }
        } else {
            // The back button shows only when no nav-drawer callback is given, and in that case
            // the icon has no click handler.
            isBackBtnVisible = showNavDrawer == null
            toolbarTitle = stringResource(R.string.alarms)
            toolbarIco = MESToolbar.hamBurgerIcon
            onIconClick = showNavDrawer
        }

        // The trailing trigger is enabled only when ids are selected and the fetched items do not
        // exceed multiSelectionMaxLimit. With a limit of 5, three items enable it and six disable
        // it. A null limit counts as 0, which always disables it.
        MESToolbar(
            isBackButtonVisible = isBackBtnVisible,
            title = toolbarTitle,
            toolbarIcon = toolbarIco,
            onIconClick = onIconClick,
            trailingIcon = {
                if (!multiSelectMode()) return@MESToolbar

                val selectedItems = alarmMultiSelectOption()?.ids.orEmpty()
                    .let { alarmsRepositoryViewModel.fetchItems(it) }

                val isEnabled = alarmMultiSelectOption()?.ids?.isNotEmpty() == true &&
                        selectedItems.size <= (alarmMultiSelectOption()?.multiSelectionMaxLimit
                            ?: 0)

                val selectedAlarmIds =
                    if (alarmMultiSelectOption() is AlarmActions.Ping || alarmMultiSelectOption() is AlarmActions.Traceroute) {
                        // Ping and Traceroute target each alarm's sourceRid instead of its own id.
                        selectedItems.map { it.sourceRid }
                    } else {
                        selectedItems.map { it.id }
                    }

                when (alarmMultiSelectOption()!!) {
                    is AlarmActions.AddNotes,
                    is AlarmActions.Delete,
                    is AlarmActions.Clear -> {
                        val actionName =
                            stringResource(AlarmActions.getNameRes(alarmMultiSelectOption()!!))
                        // The lambda is keyed on the selected ids, so a changed selection rebuilds
                        // it. The option itself is read again at click time.
                        val onAlarmsActionTrigger = remember(
                            alarmsRepositoryViewModel,
                            selectedAlarmIds
                        ) {
                            {
                                val action = AlarmActions.customCopy(alarmMultiSelectOption()!!)
                                // Only publishes an unapproved copy as currentAction. Nothing here
                                // performs it.
                                action.approved = false
                                action.ids = selectedAlarmIds
                                alarmsRepositoryViewModel.currentAction.value = action
                            }
                        }

                        AlarmActionsToolBarTrigger(
                            actionName = actionName,
                            isEnabled = isEnabled,
                            onAlarmsActionTrigger = onAlarmsActionTrigger,
                        )
                    }

                    is AlarmActions.Ping,
                    is AlarmActions.Traceroute,
                    is AlarmActions.Acknowledge,
                    is AlarmActions.UnAcknowledge -> {
                        val actionName =
                            stringResource(AlarmActions.getNameRes(alarmMultiSelectOption()!!))
                        val onAlarmsActionTrigger = remember(
                            alarmsRepositoryViewModel,
                            selectedAlarmIds
                        ) {
                            {
                                val action = AlarmActions.customCopy(alarmMultiSelectOption()!!)
                                action.approved = true
                                action.ids = selectedAlarmIds
                                // currentAction is set first because
                                // approveAndPerformCurrentAction takes no arguments and runs right
                                // after.
                                alarmsRepositoryViewModel.currentAction.value = action
                                alarmsRepositoryViewModel.approveAndPerformCurrentAction()
                            }
                        }

                        AlarmActionsToolBarTrigger(
                            actionName = actionName,
                            isEnabled = isEnabled,
                            onAlarmsActionTrigger = onAlarmsActionTrigger,
                        )
                    }

                    // None has no trailing trigger.
                    AlarmActions.None -> {}
                }
            }
        )
    }
}
