/*
 * Shows the alarms screen as a two-page pager (active and all alarms) linked to a tab strip, and
 * keeps the chosen tab in the shared NCMDelegate instance. `lastSelectedAlarmsTab` is restored
 * when the view is built and saved in onStop, so the user comes back to the same tab.
 * `curSelectedAlarmsTab` is updated on every tab selection. It is read by the RefreshTab callback
 * this fragment installs in AlarmsInstance, which any code can call to reselect the current tab.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.RefreshTab
import com.calvodex.ncm.databinding.FragmentAlarmsBinding
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.customviews.reduceDragSensitivity
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

class AlarmsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. Every later lifecycle method, and the refresh callback, reads it
     * and would throw if it ran before that.
     */
    internal lateinit var binding: FragmentAlarmsBinding
    private lateinit var alarmCategoryFragmentStateAdapter: AlarmCategoryViewpagerFragmentStateAdapter
    private lateinit var mFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clearing before super means each new instance of this screen starts with an empty
        // deleted-alarms list in the delegate.
        NCMDelegate.ncmDelegateInstance.deletedAlarms.clear()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlarmsBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mFragment = this
        // The safe calls matter because `layoutTransition` is null unless the layout sets one.
        // When one is set, this stops layout changes from also animating the parent containers.
        binding.viewPager.layoutTransition?.setAnimateParentHierarchy(false)
        binding.tabs.layoutTransition?.setAnimateParentHierarchy(false)
        // Turning off the pager's own saved state leaves page restoration to the explicit
        // `lastSelectedAlarmsTab` logic below.
        binding.viewPager.isSaveEnabled = false
        val titles = arrayListOf(getString(R.string.active), getString(R.string.all_alarms))
        alarmCategoryFragmentStateAdapter =
            AlarmCategoryViewpagerFragmentStateAdapter(mFragment, titles)
        binding.viewPager.adapter = alarmCategoryFragmentStateAdapter
        binding.viewPager.reduceDragSensitivity()
        AlarmsInstance.refreshTabs = object : RefreshTab {
            override fun refresh() {
                val curTab = NCMDelegate.ncmDelegateInstance.curSelectedAlarmsTab
                // For example, with curTab 1, prevTab is 0, so tab 0 is selected and then tab 1,
                // which makes the tab strip fire a fresh selection for tab 1. The 0/1 toggle
                // assumes exactly two tabs.
                val prevTab = if (curTab == 0) 1 else 0
                // Switch away and back so the current tab gets reselected
                CoroutineScope(Dispatchers.Main).launch {
                    binding.tabs.selectTab(binding.tabs.getTabAt(prevTab))
                    binding.tabs.selectTab(binding.tabs.getTabAt(curTab))
                }
            }
        }
        // Attached after the adapter is set, so one tab is created per page and labelled from
        // `titles` by position.
        TabLayoutMediator(
            binding.tabs,
            binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = titles[position]
            }).attach()

        // This runs before the selection listener is registered, so restoring the saved tab
        // records no analytics event.
        binding.tabs.selectTab(binding.tabs.getTabAt(NCMDelegate.ncmDelegateInstance.lastSelectedAlarmsTab))

        // Posting waits until the adapter and mediator changes have been handled on the main
        // thread, then jumps to the saved page without animation.
        binding.viewPager.post {
            binding.viewPager.setCurrentItem(NCMDelegate.ncmDelegateInstance.lastSelectedAlarmsTab,false)
        }

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the active-alarms tab and any other position is all alarms,
                // matching the order of `titles`.
                if(binding.tabs.selectedTabPosition == 0){
                    AppticsEvents.addEvent(ZAEvents.Alarms.ZA_ACTIVE_ALARMS_CLICKED)
                } else {
                    AppticsEvents.addEvent(ZAEvents.Alarms.ZA_ALL_ALARMS_CLICKED)
                }
               // This value is what refresh() reads back, so it must track every selection,
               // including those triggered by refresh() itself.
               NCMDelegate.ncmDelegateInstance.curSelectedAlarmsTab = binding.tabs.selectedTabPosition
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Keeps one page on each side of the current one alive, which with two pages keeps both
        // created.
        binding.viewPager.offscreenPageLimit = 1
    }

    private fun setTabs() {
        GlobalScope.launch(Dispatchers.Main) {
            //set data in the viewpager adapter
            val titles = arrayListOf(
                getString(R.string.active_alarms),
                getString(R.string.all_alarms),
                getString(R.string.nfa_alarms)
            )
            var modules: String? = null
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.isNetworkAvailable()) {
                    val response = API.service.getConfiguredModule()
                    modules = response
                }
            } catch (e: Exception) {
            }
            try {
                if (modules != null) {
                    val jsonObject = JSONObject(modules)
                    val iphoneAuth = jsonObject.optJSONObject("IphoneAuth")
                    if (iphoneAuth != null) {
                        val details = iphoneAuth.optJSONObject("Details")
                        if (details != null) {
                            val enableNCMModule = details.optString("enableNCMModule")
                            if (enableNCMModule == "true") {
                                titles.add(getString(R.string.ncm_alarms))
                            }
                        }
                    }
                }
            } catch (e: Exception) {

            }
            titles.add(getString(R.string.web_alarms))
            alarmCategoryFragmentStateAdapter =
                AlarmCategoryViewpagerFragmentStateAdapter(mFragment, titles)
            binding.viewPager.adapter = alarmCategoryFragmentStateAdapter
            binding.viewPager.reduceDragSensitivity()
            TabLayoutMediator(
                binding.tabs,
                binding.viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = titles[position]
                }).attach()
            binding.tabs.selectTab(binding.tabs.getTabAt(NCMDelegate.ncmDelegateInstance.lastSelectedAlarmsTab))
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(
                    NCMDelegate.ncmDelegateInstance.lastSelectedAlarmsTab,
                    false
                )
            }
        }
    }

    override fun onStop() {
        // Saved here and read in onViewCreated the next time the view is built.
        NCMDelegate.ncmDelegateInstance.lastSelectedAlarmsTab = binding.tabs.selectedTabPosition
        super.onStop()
    }
}
