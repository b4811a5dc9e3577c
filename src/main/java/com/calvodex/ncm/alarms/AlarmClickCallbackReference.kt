/*
 * Wraps AlarmCategoryViewpagerFragment.alarmClickCallback as a two-argument function object.
 * Invoke casts the stored receiver to the fragment and forwards the alarm id and device name.
 */
package com.calvodex.ncm.alarms

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AlarmClickCallbackReference(receiver: Any?) :
    FunctionReferenceImpl(
        2, receiver, AlarmCategoryViewpagerFragment::class.java,
        "alarmClickCallback", "alarmClickCallback(Ljava/lang/String;Ljava/lang/String;)V",
        0
    ),
    Function2<String, String, Unit> {
    override fun invoke(alarmId: String, deviceName: String) {
        (this.receiver as AlarmCategoryViewpagerFragment).alarmClickCallback(alarmId, deviceName)
    }
}
