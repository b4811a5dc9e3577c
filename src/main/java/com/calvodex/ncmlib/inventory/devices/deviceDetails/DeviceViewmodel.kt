/*
 * Sends one device operation to the backend and turns its JSON reply into a Success or Error
 * result, and also builds search filter strings. devOperations writes lastOperation, and for SNMP
 * hostname updates lastSelectedSNMPProfile, before the request is made. Both globals therefore
 * describe the latest request even when that request fails.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.APIResultWrapper.Error
import com.calvodex.ncmlib.api.APIResultWrapper.ErrorType
import com.calvodex.ncmlib.api.APIResultWrapper.Success
import com.calvodex.ncmlib.api.ApiTemplate

import org.json.JSONArray
import org.json.JSONObject

/**
 * Replaced on every devOperations call, before the request is made.
 */
var lastOperation: Pair<Int, Operations>? = null

suspend fun devOperations(
    deviceId: Int, operations: Operations,
    snmpProfile: String? = null
): APIResultWrapper<Any> {

    lastOperation = Pair(deviceId, operations)

    val repo: ApiTemplate = API.service
    return APIResultWrapper.makeAPICall(true) {
        // UPDATE_HOSTNAME has no branch here, so it sends nothing and parses an empty object.
        val json = when (operations) {
            // Each id is sent as a one-element JSON array string; for example, device 7 becomes
            // "[7]".
            Operations.BACKUP -> JSONObject(repo.exeBackup(id = JSONArray().put(deviceId).toString()))
            Operations.MANAGE -> JSONObject(repo.manage(id = JSONArray().put(deviceId).toString()))
            Operations.UNMANAGE -> JSONObject(
                repo.unmanage(
                    id = JSONArray().put(
                        deviceId
                    ).toString()
                )
            )
            Operations.UPDATE_IP_ADDRESS -> JSONObject(
                repo.updateIpAddress(
                    id = JSONArray().put(
                        deviceId
                    ).toString()
                )
            )
            Operations.UPDATE_HOSTNAME_DNS -> JSONObject(
                repo.updateDNS(
                    id = JSONArray().put(
                        deviceId
                    ).toString()
                )
            )
            Operations.UPDATE_HOSTNAME_SNMP -> {
            // Stored before the request is made; a null profile is stored as an empty string.
            lastSelectedSNMPProfile = snmpProfile?: ""
                JSONObject(
                    repo.updateHostUsingSNMP(
                        selectedDevices = JSONArray().put(deviceId).toString(),
                        selectedProfiles = JSONArray().put(snmpProfile).toString()
                    )
                )
            }
            Operations.STOP_OPERATION -> JSONObject(repo.stopOperation(id = JSONArray().put(deviceId).toString()))
            else -> JSONObject()
        }

        // A non-empty error message in the response takes precedence over the isSuccess flag.
        val errMsg = APIResultWrapper.fetchErrorMessageFromResponse(json)

        if (errMsg.isEmpty()) {
            // optBoolean returns false when isSuccess is missing, so such a reply becomes an Error
            // carrying statusMsg, or an empty string.
            val isSuccess = json.optBoolean("isSuccess")
            val msg = json.optString("statusMsg")
            if (isSuccess)
                Success(msg) as APIResultWrapper<Any>
            else
                Error(ErrorType.API_ERROR, msg) as APIResultWrapper<Any>
        } else {
            Error(ErrorType.API_ERROR, errMsg) as APIResultWrapper<Any>
        }
    }
}

var lastSelectedSNMPProfile = ""

/**
 * Builds an AND filter with a single "cn" rule; for example, ("sw1", "name") gives
 * {"groupOp":"AND","rules":[{"field":"name","op":"cn","data":"sw1"}]}.
 */
fun generateFilter(searchQuery: String, searchBy: String): String {

    val result = JSONObject()
    result.put("groupOp", "AND")

    val ruleArrayJson = JSONArray()
    val childRuleJson = JSONObject()
    childRuleJson.put("field", searchBy)
    childRuleJson.put("op", "cn")
    childRuleJson.put("data", searchQuery)

    ruleArrayJson.put(childRuleJson)

    result.put("rules", ruleArrayJson)

    return result.toString()
}
