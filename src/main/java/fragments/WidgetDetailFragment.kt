package fragments

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvivo.android.views.BarGraphview
import org.json.JSONObject
import org.json.JSONTokener

/**
 * One widget's details from the arguments title, data (the widget reply) and extradata (the reply of
 * the widget's follow-up request, if any): its values as a bar graph and as lines, then the rows of
 * the follow-up reply.
 */
class WidgetDetailFragment : Fragment() {
    companion object {
        fun newInstance() = WidgetDetailFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val data = runCatching { JSONObject(arguments?.getString("data") ?: "") }.getOrNull()
        val lines = widgetLines(data)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 24, 32, 24)
            addView(TextView(context).apply { text = arguments?.getString("title"); setTypeface(typeface, Typeface.BOLD) })
            addView(TextView(context).apply { text = lines.joinToString("\n") })
        }
        // The bar graph shows up to six "name: value" entries as shares of their total.
        val values = lines.take(6).mapNotNull { l -> l.substringAfterLast(": ").toLongOrNull()?.let { l.substringBeforeLast(": ") to it } }
        val total = values.sumOf { it.second }
        if (values.isNotEmpty() && values.size == lines.take(6).size && total > 0) {
            content.addView(BarGraphview(context).apply {
                setData(values.map { it.first }.toTypedArray(), values.map { (it.second * 100 / total).toInt() }.toIntArray(),
                    values.map { it.second.toString() }.toTypedArray(), 0)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Resources.getSystem().displayMetrics.heightPixels + 100) * 3 / 5 + 100))
        }
        extraRows(arguments?.getString("extradata")).forEach { content.addView(TextView(context).apply { text = it; setPadding(0, 16, 0, 0) }) }
        return ScrollView(context).apply { addView(content) }
    }

    /** The rows of a grid reply ({"rows": [{"cell": [...]}]}), cells joined; any other reply as its text. */
    private fun extraRows(extradata: String?): List<String> {
        val json = runCatching { JSONTokener(extradata ?: return emptyList()).nextValue() }.getOrNull()
        val rows = (json as? JSONObject)?.optJSONArray("rows") ?: return listOfNotNull(extradata)
        return (0 until rows.length()).map { i ->
            val cells = rows.optJSONObject(i)?.optJSONArray("cell")
            if (cells == null) rows.opt(i).toString() else (0 until cells.length()).joinToString("  ") { cells.optString(it) }
        }
    }
}
