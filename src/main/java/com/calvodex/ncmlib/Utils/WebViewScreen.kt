/*
 * Shows the page at url in a platform WebView below the shared app top bar, padded by the Scaffold
 * so the page starts under the bar. When the screen opens, it turns the shared search and filter
 * flags off and the drill-down flag on. The AndroidView factory builds the WebView only once, so a
 * later url value does not reload it.
 */
package com.calvodex.ncmlib.Utils

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.AppTopBar
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable

/** A reference page (e.g. a CVE advisory) in a web view under the app's top bar, which goes back. */
@Composable
fun WebViewScreen(navController: NavController, url: String?, scaffoldState: ScaffoldState) {
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the three flags are set once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        setSearchEnable(false)
        setFilterEnabled(false)
        setDrillDown(true)
    }
    Scaffold(topBar = { AppTopBar(navController, scaffoldState, scope) {} }) { padding ->
        AndroidView(
            factory = { WebView(it).apply { webViewClient = WebViewClient(); loadUrl(url.orEmpty()) } },
            modifier = Modifier.padding(padding).fillMaxSize()
        )
    }
}
