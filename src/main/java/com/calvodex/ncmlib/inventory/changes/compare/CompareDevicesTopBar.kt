/*
 * Draws the compare screen's app bar. Its left icon depends on whether the user is in a
 * drill-down. In a drill-down it is a back arrow that pops the navigation back stack. Otherwise it
 * is a menu button that opens the navigation drawer of the supplied ScaffoldState. The bar's
 * measured height is stored in remembered state after each layout pass.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isDrillDown
import com.calvodex.ncmlib.NavigationLib.setHideTopBar
import com.calvodex.ncmlib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompareDevicesTopBar(
        private val mutableInteractionSource: MutableInteractionSource,
        private val navController:NavController,
        private val coroutineScope:CoroutineScope,
        private val scaffoldState:ScaffoldState,
) {
    @Composable
    operator fun invoke() {

        // Starts at 0 and is set to the bar's real height, in pixels, once layout reports it.
        var appbarHeight by remember { mutableStateOf(0) }
        TopAppBar(
            title = CompareDevicesTitle,
            modifier = Modifier.onGloballyPositioned {
                appbarHeight  = it.size.height
            },
            navigationIcon = {
                when (isDrillDown()) {
                    // The arrow is a plain clickable Icon rather than an IconButton, with 10dp of
                    // padding as its touch area.
                    true -> Icon(Icons.Filled.ArrowBack, null,
                        modifier = Modifier
                            .padding(10.dp)
                            .clickable(interactionSource = mutableInteractionSource, indication = null) {
                                // Pops only when a previous entry exists, so tapping on the start
                                // destination leaves the stack unchanged.
                                if (navController.previousBackStackEntry != null) {
                                    navController.popBackStack()
                                }
                            },
                        tint = colorResource(R.color.top_bar_text)
                    )
                    // Opening the drawer is a suspend call, so it is launched in the supplied
                    // coroutine scope rather than run inside the click callback.
                    false -> IconButton(onClick = {
                        setHideTopBar(false)
                        coroutineScope.launch { scaffoldState.drawerState.open() }
                    }, content = CompareDevicesMenuIcon)
                }
            },
            backgroundColor = colorResource(R.color.top_bar_bg),
            elevation = 0.dp,
        )
    }
}
