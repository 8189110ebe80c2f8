/*
 * Shows a movie screen with three content lists: trending, new releases and a genre grid.
 * initProcess asks ContentViewModel to load movies, and initObservers turns each loading, empty,
 * success or error state into a state of the msvMovie container. On success, one response list is
 * split by displayGroupType into three groups. Each group is mapped to entertainment content data
 * and replaces the items of its own adapter. Each section header is shown only when its group has
 * items.
 */
package com.zenronex.jakarta.android.feature.content.presentation.movie

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityMovieBinding
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainmentContentData
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.adapter.MultiViewContentAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.ContentLayoutType
import com.zenronex.jakarta.android.utillities.enums.DisplayGroupType
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.takeVisibleIf
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every hook casts binding to ActivityMovieBinding, so inflateBinding must keep returning that
 * type; otherwise each cast fails at runtime with a ClassCastException.
 */
class MovieActivity : MrtJActivity() {

    /**
     * Each adapter starts with an empty list and is created on first use in initViews. Tapping
     * any item opens its webViewUrl in WebViewActivity.
     */
    private val movieTrendingAdapter by lazy {
        // Receives the BANNER group in onSuccess and draws it with landscape cards.
        MultiViewContentAdapter(this, arrayListOf(), ContentLayoutType.LANDSCAPE) { data ->
            WebViewActivity.launch(this, data.webViewUrl)
        }
    }

    private val movieNewAdapter by lazy {
        // Receives the BOTTOM_BANNER group and draws it with portrait cards.
        MultiViewContentAdapter(this, arrayListOf(), ContentLayoutType.PORTRAIT) { data ->
            WebViewActivity.launch(this, data.webViewUrl)
        }
    }
    private val movieGenreAdapter by lazy {
        // Receives the GRID group and draws it with square cards.
        MultiViewContentAdapter(this, arrayListOf(), ContentLayoutType.SQUARE) { data ->
            WebViewActivity.launch(this, data.webViewUrl)
        }
    }

    /**
     * The Koin viewModel delegate resolves the ViewModel lazily on first access.
     */
    private val contentViewModel: ContentViewModel by viewModel()

    override fun inflateBinding(): ViewBinding {
        return ActivityMovieBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        with(binding as ActivityMovieBinding) {
            this@MovieActivity.setupToolbar(
                toolbarMovie.toolbar,
                getString(R.string.title_movie),
                false,
                ContextCompat.getColor(this@MovieActivity, R.color.colorPrimary)
            )
            rvMovieTrending.apply {
                adapter = movieTrendingAdapter
                layoutManager =
                    LinearLayoutManager(this@MovieActivity, LinearLayoutManager.HORIZONTAL, false)

                // initViews can run again on the same view, so the guard keeps a second divider
                // from stacking and doubling the spacing; this only checks that some decoration
                // exists, not which one.
                if (itemDecorationCount < 1)
                    // The two horizontal lists differ only in the first divider argument: 4 here
                    // and 8 for rvMovieNew.
                    addItemDecoration(LinearHorizontalDividerDecoration(4, 8))
            }
            rvMovieNew.apply {
                adapter = movieNewAdapter
                layoutManager =
                    LinearLayoutManager(this@MovieActivity, LinearLayoutManager.HORIZONTAL, false)
                if (itemDecorationCount < 1)
                    addItemDecoration(LinearHorizontalDividerDecoration(8, 8))
            }
            // No divider is added here. The GridLayoutManager span count of 3 places three items
            // per row, so 7 genre items fill rows of 3, 3 and 1.
            rvMovieGenre.apply {
                adapter = movieGenreAdapter
                layoutManager =
                    GridLayoutManager(this@MovieActivity, 3)
            }
        }
    }

    /**
     * The screen reads no intent extras and loads the same movie content each time it starts.
     */
    override fun initIntent() {
    }

    /**
     * No listeners are set here because item taps are handled by the adapter callbacks.
     */
    override fun initListeners() {
    }

    override fun initObservers() {
        // getMovies publishes into the movies field observed here.
        observe(
            contentViewModel.movies,
            onLoading = {
                (binding as ActivityMovieBinding).msvMovie.showLoadingState()
            },
            onEmpty = {
                with(binding as ActivityMovieBinding) {
                    msvMovie.showMrtJEmptyState(getString(R.string.message_empty_generic))
                }
            },
            onSuccess = { response ->
                with(binding as ActivityMovieBinding) {
                    // Every group is filtered from the same response, and order within a group
                    // follows the response. Items whose type is not BANNER, BOTTOM_BANNER or GRID
                    // are dropped. For example, a response of [BANNER, GRID, BANNER] gives two
                    // trending items and one genre item.
                    val dataBanner =
                        response.filter { it.displayGroupType == DisplayGroupType.BANNER }
                            .map { it.toEntertainmentContentData() }
                    val dataNewTrending =
                        response.filter { it.displayGroupType == DisplayGroupType.BOTTOM_BANNER }
                            .map { it.toEntertainmentContentData() }
                    val dataGenre =
                        response.filter { it.displayGroupType == DisplayGroupType.GRID }
                            .map { it.toEntertainmentContentData() }

                    // Clearing before adding makes each success replace the list rather than
                    // append to it. A repeated emission therefore does not duplicate items.
                    movieTrendingAdapter.clearItems()
                    movieTrendingAdapter.addItems(dataBanner)
                    movieNewAdapter.clearItems()
                    movieNewAdapter.addItems(dataNewTrending)
                    movieGenreAdapter.clearItems()
                    movieGenreAdapter.addItems(dataGenre)

                    // A header is hidden when its group is empty, so a section with no items shows
                    // no title.
                    tvTrending.takeVisibleIf((dataBanner.isNotEmpty()))
                    tvNewMovie.takeVisibleIf(dataNewTrending.isNotEmpty())
                    tvMovieGenre.takeVisibleIf(dataGenre.isNotEmpty())

                    // The content state is shown even when all three lists are empty; the empty
                    // state comes only from onEmpty.
                    msvMovie.showContentState()
                }
            },
            onError = { error, message ->
                with(binding as ActivityMovieBinding) {
                    // The generic error text is the title. A null message falls back to an empty
                    // detail line.
                    msvMovie.showMrtJErrorState(
                        getString(R.string.message_error_generic),
                        message.orEmpty()
                    )
                }
            }
        )
    }

    override fun initProcess() {
        // This call starts the load whose states reach the observer registered in initObservers.
        contentViewModel.getMovies()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
