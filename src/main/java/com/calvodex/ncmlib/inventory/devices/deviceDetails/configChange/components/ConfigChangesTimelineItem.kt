/*
 * Draws one entry of a config-change timeline from a single ConfigChangeItemModel, reading its
 * time, changedBy, versionNo, fileType and changeType. A ConstraintLayout places four pieces: a
 * small circular dot, a header row, a details column and a rounded card. The header is positioned
 * relative to the dot, and the details sit under the header and take their right edge from the
 * card. The card stretches to the layout's bottom and is drawn behind the other pieces, so it
 * frames the header and details as one block.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import com.calvodex.ncmlib.ui.theme.NCMTypography

@Composable
fun ConfigChangesTimelineItem(modifier: Modifier = Modifier, configChangeItemModel: ConfigChangesModel.ConfigChangeItemModel) {

  ConstraintLayout(modifier = modifier.fillMaxWidth()) {
    // The refs are all created before any constrainAs block runs, which is why the dot can link to
    // header and the details can link to line before those composables appear below.
    val (dot, header) = createRefs()
    val (line, details) = createRefs()

    //Dot
    Spacer(
      modifier = Modifier
        .size(10.dp)
        .border(1.5.dp, colorResource(R.color.dot_border), CircleShape)
        .background(colorResource(R.color.dot_inner), CircleShape)
        .constrainAs(dot) {
          // Linking both the dot's top and bottom to the header's centres the dot vertically on
          // the header row, whatever height the header text takes.
          top.linkTo(header.top)
          bottom.linkTo(header.bottom)
          start.linkTo(parent.start, 10.dp)
          width = Dimension.value(10.dp)
        },
    )


    //Header
    Row(
      modifier = Modifier.constrainAs(header) {
        top.linkTo(parent.top)
        start.linkTo(dot.end, (10).dp)
        end.linkTo(parent.end, 10.dp)
        // Stretches the header between the dot's end and the parent's end, each with a 10.dp gap.
        width = Dimension.fillToConstraints

      },
      horizontalArrangement = Arrangement.Absolute.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      val context = LocalContext.current
      // getCustomShape is given the current Context, and the shape it returns is used for both the
      // border and the clip. This keeps the tooltip background inside the same outline that the
      // border draws.
      val customShape = getCustomShape(context)
      // weight(1f, false) lets the column take at most the width the icon leaves, without being
      // forced to fill it. With SpaceBetween, this keeps the arrow pinned at the row's far end
      // even when the text is short.
      Column(
        modifier = Modifier
          .border(
            BorderStroke(.5.dp, colorResource(R.color.tool_tip_border)),
            customShape
          )
          .clip(customShape)
          .background(colorResource(R.color.tool_tip_color))
          .padding(start = 17.dp)
          .weight(1f, false),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The label joins the two fields with a fixed separator; for example, a time of 10:30 and
        // changedBy of admin gives "10:30, by admin".
        Text(
          text = "${configChangeItemModel.time}, by ${configChangeItemModel.changedBy}",
          modifier = Modifier
            .padding(horizontal = 0.dp, vertical = (6).dp)
            .padding(end = (10).dp),
          fontSize = 15.sp,
          fontStyle = FontStyle.Italic
        )
      }
      // A null contentDescription makes accessibility services treat the arrow as decorative.
      Icon(
        imageVector = Icons.Outlined.KeyboardArrowRight,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = Color(0xFF999999)
      )
    }

    //Details of the change
    Column(
      modifier = Modifier.constrainAs(details) {
        top.linkTo(header.bottom)
        start.linkTo(header.start)
        // Ending at line.end, which is the parent's end minus 10.dp, and starting at header.start
        // makes the details exactly as wide as the card.
        end.linkTo(line.end)
        width = Dimension.fillToConstraints
      },
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // mapOf keeps insertion order, so Version is always shown before Config Type. versionNo is
      // turned into text with toString before it is displayed.
      mapOf(
        "Version" to configChangeItemModel.versionNo.toString(),
        "Config Type" to configChangeItemModel.fileType
      ).forEach {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          // The label and value each take weight .5f with fill on, so every row splits its width
          // in half. This keeps the labels and values aligned in columns across rows.
          Text(
            text = it.key,
            modifier = Modifier
              .weight(.5f, true)
              .padding(end = 15.dp),
            color = colorResource(R.color.lt_font_black_light),
            style = NCMTypography.contentTextStyle15
          )
          Text(
            text = it.value,
            modifier = Modifier
              .weight(.5f, true)
              .padding(end = 15.dp),
            color = colorResource(R.color.lt_font_black),
            style = NCMTypography.contentTextStyle15
          )
        }
      }

      //Change Type
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
      ) {
        Text(
          text = "Change Type",
          modifier = Modifier
            .weight(.5f, true)
            .padding(end = 15.dp),
          color = colorResource(R.color.lt_font_black_light),
          style = NCMTypography.contentTextStyle15
        )
        // Only a changeType of exactly 1 is shown as Unauthorized; every other value, including 0,
        // is shown as Authorized.
        Text(
          text = if (configChangeItemModel.changeType == 1) "Unauthorized" else "Authorized",
          modifier = Modifier
            .weight(.5f, true)
            .padding(end = 15.dp),
          color = colorResource(R.color.lt_font_black),
          style = NCMTypography.contentTextStyle15
        )
      }

    }

    //Line
    Spacer(
      modifier = Modifier
        .constrainAs(line) {
          // Drawn beneath the header and details because of zIndex(-1f), this spans from the
          // header's top to the parent's bottom, so it grows with the details column, and from
          // the header's start to the parent's end, so the details column gets its width.
          top.linkTo(header.top)
          start.linkTo(header.start)
          end.linkTo(parent.end, 10.dp)
          bottom.linkTo(parent.bottom)
          width = Dimension.fillToConstraints
          height = Dimension.fillToConstraints
        }
        .zIndex(-1f)
        .border(
          0.5.dp, colorResource(R.color.chip_border),
          RoundedCornerShape(12.dp)
        )
        .background(colorResource(R.color.white), RoundedCornerShape(12.dp))
    )
  }

}
