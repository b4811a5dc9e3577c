package com.calvodex.ncmlib.inventory.changes.compare

import android.os.Bundle
import androidx.core.os.bundleOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Bundle property stored under key: reads the value put there, writes it with bundleOf's typing.
 */
fun <T> bundleArgDelegate(key: String) = object : ReadWriteProperty<Bundle, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Bundle, property: KProperty<*>): T = thisRef.get(key) as T

    override fun setValue(thisRef: Bundle, property: KProperty<*>, value: T) = thisRef.putAll(bundleOf(key to value))
}
