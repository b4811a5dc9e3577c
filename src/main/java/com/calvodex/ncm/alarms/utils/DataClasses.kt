/*
 * Linear-scan check of whether a JSONArray holds an exact string value.
 */
package com.calvodex.ncm.alarms.utils

import org.json.JSONArray

fun JSONArray.containsString(value: String): Boolean{
    for(i in 0 until length()){
        if(getString(i) == value){
            return true
        }
    }
    return false
}
