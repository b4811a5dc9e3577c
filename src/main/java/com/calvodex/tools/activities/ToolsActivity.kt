/*
 * Shows a screen whose toolbar carries an inflated custom title view and whose container holds a
 * ToolsFragment. onCreate inflates the title layout, builds its layout params and strips the
 * toolbar's insets and padding. It then registers the back-stack listener, sets up the action bar
 * and places the fragment. The listener toggles the up arrow by back-stack depth, and the home
 * item routes to onBackPressed.
 */
package com.calvodex.tools.activities

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.calvodex.tools.R
import com.calvodex.tools.fragments.ToolsFragment

/**
 * Hosts the tools fragment under a toolbar with a custom title view.
 */
class ToolsActivity : AppCompatActivity() {

    /**
     * Runs on every back-stack change: with no entries it turns off the home, up and home-button
     * display, otherwise it sets a wrapped back-arrow drawable as the up indicator and enables it;
     * mActionBar is force-unwrapped, so initActionBar must have set it before a change arrives.
     */
    private val onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        val backStackEntryCount: Int = supportFragmentManager.backStackEntryCount
        // A set flag swallows exactly one change and is cleared, leaving the arrow as it was.
        if (isbackpressed) {
            isbackpressed = false
            return@OnBackStackChangedListener
        }
        if (backStackEntryCount == 0) {
            mActionBar!!.setDisplayShowHomeEnabled(false)
            mActionBar!!.setDisplayHomeAsUpEnabled(false)
            mActionBar!!.setHomeButtonEnabled(false)
        } else {
            val backArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, null)
            // If the drawable can't be resolved, the up indicator is left unchanged.
            if (backArrow != null) {
                val wrappedArrow = DrawableCompat.wrap(backArrow)
                mActionBar!!.setHomeAsUpIndicator(wrappedArrow)
                mActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)
        setSupportActionBar(findViewById(R.id.toolbar))

        val fab: FloatingActionButton = findViewById<FloatingActionButton>(R.id.fab)!!
        fab.setOnClickListener { view ->
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show()
        }
        val inflater: LayoutInflater =
            this@ToolsActivity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the custom view gets its layout params from p when it is
        // attached.
        vactionbar = inflater.inflate(R.layout.tools_action_bar, null)
        atitle = vactionbar!!.findViewById<View>(R.id.title) as TextView
        atitle!!.gravity = Gravity.START
        p = ActionBar.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.START
        )
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        // Zero insets and padding let the custom title view span the toolbar from its start edge.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.contentInsetEnd
        toolbar.setPadding(0, 0, 0, 0)
        toolbar.navigationIcon = null
        // initActionBar reads toolbar, atitle, vactionbar and p, so it has to run after all of
        // them are assigned above.
        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)
        initActionBar()
        initLoginFragment()
    }


    /**
     * Places the tools fragment in the container.
     */
    private fun initLoginFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, ToolsFragment())
        }.commit()
    }

    /**
     * Sets the toolbar as the action bar and shows the custom title view in it.
     */
    private fun initActionBar() {
        setSupportActionBar(toolbar)
        mActionBar = supportActionBar
        if (mActionBar != null) {
            mActionBar!!.setDisplayHomeAsUpEnabled(true)
            // setDisplayOptions with a single flag replaces all options, clearing the up flag set
            // just above; the title flag is added back below.
            mActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            if (atitle != null) {
                atitle!!.text = getString(R.string.app_name)
            }
            mActionBar!!.setIcon(null)
            mActionBar!!.setCustomView(vactionbar, p)
            mActionBar!!.setDisplayShowTitleEnabled(true)
        }
        if (mActionBar != null) {
            mActionBar!!.elevation = 0F
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home item is treated as a back press, popping a fragment entry or finishing the
        // activity.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private var mActionBar: ActionBar? = null
    private lateinit var toolbar: Toolbar
    var atitle: TextView? = null
    var vactionbar: View? = null
    var previousTitle: String? = null
    var p: ActionBar.LayoutParams? = null
    var isbackpressed = false
}
