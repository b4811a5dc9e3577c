/*
 * Models side navigation entries: single items, titled sections and icon groups, each holding an
 * item list, all sharing an id type so one list can mix them.
 */
package com.calvodex.mes_utils.common.components.sidenav

object MESNav {
    interface MESNavId
    /**
     * Open so that each entry kind can override id with its own property.
     */
    open class MESNavBase(
        open val id: MESNavId
    )
    class MESNavItem(
        override val id: MESNavId,
        val icon: Int?,
        val title: String
    ): MESNavBase(id)

    class MESNavSection(
        override val id: MESNavId,
        val title: String,
        val itemsList: List<MESNavItem>
    ): MESNavBase(id)

    class MESNavGroup(
        override val id: MESNavId,
        val icon: Int,
        val title: String,
        val itemsList: List<MESNavItem>
    ): MESNavBase(id)
}
