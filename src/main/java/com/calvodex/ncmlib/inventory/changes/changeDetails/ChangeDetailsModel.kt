/*
 * Reads one change record out of a JSON response and turns it into ChangeSummaryData and DiffData
 * objects. The scalar properties and the two diff sub-objects are looked up once, when the model
 * is built. The get methods reread the response or those sub-objects on every call and keep no
 * state of their own, so they can be called in any order. Both diff sections map LEFT_ keys to the
 * base side and RIGHT_ keys to the target side.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import org.json.JSONObject

class ChangeDetailsModel(val response: JSONObject) {

    /**
     * Null when the key is missing or is not a JSON object; getDiffWithPrev and getDiffWithBase
     * return no diff in that case.
     */
    val prevDiff = response.optJSONObject("prevDiff")
    val baselineDiff = response.optJSONObject("baselineDiff")

    val baselineVer = response.optString("BASE_LINE_VERSION")

    val versionId = response.optString("versionId")

    val fileType = response.optString("FileType")

    val running = response.optString("Running")

    val startup = response.optString("Startup")

    /**
     * Falls back to 0 when VersionNo is missing or not numeric, while getSummaryData reads the
     * same key as text.
     */
    val versionNo = response.optInt("VersionNo")

    /**
     * Builds a new summary on every call; each absent key becomes an empty string, and the
     * arguments are passed by position, so their order matters.
     */
    fun getSummaryData(): ChangeSummaryData {

        val hostName = response.optString("HostName")
        val type = response.optString("FileType")
        val captureTime = response.optString("CapturedOn")
        val versionNo = response.optString("VersionNo")
        val label = response.optString("LabelName")
        val annotation = response.optString("Annotation")
        val changeType = response.optString("ChangeType")
        val changeBy = response.optString("ChangedBy")
        val detectedBy = response.optString("BackedupBy")
        return ChangeSummaryData(
            hostName, type, captureTime, versionNo,
            label, annotation, changeType, changeBy, detectedBy
        )
    }

    /**
     * Returns the error object's message, or an empty string when the response has no error
     * object.
     */
    fun getMessage(): String {
        val error = response.optJSONObject("error")
        return if(error!=null){
            error.optString("message")
        } else ""
    }

    /**
     * Returns null when the response has no prevDiff object; otherwise copies its thirteen fields,
     * counts included, as strings into a new DiffData.
     */
    fun getDiffWithPrev(): DiffData? {
        return if(prevDiff!=null) {
            val baseConfigId = prevDiff.optString("LEFT_CONFIG_ID")
            val baseConfigType = prevDiff.optString("LEFT_CONFIG_TYPE")
            val baseFileType = prevDiff.optString("LEFT_FILE_TYPE")
            val baseResName = prevDiff.optString("LEFT_RESOURCE_NAME")
            val baseVerNo = prevDiff.optString("LEFT_VERSION_NO")
            val targetConfigId = prevDiff.optString("RIGHT_CONFIG_ID")
            val targetConfigType = prevDiff.optString("RIGHT_CONFIG_TYPE")
            val targetFileType = prevDiff.optString("RIGHT_FILE_TYPE")
            val targetResName = prevDiff.optString("RIGHT_RESOURCE_NAME")
            val targetVerNo = prevDiff.optString("RIGHT_VERSION_NO")
            val diffAdded = prevDiff.optString("addedCount")
            val diffDeleted = prevDiff.optString("deltedCount")
            val diffModified = prevDiff.optString("modifiedCount")

            DiffData(
                baseConfigId, baseConfigType, baseFileType, baseResName, baseVerNo,
                targetConfigId, targetConfigType, targetFileType, targetResName, targetVerNo,
                diffAdded, diffDeleted, diffModified
            )
        }
        else{
            null
        }

    }

    /**
     * Gives null in two cases, no baselineDiff object or a baseline flagged as the same; otherwise
     * maps keys exactly as getDiffWithPrev does.
     */
    fun getDiffWithBase(): DiffData?{
        return if(this.baselineDiff!=null) {
            // optBoolean yields false when SAME_BASELINE is missing, so an absent flag still
            // produces a diff; only an explicit true suppresses it.
            val sameBaseline = baselineDiff.optBoolean("SAME_BASELINE")

            if(sameBaseline){
                null
            }
            else {
                val baseConfigId = this.baselineDiff.optString("LEFT_CONFIG_ID")
                val baseConfigType = this.baselineDiff.optString("LEFT_CONFIG_TYPE")
                val baseFileType = this.baselineDiff.optString("LEFT_FILE_TYPE")
                val baseResName = this.baselineDiff.optString("LEFT_RESOURCE_NAME")
                val baseVerNo = this.baselineDiff.optString("LEFT_VERSION_NO")
                val targetConfigId = this.baselineDiff.optString("RIGHT_CONFIG_ID")
                val targetConfigType = this.baselineDiff.optString("RIGHT_CONFIG_TYPE")
                val targetFileType = this.baselineDiff.optString("RIGHT_FILE_TYPE")
                val targetResName = this.baselineDiff.optString("RIGHT_RESOURCE_NAME")
                val targetVerNo = this.baselineDiff.optString("RIGHT_VERSION_NO")
                val diffAdded = this.baselineDiff.optString("addedCount")
                val diffDeleted = this.baselineDiff.optString("deltedCount")
                val diffModified = this.baselineDiff.optString("modifiedCount")

                DiffData(
                    baseConfigId, baseConfigType, baseFileType, baseResName, baseVerNo,
                    targetConfigId, targetConfigType, targetFileType, targetResName, targetVerNo,
                    diffAdded, diffDeleted, diffModified
                )
            }
        }
        else{
            null
        }
    }

    /**
     * Raw Content text, or an empty string when the key is absent.
     */
    fun getContent(): String{
        return response.optString("Content")
    }

}
