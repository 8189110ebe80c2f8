/*
 * Shows a list of time strings, one per row, by inflating ItemScheduleTimeBinding and writing each
 * string into its tvTime text. Both createItemViewHolder and onCreateViewHolder build the same
 * ListScheduleViewHolder and pass null for both click listeners.
 */
package com.zenronex.jakarta.android.feature.schedule.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemScheduleTimeBinding
import com.zenronex.jakarta.android.feature.schedule.presentation.ScheduleActivity
import com.zenbevex.nucleo.presentation.adapter.OnItemClickListener
import com.zenbevex.nucleo.presentation.adapter.OnLongItemClickListener
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.gone

class ListScheduleAdapter(context: ScheduleActivity, items: ArrayList<String>) :
    NucleoRecyclerAdapter<String>(context, items) {

    private val context: Context = context

    inner class ListScheduleViewHolder(
        viewBinding: ViewBinding,
        onItemClickListener: OnItemClickListener?,
        listener: OnLongItemClickListener?
    ) : NucleoItemViewHolder<String>(viewBinding, onItemClickListener, listener) {
        override fun bind(data: String) {
            // The cast holds only because createBinding inflates ItemScheduleTimeBinding. If the
            // row layout in createBinding changes, this cast must change with it, or binding
            // throws ClassCastException.
            val itemBinding = binding as ItemScheduleTimeBinding
            with(itemBinding) {
                tvTime.text = data
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        // The parent is passed so the row's layout params are resolved against the RecyclerView.
        return ItemScheduleTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<String> {
        val itemBinding = createBinding(parent, viewType)
        return ListScheduleViewHolder(itemBinding, null, null)
    }

    /**
     * Overrides RecyclerView's own holder creation with the same steps as createItemViewHolder, so
     * both paths give identical rows. Keep the two in step when changing either.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = createBinding(parent, viewType)
        return ListScheduleViewHolder(itemBinding, null, null)
    }
}
