/*
 * Wraps AlarmCategoryViewpagerFragment.acknowledgementClickedCallback as a three-argument function
 * object. Invoke casts the stored receiver to the fragment and forwards the toggle state, entity
 * and position, so a receiver of any other type fails at call time.
 */
package com.calvodex.ncm.alarms

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AcknowledgementClickedCallbackReference(receiver: Any?) :
    FunctionReferenceImpl(
        3, receiver, AlarmCategoryViewpagerFragment::class.java,
        "acknowledgementClickedCallback",
        "acknowledgementClickedCallback(ZLjava/lang/String;I)V", 0
    ),
    Function3<Boolean, String, Int, Unit> {
    override fun invoke(isAcknowledged: Boolean, entity: String, position: Int) {
        (this.receiver as AlarmCategoryViewpagerFragment).acknowledgementClickedCallback(isAcknowledged, entity, position)
    }
}
