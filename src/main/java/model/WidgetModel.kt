package model

import android.graphics.Bitmap
import org.json.JSONObject

/** One widget of the dashboard list: its title, the picture shown while loading, and its data once loaded. */
data class WidgetModel(val title: String?, val bitmap: Bitmap, val data: JSONObject?, val extradata: String?)
