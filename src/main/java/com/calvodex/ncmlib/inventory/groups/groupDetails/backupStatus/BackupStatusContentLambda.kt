/*
 * Shows the backup status content, animating from one view to the next whenever the
 * APIResultWrapper held in backupStatusList changes value.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.calvodex.ncmlib.api.APIResultWrapper

@Composable
fun BackupStatusContentLambda(
    modifier: Modifier,
    backupStatusList: State<APIResultWrapper<List<BackupStatusItem>>>,
    state: LazyListState,
    viewModel: BackupStatusViewModel,
    selectedItem: String,
    navController: NavController,
) {
    // BackupStatusContent returns a content lambda, which is called here with the AnimatedContent
    // scope and the current target state.
    AnimatedContent(
        targetState = backupStatusList.value,
        label = "",
        content = { BackupStatusContent(state, viewModel, selectedItem, navController)(this, it) },
    )
}
