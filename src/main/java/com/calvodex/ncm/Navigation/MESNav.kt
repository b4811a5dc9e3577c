package com.calvodex.ncm.Navigation

object MESNav {

    interface MESNavId

    open class MESNavBase(open val id: MESNavId)

    class MESNavSection(override val id: MESNavId, val title: String, val itemsList: List<MESNavItem>) : MESNavBase(id)
    /**
     * Unlike MESNavGroup, icon may be null; isFragment is the only property that can change.
     */
    class MESNavItem(override val id: MESNavId, val icon: Int?, val title: String, var isFragment: Boolean = false, val screen:Screen?) : MESNavBase(id)
    class MESNavGroup(override val id: MESNavId, val icon: Int, val title: String, val itemsList: List<MESNavItem>) : MESNavBase(id)

}
