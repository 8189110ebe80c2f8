package com.zenronex.jakarta.android.library.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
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
 * Shows content items in one of three layouts chosen once by contentLayoutType, so every row in
 * one adapter uses the same layout and viewType is ignored.
 */
class MultiViewContentAdapter(
    val context: Context,
    items: ArrayList<ContentData>,
    private val contentLayoutType: ContentLayoutType,
    private val onItemClick: ((ContentData) -> Unit)?
) : NucleoRecyclerAdapter<ContentData>(context, items) {

    override fun createViewBinding(
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // Every child view is required; a missing one fails with its resource name
        return when (contentLayoutType) {
            ContentLayoutType.LANDSCAPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_content_landscape, parent, false)

                // The cast to LinearLayoutCompat below requires each item layout to have that type
                // as its root.
                val imgContent = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.imgContent)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgContent))
                val tvDescription = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvDescription))
                val tvName = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvName)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvName))

                ItemContentLandscapeBinding(view as LinearLayoutCompat, imgContent, tvDescription, tvName)
            }

            ContentLayoutType.PORTRAIT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_content_portrait, parent, false)

                val imgContent = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.imgContent)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgContent))
                val tvName = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvName)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvName))

                ItemContentPortraitBinding(view as LinearLayoutCompat, imgContent, tvName)
            }

            ContentLayoutType.SQUARE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_content_square, parent, false)

                val imgContent = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.imgContent)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgContent))
                val tvName = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvName)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvName))

                ItemContentSquareBinding(view as LinearLayoutCompat, imgContent, tvName)
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ContentData> {
        val binding = createViewBinding(parent, viewType)
        // Both creation paths build the same holder from createViewBinding, so they stay in step
        // on which binding type is produced.
        return CategoryLifestyleViewHolder(context, binding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = createViewBinding(
            parent = parent,
            viewType = viewType,
        )
        return CategoryLifestyleViewHolder(
            mContext = context,
            binding = binding
        )
    }

    /**
     * Works with any of the three binding types; bind casts viewBinding back to the one matching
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
                    // The cast holds only because createViewBinding built this binding from the
                    // same contentLayoutType; if the two branches drift apart, this fails at
                    // runtime with a ClassCastException.
                    val binding = viewBinding as ItemContentLandscapeBinding

                    // A non-zero imageDrawable is a local resource and takes precedence; zero
                    // means no resource, so the image is loaded from imageUrl instead.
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

                    // Text is set even when empty; the view is shown only for a non-empty
                    // description and hidden otherwise, so recycled rows don't keep an earlier
                    // row's visibility.
                    binding.tvDescription.text = data.description
                    if (data.description.isNotEmpty()) binding.tvDescription.show()
                    else binding.tvDescription.hide()
                }

                ContentLayoutType.PORTRAIT -> {
                    val binding = viewBinding as ItemContentPortraitBinding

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
                    val binding = viewBinding as ItemContentSquareBinding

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

            // The listener is reattached on every bind so a recycled row reports its current item,
            // not the one it was first bound to.
            viewBinding.root.onClick {
                onItemClick?.invoke(data)
            }
        }

    }
}
