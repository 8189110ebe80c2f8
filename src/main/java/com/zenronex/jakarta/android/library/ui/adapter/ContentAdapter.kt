/*
 * Binds a list of ContentData to nearby-item rows, one view holder per row. Each bind loads the
 * item's image, shows the name, distance and address views only when their strings are non-empty,
 * and fills them in. It formats the distance through the format_kilometer_float string and covers
 * ended items with an overlay. Each bind also sets the row's click handler to pass that row's data
 * to onItemClick.
 */
package com.zenronex.jakarta.android.library.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ItemNearbyBinding
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

class ContentAdapter(
    context: MrtJActivity,
    items: MutableList<ContentData>,
    val onItemClick: ((ContentData) -> Unit?)?,
) :
    NucleoRecyclerAdapter<ContentData>(context, items) {

    /**
     * The constructor's MrtJActivity is kept as a plain Context; the inner view holder reads it to
     * load images and format strings.
     */
    val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemNearbyBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<ContentData> =
        CategoryLifestyleViewHolder(context, createBinding(parent, viewType) as ItemNearbyBinding)

    inner class CategoryLifestyleViewHolder(mContext: Context, binding: ItemNearbyBinding) : NucleoItemViewHolder<ContentData>(binding, null, null) {

        override fun bind(data: ContentData) {
            // The base holder stores the binding under its general type, so it is cast back to
            // reach the row's views.
            val binding = binding as ItemNearbyBinding
            binding.imgNearby.loadImage(context = context, imageUrl = data.imageUrl, resIDPlaceHolder = R.drawable.ic_default)
            // title
            if (data.name.isNotEmpty()) {
                // Each field sets visible or gone in both branches because rows are recycled.
                // Setting only one side would leave a hidden or shown view from the item bound
                // earlier.
                binding.tvPlaceName.visible()
            } else {
                binding.tvPlaceName.gone()
            }
            // distance
            if (data.distance.isNotEmpty()) {
                binding.tvDistance.visible()
            } else {
                binding.tvDistance.gone()
            }
            // subTitle
            if (data.address.isNotEmpty()) {
                binding.tvAddress.visible()
            } else {
                binding.tvAddress.gone()
            }
            val subTitle = data.address
            binding.tvPlaceName.text = data.name
            val distance = try {
                // Text that parses becomes that number, for example "2.5" gives 2.5f. Empty or
                // non-numeric text such as "abc" gives 0f.
                data.distance.toFloatOrNull() ?: 0f
            } catch (e: NumberFormatException) {
                0f
            }
            // The distance text is set even when the view was just hidden for an empty distance.
            binding.tvDistance.text = context.getString(R.string.format_kilometer_float, distance)
            binding.tvAddress.text = subTitle

            // ended
            if (data.isEnded) {
                // The overlay and the ended label always switch together.
                binding.imgOverlay.visible()
                binding.tvEnded.visible()
            } else {
                binding.imgOverlay.gone()
                binding.tvEnded.gone()
            }

            // The handler is replaced on every bind, so a recycled row reports its current item
            // and not the one it showed before.
            binding.root.onClick {
                onItemClick?.invoke(data)
            }
        }
    }
}
