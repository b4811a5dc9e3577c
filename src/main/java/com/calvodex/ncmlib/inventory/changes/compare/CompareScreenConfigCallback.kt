/*
 * Reacts to fetched configuration diff data and reads only the first entry of the list. When that
 * entry says the diff limit is exceeded, it just raises the view model's alertDialog flag.
 * Otherwise it loads the diff and the view model's compare and current ip, version and type into
 * ConfigDataManager, then hides the top bar and navigates to the ConfigDevice route.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.navigation.NavController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.setHideTopBar
import com.calvodex.ncmlib.inventory.changes.config.ConfigData
import com.calvodex.ncmlib.inventory.changes.config.ConfigDataManager
import com.calvodex.ncmlib.inventory.changes.config.ConfigNavData

class CompareScreenConfigCallback(private val viewModel: CompareViewModel, private val navController: NavController) : ConfigDataCallback {
    override fun onDataFetched(configData: List<ConfigData>) {

        // An empty list does nothing: no alert and no navigation.
        if(configData.isNotEmpty()) {

            // Anything but true, null included, takes the navigation branch.
            if(configData[0].diffLimitExceeds == true){

                viewModel.alertDialog.value = true


            }else{

                ConfigDataManager.initialize(configData[0].showDiff, configData[0].diffLimitExceeds, configData[0].diffLimitMsg,
                    viewModel.compareIp, viewModel.compareVersion, viewModel.compareType, viewModel.currentIp, viewModel.currentVersion, viewModel.currentType,
                    configData[0].allLeft, configData[0].allRight, configData[0].diffLeft, configData[0].diffRight,
                    configData[0].addedCount, configData[0].modifiedCount, configData[0].deletedCount,
                    true, false, false)
                setHideTopBar(true)
                navController.navigate(Screen.ConfigDevice.route+"/"+Gson().toJson(
                    ConfigNavData("", "", "", "", "", "", "", "", "", "", true, true, true, true)
                )+"/false")

            }



        }

    }


}
