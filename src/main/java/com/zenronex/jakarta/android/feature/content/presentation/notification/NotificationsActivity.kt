/*
 * Shows the signed-in user's notifications as a paged list with pull-to-refresh and load-more. The
 * lifecycle hooks connect a RecyclerView adapter and a swipe-refresh layout to ContentViewModel.
 * Every fetch goes through getListNotification: the first page on resume, a refresh, a retry, or a
 * later page from the adapter's scroll listener. A single observer on listNotification handles
 * every result. It branches on isSortLatest(): when that is true, the result is appended under the
 * adapter's footer states. Otherwise the result replaces the list and switches the multi-state
 * view. Tapping an item marks it read if it is unread, then opens the detail screen.
 */
package com.zenronex.jakarta.android.feature.content.presentation.notification

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityNotificationsBinding
import com.zenronex.jakarta.android.feature.content.presentation.notification.adapter.NotificationAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.observeLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsActivity :
    MrtJActivity(),
    OnLoadMoreListener {
    companion object {
        /** Opens this screen (the home menu's entry). */
        fun start(context: Context) = context.startActivity(Intent(context, NotificationsActivity::class.java))
        /**
         * Offset used by the resume, refresh and retry requests; load-more requests take their
         * offset from the adapter instead.
         */
        private const val START_PAGE = 0
    }

    private val contentViewModel: ContentViewModel by viewModel()
    /**
     * Used both as the request limit and as the adapter's limit. On the append path, a page
     * shorter than this ends paging: for example, 3 items returned means 3 < 5, so load-more is
     * disabled.
     */
    private val pageSize = 5
    /**
     * The cast holds because inflateBinding returns ActivityNotificationsBinding, and it is only
     * valid once the base class has inflated the binding.
     */
    private val notificationsBinding get() = binding as ActivityNotificationsBinding

    /**
     * The adapter is created lazily on first use, which happens in initUI. It starts with an empty
     * list that is later filled by setItems or addItems.
     */
    private val notificationAdapter: NotificationAdapter by lazy {
        NotificationAdapter(
            this,
            ArrayList(),
            onItemClick = { item ->
                if (!item.isAlreadyRead) {
                    // Only unread items trigger the read request. The detail screen opens either
                    // way, built from the item's content fields.
                    contentViewModel.readNotification(item.id)
                }

                DetailContentActivity.start(
                    this,
                    ContentData(
                        id = item.xid,
                        name = item.content.title,
                        imageUrl = item.content.icon.url,
                        webViewUrl = item.content.url,
                        date = item.updatedAt,
                        description = item.content.description
                    )
                )
            }
        )
    }
    override fun inflateBinding(): ViewBinding {
        return ActivityNotificationsBinding.inflate(layoutInflater)
    }

    /**
     * start puts no extras in its Intent, so there is nothing to read here.
     */
    override fun initIntent() {}

    override fun initUI() {
        notificationsBinding.toolbarNotification.toolbar.let {
            setupToolbar(
                it,
                getString(R.string.title_notification),
                false,
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        }

        notificationsBinding.rvNotification.apply {
            adapter = notificationAdapter
            layoutManager = LinearLayoutManager(this@NotificationsActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(LinearVerticalDividerDecoration(0, 16))
        }
        // The adapter's scroll listener reports page requests back to this activity's onLoadMore
        // overloads, using this limit.
        notificationAdapter.limit = pageSize
        notificationAdapter.setupScrollListener(notificationsBinding.rvNotification)
        notificationAdapter.onLoadMoreListener = this@NotificationsActivity
    }

    override fun initAction() {
        notificationsBinding.srlNotification.setOnRefreshListener {
            // A refresh always reloads from the first page, so its result replaces the list rather
            // than appending to it.
            contentViewModel.getListNotification(START_PAGE, pageSize)
        }
    }

    /**
     * The first page is requested in onResume (for a logged-in user), not here as well.
     */
    override fun initListeners() {
    }

    /**
     * Each callback branches on isSortLatest(). The true branch only updates the adapter's footer
     * and items. The false branch also stops the refresh spinner and changes the multi-state view.
     */
    override fun initObservers() {
        observeLiveData(
            contentViewModel.listNotification,
            onLoading = {
                if (contentViewModel.isSortLatest()) {
                    notificationAdapter.showLoadMoreLoading()
                } else {
                    notificationsBinding.msvNotification.showLoading()
                }
            },
            onEmpty = {
                if (contentViewModel.isSortLatest()) {
                    // An empty appended page just stops further paging; the items already shown
                    // stay.
                    notificationAdapter.disableLoadMore()
                } else {
                    // An empty first-page result clears the spinner and footer before the empty
                    // state covers the list.
                    notificationsBinding.srlNotification.isRefreshing = false
                    notificationAdapter.hideLoadMoreLoading()
                    notificationsBinding.msvNotification.showMrtJEmptyState(
                        title = getString(R.string.label_empty_notification),
                        message = getString(R.string.label_empty_notification_description),
                        imageRes = R.drawable.img_marti_notification_empty
                    )
                }
            },
            onSuccess = {
                if (contentViewModel.isSortLatest()) {
                    notificationAdapter.hideLoadMoreLoading()
                    // New items are added after the existing ones, and then the page size decides
                    // whether more pages are requested.
                    notificationAdapter.addItems(it)

                    if (it.size < pageSize) {
                        notificationAdapter.disableLoadMore()
                    }
                } else {
                    notificationsBinding.srlNotification.isRefreshing = false
                    notificationsBinding.msvNotification.showContent()
                    // resetLoadMore runs before setItems, so the paging state left over from
                    // earlier pages is cleared whenever the list is replaced.
                    notificationAdapter.resetLoadMore()
                    notificationAdapter.hideLoadMoreLoading()
                    notificationAdapter.setItems(it)
                }
            },
            onError = { _, msg ->
                if (contentViewModel.isSortLatest()) {
                    // A failed later page shows the error in the adapter's footer and keeps the
                    // loaded items visible.
                    notificationAdapter.showLoadMoreError()
                } else {
                    notificationsBinding.srlNotification.isRefreshing = false
                    notificationAdapter.hideLoadMoreLoading()
                    notificationsBinding.msvNotification.showMrtJErrorState(
                        title = getString(R.string.message_error_generic),
                        message = msg.orEmpty(),
                        imageRes = R.drawable.img_marti_notification_empty,
                        action = getString(R.string.action_try_again) to {
                            // Retry re-requests the first page, whose result goes through the
                            // replace branch of this observer.
                            contentViewModel.getListNotification(START_PAGE, pageSize)
                        }
                    )
                }
            }
        )
    }

    override fun onLoadMore(offset: Int, limit: Int) {
        contentViewModel.getListNotification(offset, limit)
    }

    /**
     * Both overloads make the same request; the RecyclerView argument is not used.
     */
    override fun onLoadMore(offset: Int, limit: Int, recyclerView: RecyclerView) {
        contentViewModel.getListNotification(offset, limit)
    }

    override fun onBackPressed() {
        // When this activity is the task's only entry, going back would leave the app, so it
        // finishes and opens MainActivity instead.
        if (isTaskRoot) {
            finish()
            MainActivity.start(this@NotificationsActivity)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()

        // The first page is fetched again on every resume, so the list is reloaded after returning
        // from the detail screen. Logged-out users get the empty state and no request is made.
        if (accountManager.isLoggedIn()) {
            contentViewModel.getListNotification(START_PAGE, pageSize)
        } else {
            notificationsBinding.srlNotification.isRefreshing = false

            notificationAdapter.hideLoadMoreLoading()
            notificationsBinding.msvNotification.showMrtJEmptyState(
                title = getString(R.string.label_empty_notification),
                message = getString(R.string.label_empty_notification_description),
                imageRes = R.drawable.img_marti_notification_empty
            )
        }
    }
}
