/*
 * Emits a fixed 10 dp vertical gap, meant to be placed as an item inside a lazy list.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val groupsListSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
}
