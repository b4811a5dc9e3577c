package com.calvodex.ncm.Navigation

object MESNav {

    interface MESNavId

    open class MESNavBase(open val id: MESNavId)

    class MESNavSection(override val id: MESNavId, val title: String, val itemsList: List<MESNavItem>) : MESNavBase(id)
    /**
     * Unlike MESNavGroup, icon may be null (group children show text only); isFragment is the only
     * property that can change. showDivider draws a line below the item.
     */
    class MESNavItem(override val id: MESNavId, val icon: Int? = null, val title: String, var isFragment: Boolean = false, val screen:Screen?, val showDivider: Boolean = false) : MESNavBase(id)
    class MESNavGroup(override val id: MESNavId, val icon: Int, val title: String, val itemsList: List<MESNavItem>) : MESNavBase(id)

}
