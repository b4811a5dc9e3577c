/*
 * Shared English-locale formatters: one parses item timestamps, and the other two render the
 * parsed value as a date and as a 12-hour time.
 */
@file:JvmName("ConfigChangesModelKt")

package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models

import java.text.SimpleDateFormat
import java.util.Locale

private const val datePattern = "MMM dd, yyyy HH:mm a"
internal val inputFormat: SimpleDateFormat = SimpleDateFormat(datePattern, Locale.ENGLISH)
internal val outputDateFormat: SimpleDateFormat = SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH)
internal val outputTimeFormat: SimpleDateFormat =  SimpleDateFormat("hh:mm a", Locale.ENGLISH)
