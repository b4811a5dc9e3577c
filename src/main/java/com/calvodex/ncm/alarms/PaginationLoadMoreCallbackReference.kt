/*
 * Wraps AlarmCategoryViewpagerFragment.paginationLoadMoreCallback as a no-argument function object
 * that casts its receiver to the fragment on each call.
 */
package com.calvodex.ncm.alarms

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PaginationLoadMoreCallbackReference(receiver: Any?) :
    FunctionReferenceImpl(
        0, receiver, AlarmCategoryViewpagerFragment::class.java,
        "paginationLoadMoreCallback", "paginationLoadMoreCallback()V", 0
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as AlarmCategoryViewpagerFragment).paginationLoadMoreCallback()
    }
}
