package com.zenronex.jakarta.android.feature.content.presentation.notification.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemNotificationBinding
import com.zenronex.jakarta.android.databinding.LayoutLoadingListBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.presentation.notification.NotificationsActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessadapter.NucleoEndlessRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessdiffutiladapter.NucleoEndlessItemViewHolder
import com.zenbevex.utils.exts.onClick

class NotificationAdapter(
    private val context: NotificationsActivity,
    items: ArrayList<NotificationItem>,
    private val onItemClick: ((NotificationItem) -> Unit)?
) : NucleoEndlessRecyclerAdapter<NotificationItem>(items.toMutableList()) {

    companion object {
        /**
         * Both view type ids only need to differ from each other and from any type the base
         * adapter uses.
         */
        private const val VIEW_TYPE_DEFAULT = 985213
        private const val VIEW_TYPE_LOADING = 981923
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end of items, or one holding a null, is treated as the loading
        // footer row.
        return if (items.getOrNull(position) != null) {
            VIEW_TYPE_DEFAULT
        } else {
            VIEW_TYPE_LOADING
        }
    }

    /**
     * Any view type other than VIEW_TYPE_DEFAULT gets the loading layout, so an unknown type never
     * fails here.
     */
    fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> ItemNotificationBinding.bind(
                LayoutInflater.from(context).inflate(
                    R.layout.item_notification,
                    parent,
                    false
                )
            )
            else -> LayoutLoadingListBinding.inflate(LayoutInflater.from(context), parent)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> NotificationViewHolder(context, createBinding(parent, viewType))
            else -> NotificationEndlessLoadMoreViewHolder(createBinding(parent, viewType))
        }
    }

    inner class NotificationViewHolder(mContext: Context, mBinding: ViewBinding) : NucleoEndlessItemViewHolder<NotificationItem>(mBinding) {
        override fun bind(item: NotificationItem?) {
            // A null item leaves the row as it was bound before, since recycled views keep their
            // old text and listener.
            item?.let {
                val binding = binding as ItemNotificationBinding
                binding.imgNotification.setImageResource(R.drawable.ic_logo_mrt_notif)
                binding.tvNotification.text = item.content.description
                binding.tvDate.text = item.updatedAt
                // Unread notifications show in bold and read ones in regular, so this must be set
                // on every bind to undo a recycled row's font.
                binding.tvNotification.typeface = ResourcesCompat.getFont(
                    context,
                    if (item.isAlreadyRead) {
                        R.font.inter_regular
                    } else {
                        R.font.inter_bold
                    }
                )

                // The listener is replaced on each bind so a recycled row reports its current
                // item, not the one it showed before.
                binding.root.onClick {
                    onItemClick?.invoke(item)
                }
            }
        }
    }

    inner class NotificationEndlessLoadMoreViewHolder(
        private val viewBinding: ViewBinding,
    ) : NucleoEndlessItemViewHolder<NotificationItem>(viewBinding) {

        override fun bind(item: NotificationItem?) {
            with(viewBinding as LayoutLoadingListBinding) {
                loading.playAnimation()
                btnRetry.setOnClickListener {
                    // Retry asks for the page that follows the rows already in the list.
                    onLoadMoreListener?.onLoadMore(items.size, limit)
                }
            }
        }
    }


}
