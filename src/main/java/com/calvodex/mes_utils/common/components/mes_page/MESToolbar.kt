package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Shared navigation icons for toolbars.
 */
object MESToolbar {

    val hamBurgerIcon: ImageVector = Icons.Default.Menu

    /**
     * The auto-mirrored arrow flips to point the other way in right-to-left layouts.
     */
    val backIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

}
