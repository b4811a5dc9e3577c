/*
 * Wraps AlarmCategoryViewpagerFragment.moreOptionClickedCallback as a three-argument function
 * object. Invoke casts the stored receiver to the fragment and forwards the position, alarm and
 * menu id, so only a fragment receiver works.
 */
package com.calvodex.ncm.alarms

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MoreOptionClickedCallbackReference(receiver: Any?) :
    FunctionReferenceImpl(
        3, receiver, AlarmCategoryViewpagerFragment::class.java,
        "moreOptionClickedCallback",
        "moreOptionClickedCallback(ILcom/calvodex/ncm/alarms/AlarmsListModel;I)V", 0
    ),
    Function3<Int, AlarmsListModel, Int, Unit> {
    override fun invoke(position: Int, alarm: AlarmsListModel, menuId: Int) {
        (this.receiver as AlarmCategoryViewpagerFragment).moreOptionClickedCallback(position, alarm, menuId)
    }
}
