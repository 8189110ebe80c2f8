/*
 * Turns a list of ContentData into RecyclerView rows. All rows share one layout, fixed for the
 * whole adapter by contentLayoutType: landscape, portrait or square. createBinding picks the
 * binding class from that type. createItemViewHolder and onCreateViewHolder both wrap that binding
 * in CategoryLifestyleViewHolder, whose bind casts it back using the same type before filling the
 * row. Each row gets its image from a drawable resource when imageDrawable is non-zero, otherwise
 * from imageUrl through loadImage with a placeholder chosen per layout. Each row passes taps to
 * onItemClick when one was given.
 */
package com.zenronex.jakarta.android.library.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemContentLandscapeBinding
import com.zenronex.jakarta.android.databinding.ItemContentPortraitBinding
import com.zenronex.jakarta.android.databinding.ItemContentSquareBinding
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.enums.ContentLayoutType
import com.zenronex.jakarta.android.utillities.utils.loadImage
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show

/**
 * viewType is never read, so a list that needs different layouts takes one adapter per
 * ContentLayoutType.
 */
class MultiViewContentAdapter(
    val context: Context,
    items: ArrayList<ContentData>,
    private val contentLayoutType: ContentLayoutType,
    private val onItemClick: ((ContentData) -> Unit)?
) : NucleoRecyclerAdapter<ContentData>(context, items) {

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // Every child view is required; a missing one fails with its resource name
        val inflater = LayoutInflater.from(parent.context)
        // This when is an expression over the enum, so adding a ContentLayoutType value fails to
        // compile until a binding is added here.
        return when (contentLayoutType) {
            ContentLayoutType.LANDSCAPE -> ItemContentLandscapeBinding.inflate(inflater, parent, false)

            ContentLayoutType.PORTRAIT -> ItemContentPortraitBinding.inflate(inflater, parent, false)

            ContentLayoutType.SQUARE -> ItemContentSquareBinding.inflate(inflater, parent, false)
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ContentData> {
        val binding = createBinding(parent, viewType)
        // Both creation paths build the same holder from createBinding, so they stay in step
        // on which binding type is produced.
        return CategoryLifestyleViewHolder(context, binding)
    }

    /**
     * This builds the holder directly instead of calling createItemViewHolder, so any change to
     * holder creation must be made in both places.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = createBinding(
            parent = parent,
            viewType = viewType,
        )
        return CategoryLifestyleViewHolder(
            mContext = context,
            binding = binding
        )
    }

    /**
     * Works with any of the three binding types; bind casts binding back to the one matching
     * contentLayoutType.
     */
    inner class CategoryLifestyleViewHolder(
        mContext: Context,
        binding: ViewBinding
    ) : NucleoItemViewHolder<ContentData>(
        binding, null, null
    ) {
        override fun bind(data: ContentData) {
            when (contentLayoutType) {
                ContentLayoutType.LANDSCAPE -> {
                    // The cast holds only because createBinding built this binding from the
                    // same contentLayoutType; if the two branches drift apart, this fails at
                    // runtime with a ClassCastException.
                    val binding = binding as ItemContentLandscapeBinding

                    // A non-zero imageDrawable counts as a local resource id and takes priority
                    // over imageUrl. A value of 0 means no resource, so the URL is loaded instead,
                    // with img_sample_movie_trending passed as the placeholder.
                    if (data.imageDrawable != 0) {
                        binding.imgContent.setImageResource(data.imageDrawable)
                    } else {
                        binding.imgContent.loadImage(
                            context = context,
                            imageUrl = data.imageUrl,
                            placeholder = R.drawable.img_sample_movie_trending
                        )
                    }

                    binding.tvName.text = data.name

                    binding.tvDescription.text = data.description
                    // Visibility is set both ways on every bind, so a recycled row that showed a
                    // description hides it again for an item whose description is empty.
                    if (data.description.isNotEmpty()) binding.tvDescription.show()
                    else binding.tvDescription.hide()
                }

                ContentLayoutType.PORTRAIT -> {
                    // Portrait and square rows fill only the image and the name; no description
                    // view is handled for them.
                    val binding = binding as ItemContentPortraitBinding

                    if (data.imageDrawable != 0) {
                        binding.imgContent.setImageResource(data.imageDrawable)
                    } else {
                        binding.imgContent.loadImage(
                            context = context,
                            imageUrl = data.imageUrl,
                            placeholder = R.drawable.img_sample_movie_new
                        )
                    }

                    binding.tvName.text = data.name
                }

                ContentLayoutType.SQUARE -> {
                    val binding = binding as ItemContentSquareBinding

                    if (data.imageDrawable != 0) {
                        binding.imgContent.setImageResource(data.imageDrawable)
                    } else {
                        binding.imgContent.loadImage(
                            context = context,
                            imageUrl = data.imageUrl,
                            placeholder = R.drawable.img_sample_movie_genre
                        )
                    }

                    binding.tvName.text = data.name
                }
            }

            // The listener is set on every bind so the lambda captures this call's data rather
            // than the item a recycled row first held. If onItemClick is null, taps do nothing.
            binding.root.onClick {
                onItemClick?.invoke(data)
            }
        }

    }
}
