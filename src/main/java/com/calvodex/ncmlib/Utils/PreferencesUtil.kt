package com.calvodex.ncmlib.Utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref

/**
 * Class to read and write encrypted shared preferences.
 *
 * @param applicationContext [Context]
 * @param preferenceFileName [String]
 */
class PreferencesUtil(
    applicationContext: Context,
    preferenceFileName: String,
) {
    private val preferences: SharedPreferences
    val sharedPref: SharedPreferences get() = preferences


    init {
        // Every instance builds its master key from this alias and scheme. Changing either makes
        // values written earlier unreadable.
        val keyGenSpec = MasterKey.Builder(
            applicationContext, "_NeTwOrK_CoNfIgUrAtIoN_MaNaGeR_"
        ).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

        // Key names use deterministic AES256_SIV so the same name always maps to the same stored
        // entry. Values use AES256_GCM.
        preferences = EncryptedSharedPreferences.create(
            applicationContext,
            preferenceFileName,
            keyGenSpec,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    }

    /**
     * Function to read a value saved with given key.
     *
     * @param key [String]
     * @param defValue [String]
     */
    fun readEncryptedValue(key: String, defValue: String): String =
        preferences.getString(key, defValue) ?: defValue

    /**
     * Function to write a value to given key.
     *
     * @param key [String]
     * @param value [String]
     */
    fun writeEncryptedValue(key: String, value: String): String {
        with(preferences.edit()) {
            putString(key, value)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            apply()
        }
        return value
    }

    /**
     * Function to write a [List] to a [String] key.
     *
     * @param key [String]
     * @param list [List] of [String]
     */
    fun writeEncryptedList(key: String, list: List<String>): List<String> {
        // LinkedHashSet drops later duplicates and keeps first-seen order. The returned list
        // reflects that order, but the stored value is a string set.
        val set = LinkedHashSet(list)
        with(preferences.edit()) {
            putStringSet(key, set)
            apply()
        }
        return set.toList()
    }

    /**
     * Function to read a [List] of [String] saved with given key.
     *
     * @param key [String]
     * @param defValue [HashSet] of [String]
     */
    fun readEncryptedList(key: String, defValue: HashSet<String>): List<String> {
        // toList copies the set, so changes to the returned list do not reach the preferences' own
        // set.
        val s = preferences.getStringSet(key, defValue) ?: return defValue.toList()
        return s.toList()
    }

    /**
     * Function to save a [List] of [DeviceForSharedPref] in a [String] key.
     *
     * @param key [String]
     * @param list [List] of [DeviceForSharedPref]
     */
    fun writeEncryptedDeviceList(key: String, list: List<DeviceForSharedPref>): ArrayList<DeviceForSharedPref> {
        val gson = Gson()
        with(preferences.edit()) {
            putString(key, gson.toJson(list))
            apply()
        }
        // This returns the same list object that was passed in. It must be an ArrayList at
        // runtime, or the cast throws ClassCastException.
        return list as ArrayList<DeviceForSharedPref>
    }

    /**
     * Function to read [List] of [DeviceForSharedPref] saved to a given [String] key.
     *
     * @param key [String]
     * @return [List] of [DeviceForSharedPref] or an empty list
     */
    fun readEncryptedDeviceList(key: String): List<DeviceForSharedPref> {
        val json = preferences.getString(key, null)
        val gson = Gson()
        val type = object : TypeToken<List<DeviceForSharedPref>>() {}.type
        // A missing key yields an empty list instead of a Gson parse.
        return if (json != null) gson.fromJson<List<DeviceForSharedPref>>(json, type)!! else emptyList()
    }
}
