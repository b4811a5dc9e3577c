/*
 * Models a navigation tree in which sections and groups each hold a list of items. Every node
 * carries an id through the shared base, and an item may link to a Screen.
 */
package com.calvodex.ncmlib.NavigationLib

object MESNav {

    interface MESNavId

    open class MESNavBase(
        open val id: MESNavId
    )

    class MESNavSection(
        override val id: MESNavId,
        val title: String,
        val itemsList: List<MESNavItem>
    ) : MESNavBase(id)


    class MESNavItem(
        override val id: MESNavId,
        val icon: Int?,
        val title: String,
        var isFragment : Boolean = false,
        val screen: Screen?
    ) : MESNavBase(id)


    class MESNavGroup(
        override val id: MESNavId,
        val icon : Int,
        val title: String,
        val itemsList: List<MESNavItem>
    ) : MESNavBase(id)

}
