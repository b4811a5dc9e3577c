/*
 * Reads and writes string values in an encrypted SharedPreferences store, built once per instance
 * with a master key under keyAlias. A companion helper reads plain preference files.
 */
package com.calvodex.mes_utils.common.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class PreferencesUtil(applicationContext: Context,
                      preferenceFileName: String,
                      keyAlias: String = "_FiReWaLl_AnAlYzEr_"){

    /**
     * Keys use deterministic AES256-SIV, so the same key always encrypts to the same stored name
     * and lookups work. Values use AES256-GCM.
     */
    var preferences: SharedPreferences =  EncryptedSharedPreferences.create(
        applicationContext,
        preferenceFileName,
        MasterKey.Builder(applicationContext,keyAlias)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

    fun readEncryptedValue(key: String,defValue:String):String{
        val value = preferences.getString(key,defValue)
        // Missing or blank values fall back to defValue, and other values are trimmed. For
        // example, "  ab " gives "ab" and "   " gives defValue.
        return if(value==null || value.trim().isEmpty()) defValue else value.trim()
    }
    fun writeEncryptedValue(key: String,value:String):String{
        val editor = preferences.edit();
        editor.putString(key,value)
        // apply updates memory at once and writes to disk asynchronously. The value is returned as
        // given, untrimmed, unlike what readEncryptedValue returns.
        editor.apply()
        return value
    }

    companion object {
        /** Reads every entry of a plain (unencrypted) preference file, each value as text through [transform]. */
        fun <T> fetchSharedPreferencesDataUnEncrypted(context: Context, preferenceFileName: String, transform: (String) -> T): Map<String, T> =
            context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).all
                .filterValues { it != null }.mapValues { transform(it.value.toString()) }
    }
}
