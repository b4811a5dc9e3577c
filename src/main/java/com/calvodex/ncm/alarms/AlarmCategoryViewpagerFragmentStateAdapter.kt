/*
 * Supplies one AlarmCategoryViewpagerFragment per tab, with the tab count taken from tabs. Each
 * fragment gets its position, which keys its stored filter, plus a type argument.
 */
package com.calvodex.ncm.alarms

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class AlarmCategoryViewpagerFragmentStateAdapter(fragment: Fragment ,val tabs:ArrayList<String>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = AlarmCategoryViewpagerFragment()
        val bundle = Bundle()
        // Tab 0 gets "ActiveAlarms"; every other tab passes a null type through to fetchAlarms.
        when (position) {
            0 -> {
                bundle.putString("type" , "ActiveAlarms")
            }
            else -> {
                bundle.putString("type" , null)
            }
        }
        bundle.putInt("position", position)
        fragment.arguments = bundle
        return fragment
    }

}
