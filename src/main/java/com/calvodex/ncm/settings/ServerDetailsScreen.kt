/*
 * Builds a scrollable server-details page out of white rounded section cards: one lists server
 * name, port, user name and app version, one hosts the login section driven by the view model, and
 * one offers a support link that opens an email chooser. The page collects
 * viewModel.serverDetailsState as Compose state, so the login card recomposes whenever that state
 * changes. The cards share small building blocks: section titles, icon/text rows, key/value rows
 * and a tap-to-expand text. ServerDetailsItem shows values plainly, except the "User Name" row,
 * which starts masked behind asterisks and has an eye icon to toggle it.
 */
package com.calvodex.ncm.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncm.Utils.ServerConfiguration
import com.calvodex.ncm.ui.theme.NCMTypography
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.common.ListItemDivider

@Composable
fun ServerDetailsScreen(viewModel: ServerDetailsViewModel, scaffoldState: ScaffoldState, navController: NavController) {
    //Configure toolbar
    setDrillDown(true)
    setFilterEnabled(false)
    setSearchEnable(false)
    val mDelegate = NCMDelegate.ncmDelegateInstance
    // Delegated read of the view model's state; each new value triggers a recomposition that feeds
    // the login section below.
    val data by viewModel.serverDetailsState.collectAsState()
    // Keys are string resource ids, resolved to titles in SectionListView. mapOf keeps insertion
    // order, so rows appear in this order, and a repeated id would keep only its last value. The
    // version literal also appears in callSupportMail's mail body, so the two must be changed
    // together.
    val loginDetailsData : Map<Int, String> = mapOf(
        R.string.ncm_server_name to NCMUtil.serverName,
        R.string.ncm_port to NCMUtil.serverPort,
        R.string.ncm_username to mDelegate.userName,
        R.string.app_version_spaced to "2.5.5"
    )

    val context = LocalContext.current
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda that sends the mail.
    val supportEmail = stringResource(id = R.string.support_emailaddress)
    val scope = rememberCoroutineScope()

    AppToolbar(navController, scaffoldState) {
        Column(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.details_page_bg)).verticalScroll(rememberScrollState())) {
            Spacer(modifier = Modifier.height(3.dp))
            SectionCardContainer {
                SectionTitleView(stringResource(R.string.define_network_elements_server_details_label), modifier = Modifier.padding(horizontal = 10.dp))
                SectionListView(loginDetailsData)
            }
            SectionCardContainer {
                SectionTitleView(stringResource(id = R.string.ncm_login), modifier = Modifier.padding(horizontal = 10.dp))
                // The second card receives both the collected state and the view model, so its
                // content can read the state and call back into the view model.
                ServerDetailsPageLoginSection(data, viewModel)
            }
            SectionCardContainer {
                SectionTitleView(stringResource(id = R.string.settings_dialog_menu_screen_title), modifier = Modifier.padding(horizontal = 10.dp))
                ListItemDivider()
                // With indication set to null the support row reacts to taps without a ripple; the
                // click hands the current context and the pre-resolved address to callSupportMail.
                IconTextPair(
                    text = stringResource(id = R.string.settings_dialog_support),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 9.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { callSupportMail(context, supportEmail) }
                    )
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}

internal fun callSupportMail(context: Context,supportEmail : String) {
    val data : String
    // The body is written with a leading newline, 12-space indentation and a whitespace-only last
    // line. trimIndent below drops the first and last blank lines and that common indent, so the
    // mail starts with "Hi", followed by an empty line and the separator.
    val body = "" +
            "\n" +
            "            Hi" + "\n" +
            "\n" +
            "            ------------" + "\n" +
            "            App version : 2.5.5" + "\n" +
            "            Android OS Version : ${Build.VERSION.RELEASE} " + "\n" +
            "            NCM build number : ${ServerConfiguration.buildNumber}" + "\n" +
            "            Sent from my Android." + "\n" +
            "        "
    data = body.trimIndent()

    // ACTION_SENDTO with a bare "mailto:" URI limits the candidates to apps that handle mailto
    // links; recipient, subject and body travel as extras.
    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Regarding Network Configuration Manager Android App")
    emailIntent.putExtra(Intent.EXTRA_TEXT, data)
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

    // createChooser asks for a client on every tap instead of using a remembered default. Any
    // exception from startActivity, such as no matching app, is caught and discarded, so the tap
    // then has no visible effect.
    try {
        val returnIntent = Intent.createChooser(
            emailIntent,
            "Choose an Email client :"
        )
        context.startActivity(returnIntent)
    } catch (e: Exception) {
    }
}

/**
 * Lays out a label and a value side by side. The label takes titleTextWeight of the row width and
 * the value takes the rest, so the default 0.4 gives a 40/60 split.
 */
@Composable
fun KeyValuePair(
    key: String, value: String,
    modifier: Modifier = Modifier,
    titleTextColor: Color = colorResource(id = R.color.lt_font_black_light),
    contentTextColor: Color = colorResource(id = R.color.title_text_color),
    highlightColor: Color = colorResource(id = R.color.selected_text_color),
    titleTextWeight: Float = 0.4f,
    textStyle: TextStyle = NCMTypography.contentTextStyle15,
    onClick: (() -> Unit)? = null,
    maxLines: Int = 2
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        Text(
            text = key,
            modifier = Modifier.weight(titleTextWeight).padding(end = 15.dp),
            color = titleTextColor,
            style = textStyle
        )
        // A click handler makes the value tappable without a ripple and switches its colour to
        // highlightColor, marking it as a link.
        val contentTextContext = if (onClick != null)  {
            Modifier.clickable( interactionSource = remember { MutableInteractionSource()}, indication = null, onClick = { onClick() } )
        }else Modifier
        ExpandableTextView(
            text = value,
            modifier = Modifier.weight(1 - titleTextWeight).then(contentTextContext),
            color = if (onClick == null) contentTextColor else highlightColor,
            maxLines = maxLines,
            style = textStyle
        )
    }
}


@Composable
private fun ServerDetailsItem(title: String, content: String, modifier: Modifier = Modifier) {
    // Starts false only for the "User Name" title, so only that row is masked at first. Other rows
    // start revealed and stay revealed, because the toggle icon is drawn only for that title.
    val showPassword = remember { mutableStateOf(title != "User Name") }

    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        androidx.compose.material3.Text(
            text = title,
            modifier = Modifier.weight(0.4F).padding(end = 15.dp),
            color = colorResource(id = R.color.lt_font_black_light),
            style = NCMTypography.contentTextStyle15
        )

        Row(modifier = Modifier.weight(1 - 0.4F), verticalAlignment = Alignment.CenterVertically) {
            // On each toggle the new text fades in over 220 ms after a 90 ms delay, while the old
            // one fades out in 90 ms. initialScale 1F means the scaleIn adds no visible scaling.
            AnimatedContent(
                targetState = showPassword.value, modifier = Modifier.weight(1F),
                transitionSpec = {
                    fadeIn(animationSpec = tween(220, delayMillis = 90), initialAlpha = 0F)
                        .plus(scaleIn(animationSpec = tween(220, delayMillis = 90), initialScale = 1F))
                        .togetherWith(fadeOut(animationSpec = tween(90, delayMillis = 0), targetAlpha = 0F))
                }
            ) { showPass ->
                Box(modifier = Modifier.padding(horizontal = 5.dp)) {
                    ExpandableTextView(
                        text = if (showPass) content else "*".repeat(10).take(content.length),
                        letterSpacing = 2.sp,
                        modifier = Modifier.background(colorResource(id = R.color.form_label), RoundedCornerShape(2.dp)).padding(horizontal = 5.dp)
                    )
                }
            }
            // This compares the resolved display title, so the icon appears only when the
            // ncm_username resource reads exactly "User Name" in the current locale.
            if (title == "User Name") {
                Icon(
                    painter = painterResource(id = if (showPassword.value) R.drawable.visibility_off else R.drawable.visibility),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp).size(24.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {
                            showPassword.value = !showPassword.value
                        }),
                    tint = colorResource(id = R.color.text_tertiary)
                )
            }
        }
    }
}

@Composable
fun ExpandableTextView(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    maxLines: Int = 2,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) {
    // Each instance keeps its own remembered flag. A tap switches between the caller's maxLines
    // and unlimited lines.
    val isExpanded = remember { mutableStateOf(false) }

    // When maxLines is already Int.MAX_VALUE there is nothing to expand, so no click handler is
    // attached.
    val expandableContext = if(maxLines < Int.MAX_VALUE) Modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { isExpanded.value = !isExpanded.value }
    )else Modifier

    Text(
        text = text,
        modifier = modifier.then(expandableContext).animateContentSize(
            animationSpec = tween(300, easing = LinearOutSlowInEasing)
        ),
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = if (isExpanded.value) Int.MAX_VALUE else maxLines,
        onTextLayout = onTextLayout,
        style = style
    )
}

@Composable
private fun SectionCardContainer(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The outer 3 dp padding sits outside the background and leaves gaps between cards. The inner
    // padding has no end inset, so the rows in SectionListView add their own 10 dp end padding.
    Column(
        modifier = modifier.fillMaxWidth().padding(3.dp)
            .background(colorResource(id = R.color.white), RoundedCornerShape(8.dp))
            .padding(start = 10.dp, top = 5.dp, end = 0.dp, bottom = 5.dp),
        content = content
    )
}

@Composable
internal fun SectionTitleView(title: String, modifier: Modifier = Modifier, icon: Int? = null) {
    // Adds 10 dp of vertical padding after the caller's modifier and applies the title style in
    // the title text colour.
    IconTextPair(
        text = title, modifier = modifier.padding(horizontal = 0.dp, vertical = 10.dp),
        icon = icon,
        style = NCMTypography.titleTextStyle16.copy(color = colorResource(id = R.color.title_text_color))
    )
}

@Composable
fun IconTextPair(
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    style: TextStyle = NCMTypography.subtitleTextStyle14,
    iconSize: Dp = 18.dp,
    spacing: Dp = 6.dp,
    onClick: (() -> Unit)? = null
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The image and its spacer are drawn only when an icon id is given, so an icon-less row
        // starts directly with the text.
        icon?.let {
            Image(painter = painterResource(id = it), contentDescription = null, modifier = Modifier.size(iconSize))
            Spacer(modifier = Modifier.width(spacing))
        }
        Text(
            modifier = (if (onClick != null) Modifier.clickable(interactionSource = remember {MutableInteractionSource()}, indication = null, onClick = onClick) else Modifier),
            text = text,
            style = style
        )
    }
}

@Composable
internal fun SectionListView(list: Map<Int, String>) {
    // Each key becomes a ServerDetailsItem. getValue cannot fail here, because every key comes
    // from the map itself.
    list.keys.forEachIndexed { i, key ->
        ServerDetailsItem(
            title = stringResource(id = key),
            content = list.getValue(key),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp).padding(end = 10.dp)
        )
        // Dividers go only between rows: four entries give dividers after indices 0, 1 and 2, and
        // none after the last.
        if (i < list.size - 1) {
            ListItemDivider()
        }
    }
}

@Composable
internal fun SectionErrorView(modifier: Modifier = Modifier, message: String?, onRetry: () -> Unit) {
    var errorMessage = message
    // Only this exact server message is swapped for a localized re-login prompt; any other text is
    // shown as received.
    if (message == "Specified apiKey is not valid. Authentication failed."){
        errorMessage = LocalContext.current.getString(R.string.invalid_apikey_please_re_login)
    }
    Column(
        modifier = modifier.padding(25.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center
    ) {
        // The !! requires a non-null message; a null message with no replacement throws here.
        Text(
            text = errorMessage!!,
            modifier = Modifier.padding(bottom = 10.dp),
            textAlign = TextAlign.Center,
            style = NCMTypography.subtitleTextStyle14
        )
        // The retry button calls onRetry directly; the view shows no loading state of its own.
        OutlinedButton(onClick = onRetry) {
            ServerDetailsErrorButtonContent()
        }
    }
}
