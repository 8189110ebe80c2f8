/*
 * Shows FAQ entries in a RecyclerView, followed by one loading row that can ask for the next page.
 * getItemViewType marks positions inside items as FAQ rows and any later position as the loading
 * row. onCreateViewHolder picks the holder from that mark, and each holder's bind fills its own
 * binding. The loading row keeps the paging values it was given at creation and passes them to the
 * OnLoadMoreListener when its retry button is pressed.
 */
package com.zenronex.jakarta.android.feature.help.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemFaqBinding
import com.zenronex.jakarta.android.databinding.LayoutLoadingListBinding
import com.zenronex.jakarta.android.feature.help.domain.model.response.Faq
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessadapter.NucleoEndlessRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessdiffutiladapter.NucleoEndlessItemViewHolder
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show

class FaqEndlessAdapter(
    private val context: Context,
    defaultItems: ArrayList<Faq>,
) : NucleoEndlessRecyclerAdapter<Faq>(
    defaultItems.toMutableList(),
) {
    // Rows holding a FAQ item use 985213, the trailing loading row uses 981923
    override fun getItemViewType(position: Int): Int {
        // getOrNull returns null for a position past the last item instead of throwing, and that
        // is how the loading row is found. With 10 items, positions 0 to 9 are FAQ rows and
        // position 10 yields 981923.
        val item = items.getOrNull(position)

        return item?.let {
            // This return leaves getItemViewType itself, not just the let block, so the elvis
            // branch runs only when the item is null.
            return 985213
        } ?: 981923
    }

    /**
     * Any view type other than 985213 inflates the loading layout, so onCreateViewHolder must use
     * the same test for each holder's cast to match its binding.
     */
    fun createViewBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        if (viewType == 985213) {
            ItemFaqBinding.inflate(LayoutInflater.from(parent.context), parent)
        } else {
            LayoutLoadingListBinding.inflate(LayoutInflater.from(context), parent)
        }

    // Implements your own type of ViewHolder with your own logic
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 985213) {
            val viewBinding = createViewBinding(parent, viewType)

            FaqEndlessViewHolder(context, viewBinding)
        } else {
            val viewBinding = createViewBinding(parent, viewType)

            // isLastPage, limit and the item count are copied into the holder when it is
            // created, so the holder is not recycled: each loading row gets a new one.
            FaqEndlessLoadMoreViewHolder<Faq>(viewBinding, onLoadMoreListener, isLastPage, limit, items.size)
                .apply { setIsRecyclable(false) }
        }

    inner class FaqEndlessViewHolder(
        mContext: Context,
        binding: ViewBinding,
    ) : NucleoEndlessItemViewHolder<Faq>(binding) {
        override fun bind(data: Faq?) {
            val item = data

            // The open or closed state is a local captured by the click lambda, so it is not kept
            // in Faq. Each bind starts it as collapsed.
            var isCollapsed = true

            // With null data nothing in the row is set or wired.
            item?.let {
                with(this@FaqEndlessViewHolder.binding as ItemFaqBinding) {
                    questionText.text = item.question
                    tvAnswer.text = item.answer
                    // Each click flips the row. When collapsed it shows the answer and colors the
                    // question colorPrimary; when expanded it hides the answer and restores
                    // colorMainBlack.
                    root.onClick {
                        if (isCollapsed) {
                            tvAnswer.show()

                            questionText.setTextColor(
                                context.getColorCompat(R.color.colorPrimary),
                            )
                        } else {
                            tvAnswer.hide()

                            questionText.setTextColor(
                                context.getColorCompat(R.color.colorMainBlack),
                            )
                        }

                        isCollapsed = !isCollapsed
                    }
                }
            }
        }
    }

    /**
     * This holder ignores the bound data and works only from the values passed to its constructor.
     */
    class FaqEndlessLoadMoreViewHolder<T> : NucleoEndlessItemViewHolder<T> {
        private val viewBinding: ViewBinding
        private val loadMoreListener: OnLoadMoreListener?
        private val isLastPage: Boolean
        private val pageSize: Int
        private val itemCount: Int

        constructor(
            viewBinding: ViewBinding,
            loadMoreListener: OnLoadMoreListener?,
            isLastPage: Boolean,
            pageSize: Int,
            itemCount: Int,
        ) : super(viewBinding) {
            this.viewBinding = viewBinding
            this.loadMoreListener = loadMoreListener
            this.isLastPage = isLastPage
            this.pageSize = pageSize
            this.itemCount = itemCount
        }

        override fun bind(data: T?) {
            with(viewBinding as LayoutLoadingListBinding) {
                loading.playAnimation()

                // The retry button is gone on the last page, so this row sends no request there.
                // Otherwise, with 20 items and a limit of 10 captured, a click calls
                // onLoadMore(20, 10).
                btnRetry.apply {
                    visibility = (if (isLastPage) View.GONE else View.VISIBLE)
                    setOnClickListener {
                        // Requests the next page from the item count (offset) with the page size
                        // (limit) captured at holder creation.
                        loadMoreListener?.onLoadMore(itemCount, pageSize)
                    }
                }
            }
        }

        companion object {
            const val loadMoreViewType = 0
        }
    }
}
