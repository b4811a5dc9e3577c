/*
 * Shows alarms in a RecyclerView list, lets ListAdapter diff each new list, and passes row taps to
 * callbacks that the host supplies. Each row shows the alarm's text fields, a colour strip for its
 * severity and an acknowledgement icon. Tapping the icon swaps it for a progress spinner and
 * reports the tap. The overflow button opens a popup menu whose items depend on the alarm. The
 * adapter-wide isAcknowledging flag is shared by every holder. oldPaginatedSize makes the
 * load-more callback fire once per list size, and the host resets it through
 * resetOldPaginatedSize.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.ncm.R
import com.calvodex.ncm.databinding.ListItemAlarmsBinding

class AlarmsRecyclerViewAdapter(private val alarmOnClickCallback:(String, String)->Unit,
                                private val paginationLoadMoreCallback:()->Unit,
                                private val moreOptionClickedCallback:(pos:Int, alarm: AlarmsListModel, menuItemId:Int)->Unit,
                                private val acknowledgementClickedCallback:(isAcknowledged:Boolean, entity:String, position: Int)->Unit):
    ListAdapter<AlarmsListModel, AlarmsRecyclerViewAdapter.AlarmsViewHolder>(AlarmDiffUtil()){

    /**
     * Shared by all holders: one pending acknowledgement blocks taps on every row, and binding any
     * row clears it.
     */
    var isAcknowledging = false
    /**
     * Item count at which load-more last fired, so rebinding the last row at the same size does
     * not ask again.
     */
    private var oldPaginatedSize = 0

    class AlarmDiffUtil : DiffUtil.ItemCallback<AlarmsListModel>() {
        /**
         * Acknowledgement is part of identity, so an alarm whose acknowledgement flips counts as a
         * removed item plus an inserted one, not as a changed row.
         */
        override fun areItemsTheSame(oldItem: AlarmsListModel, newItem: AlarmsListModel)=
            oldItem.id == newItem.id && oldItem.isAcknowledged == newItem.isAcknowledged

        override fun areContentsTheSame(oldItem: AlarmsListModel, newItem: AlarmsListModel)=
            oldItem == newItem
    }

    inner class AlarmsViewHolder(private val binding:ListItemAlarmsBinding,
                                 private val context: Context,
                                 private val alarmOnClickCallback:(String, String)->Unit,
                                 private val moreOptionItemClickedCallback:(pos:Int, alarm: AlarmsListModel, menuItemId:Int)->Unit,
                                 private val acknowledgementClickedCallback:(isAcknowledged:Boolean, entity:String, position: Int)->Unit):
        RecyclerView.ViewHolder(binding.root){

        /**
         * The position captured here is the one that later goes back through the acknowledgement
         * and menu callbacks.
         */
        fun bind(alarm:AlarmsListModel, position: Int){
            isAcknowledging = false
            binding.apply {
                device.text = alarm.deviceName
                timeElapsed.text = alarm.time_elapsed
                category.text = alarm.category
                technician.text = alarm.technician
                alarmMessage.text = alarm.message
                // Views are recycled, so the spinner and icon are reset here in case an earlier
                // bind left the spinner showing.
                ackProgress.visibility= View.GONE
                icAcknowledgement.visibility = View.VISIBLE
                icAcknowledgement.setImageDrawable(ContextCompat.getDrawable(context, if(alarm.isAcknowledged) R.drawable.acknowledged_small else R.drawable.unacknowledged_small))
                statusColor.setBackgroundColor(severity2Color(alarm.severity,context))
                root.setOnClickListener {
                    alarmOnClickCallback(alarm.id, alarm.deviceName)
                }
                icAcknowledgement.setOnClickListener {
                    // Ignores further taps until a bind clears the flag, so one request at a time
                    // is reported.
                    if(!isAcknowledging) {
                        isAcknowledging = true
                        icAcknowledgement.visibility = View.GONE
                        ackProgress.visibility = View.VISIBLE
                        acknowledgementClickedCallback(
                            alarm.isAcknowledged,
                            alarm.entity,
                            position
                        )
                    }
                }
                moreOptions.setOnClickListener {
                    // The cell stays highlighted while the menu is open, and the dismiss callback
                    // sets it back to white.
                    cell.setBackgroundColor(context.getColor(R.color.device_shade_item_bg))
                    showPopUpMenu(it,alarm,position){ cell.setBackgroundColor(context.getColor(R.color.white)) }
                }
            }
        }

        private fun showPopUpMenu(v:View, alarm: AlarmsListModel, position: Int, onDismiss:()->Unit){
            PopupMenu(context,v).apply {
                inflate(R.menu.alarm_options_menu_all)
                // Ping and traceroute are hidden for the APM category and for these two event
                // types.
                if(alarm.category =="APM" || alarm.eventType == "NFA_TRAFFIC" || alarm.eventType== "SelfMonitoring Alarm") {
                    menu.findItem(R.id.context_menu_ping).isVisible = false
                    menu.findItem(R.id.context_menu_traceroute).isVisible = false
                }

                // Clear is hidden only when severity is exactly 5.
                if(alarm.severity== 5 ){
                    menu.findItem(R.id.context_menu_clear).isVisible = false
                }
                setOnMenuItemClickListener {
                    moreOptionItemClickedCallback(position,alarm,it.itemId)
                    // Returning true marks the click as handled.
                    true
                }
                setOnDismissListener { onDismiss() }
                show()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmsViewHolder {
        return AlarmsViewHolder(
            ListItemAlarmsBinding
                .inflate(LayoutInflater.from(parent.context),parent,false),
                parent.context, alarmOnClickCallback,moreOptionClickedCallback,acknowledgementClickedCallback )
    }

    override fun onBindViewHolder(holder: AlarmsViewHolder, position: Int) {
        val alarm = getItem(position)
        holder.bind(alarm,position)

        // Lists under 100 items never page. Example: with 100 items, binding position 99 stores
        // 100 and fires once; when the list grows to 150, binding position 149 fires again.
        if (itemCount >= 100 && position == itemCount - 1 && oldPaginatedSize != itemCount) {
            oldPaginatedSize = itemCount
            paginationLoadMoreCallback()
        }
    }
    /**
     * Lets the host restart paging so that a new list of the same size can trigger load-more
     * again.
     */
    fun resetOldPaginatedSize(){
        oldPaginatedSize=0;
    }
}
