/*
 * Lists report images by URI, each with a button that removes its row. The remove click edits the
 * adapter's items list in place and notifies RecyclerView of the change. It then runs
 * onRemoveClick with no arguments, after the list has already shrunk. createItemViewHolder and
 * onCreateViewHolder build the same holder from the same binding.
 */
package com.zenronex.jakarta.android.feature.help.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemImageReportBinding
import com.zenronex.jakarta.android.feature.help.presentation.ReportActivity
import com.zenronex.jakarta.android.feature.help.presentation.model.ImageReport
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.onClick

class ImageReportAdapter(
    private val context: ReportActivity,
    items: ArrayList<ImageReport>,
    private val onRemoveClick: () -> Unit,
) : NucleoRecyclerAdapter<ImageReport>(
    context,
    items,
) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemImageReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<ImageReport> {
        val viewBinding = createBinding(parent, viewType)
        return ImageReportViewHolder(context, viewBinding as ItemImageReportBinding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding = createBinding(parent, viewType)
        return ImageReportViewHolder(context, viewBinding as ItemImageReportBinding)
    }

    inner class ImageReportViewHolder(
        mContext: Context,
        binding: ItemImageReportBinding,
    ) :
        NucleoItemViewHolder<ImageReport>(binding) {

        override fun bind(data: ImageReport) {
            val item = data
            with(binding as ItemImageReportBinding) {
                imgReport.setImageURI(item.uri)
                btnRemove.onClick {
                    // The position is read at click time, not at bind time, because earlier
                    // removals shift later rows without rebinding them. NO_POSITION appears while
                    // the row is being removed or an adapter change is pending, and the click is
                    // then dropped.
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@onClick
                    items.removeAt(position)
                    notifyItemRemoved(position)
                    // Rows from the removed index on are rebound so their positions refresh. With
                    // 3 images, removing index 0 leaves 2 items and calls
                    // notifyItemRangeChanged(0, 2).
                    notifyItemRangeChanged(position, items.size)
                    onRemoveClick()
                }
            }
        }
    }
}
