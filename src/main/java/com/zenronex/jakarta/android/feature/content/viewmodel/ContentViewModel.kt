/*
 * Exposes the content screens' remote data as LiveData holders, each carrying a Result that moves
 * from Default to Loading and then to Success or Failure. Each loader method calls one
 * ContentUseCase stream, passes it through schedulerTransformers, and writes the outcome into one
 * holder. The banner loaders all share useCase.getBanners and differ only in BannerType and
 * requested size. Every subscription is added to the CompositeDisposable handed to BaseViewModel.
 * The notification list also records in sortLatestFlag whether the latest request was a later
 * page, and isSortLatest reads that flag back.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.content.domain.ContentUseCase
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.BusinessAccountInformation
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.Partner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.enums.BannerType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.schedulerTransformers
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * useCase is the only data source used here. disposable is forwarded to BaseViewModel and reached
 * below as this.disposable, which collects the subscriptions.
 */
class ContentViewModel(
    private val useCase: ContentUseCase,
    disposable: CompositeDisposable,
) : BaseViewModel(disposable) {
    /**
     * The holders are public MutableLiveData. The methods in this class only ever write Default,
     * Loading, Success or Failure into them, and each holder has a single loader, with news as the
     * one exception.
     */
    val lifestyleCategory = MutableLiveData<Result<List<LifestyleCategory>>>()
    val lifestyleMenu = MutableLiveData<Result<List<Lifestyle>>>()
    /**
     * Filled by getFeeder with BannerType.FEEDER banners, using a size chosen by the caller rather
     * than a fixed one.
     */
    val feeder = MutableLiveData<Result<List<Banner>>>()
    val lifestyleBanners = MutableLiveData<Result<List<Banner>>>()
    val mainBanner = MutableLiveData<Result<List<Banner>>>()
    val popupBanner = MutableLiveData<Result<List<Banner>>>()
    val tourism = MutableLiveData<Result<List<Banner>>>()
    val ticketBanner = MutableLiveData<Result<List<Banner>>>()
    val nearbyContent = MutableLiveData<Result<List<ContentData>>>()
    /**
     * Typed Any because two loaders write here: getNews() stores a banner list, and
     * getNews(partnerId) stores whatever the use case's getNews returns. An observer has to check
     * the payload type before it uses the value.
     */
    val news = MutableLiveData<Result<Any>>()
    val newsPartners = MutableLiveData<Result<List<Partner>>>()
    val promo = MutableLiveData<Result<List<Banner>>>()
    val residentialBanner = MutableLiveData<Result<List<Banner>>>()
    val residential = MutableLiveData<Result<List<Residential>>>()
    val tenant = MutableLiveData<Result<List<TenantItem>>>()
    val termsAndCondition = MutableLiveData<Result<TermsAndCondition>>()
    val userCards = MutableLiveData<Result<List<Card>>>()
    val culinaryRecommendations = MutableLiveData<Result<List<ContentData>>>()
    val listNotification = MutableLiveData<Result<List<NotificationItem>>>()
    /**
     * Holds the count that getUnreadNotification returns. readNotification does not update it.
     */
    val unreadNotification = MutableLiveData<Result<Int>>()
    val readNotification = MutableLiveData<Result<Boolean>>()
    val ssoTokenUrl = MutableLiveData<Result<Sso>>()
    val nearbyCategory = MutableLiveData<Result<List<NearbyCategoryItem>>>()
    val movies = MutableLiveData<Result<List<Entertainment>>>()
    /**
     * Holds the pair that the use case returns unchanged. This class never reads either string.
     */
    val ultraVoucher = MutableLiveData<Result<Pair<String, String>>>()
    val businessAccountInformation = MutableLiveData<Result<BusinessAccountInformation>>()
    /**
     * Private and plain Boolean rather than Result. Only getListNotification writes it, and
     * isSortLatest reads it; it starts as false.
     */
    private val sortLatestFlag = MutableLiveData<Boolean>(false)
    /**
     * Written only by createCard. The Success value holds the Card that the use case returns.
     */
    val createCardResult = MutableLiveData<Result<Card>>()
    val deleteCardResult = MutableLiveData<Result<Boolean>>()
    val cardProviders = MutableLiveData<Result<List<CardProvider>>>()
    /**
     * Written only by getListEvent.
     */
    val listEventResult = MutableLiveData<Result<List<ContentData>>>()

    /**
     * Seeds the Result holders with Default so that an observer attached before any load receives
     * an initial state at once instead of getting no callback.
     */
    init {
        lifestyleCategory.value = Result.Default()
        lifestyleMenu.value = Result.Default()
        feeder.value = Result.Default()
        lifestyleBanners.value = Result.Default()
        mainBanner.value = Result.Default()
        popupBanner.value = Result.Default()
        tourism.value = Result.Default()
        ticketBanner.value = Result.Default()
        nearbyContent.value = Result.Default()
        news.value = Result.Default()
        newsPartners.value = Result.Default()
        promo.value = Result.Default()
        residentialBanner.value = Result.Default()
        residential.value = Result.Default()
        tenant.value = Result.Default()
        termsAndCondition.value = Result.Default()
        userCards.value = Result.Default()
        listNotification.value = Result.Default()
        unreadNotification.value = Result.Default()
        readNotification.value = Result.Default()
        ssoTokenUrl.value = Result.Default()
        nearbyCategory.value = Result.Default()
        movies.value = Result.Default()
        ultraVoucher.value = Result.Default()
        businessAccountInformation.value = Result.Default()
        createCardResult.value = Result.Default()
        deleteCardResult.value = Result.Default()
        culinaryRecommendations.value = Result.Default()
        listEventResult.value = Result.Default()
    }

    /**
     * Shows the pattern most loaders here follow. doOnSubscribe publishes Loading when the chain
     * is subscribed, and then the provider list arrives as Success or the throwable arrives as
     * Failure.
     */
    fun getCardProviders() {
        // Adding the subscription to the CompositeDisposable lets the whole container cancel it;
        // once it is disposed, neither callback runs and the holder stays at its last value.
        this.disposable.add(
            this.useCase.getCardProviders()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.cardProviders.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.cardProviders.value = Result.Success(data)
                    },
                    { error ->
                        this.cardProviders.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Requests up to 10 TICKET banners into ticketBanner. A second call before the first finishes
     * starts another request without cancelling the first, so whichever finishes last ends up in
     * the holder.
     */
    fun getTicketBanner() {
        val bannerType = BannerType.TICKET
        // The subscribe callbacks assign value, which LiveData only allows on the main thread. The
        // code therefore relies on schedulerTransformers to deliver results there.
        this.disposable.add(
            this.useCase.getBanners(10, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.ticketBanner.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.ticketBanner.value = Result.Success(data)
                    },
                    { error ->
                        this.ticketBanner.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Loads the partner list into newsPartners. Its ids are the kind of value getNews(partnerId)
     * takes, though this class never links the two calls.
     */
    fun getNewsPartners() {
        this.disposable.add(
            this.useCase.getNewsPartners()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.newsPartners.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.newsPartners.value = Result.Success(data)
                    },
                    { error ->
                        this.newsPartners.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Loads the categories into nearbyCategory. A chosen category id can then be passed to
     * getNearbyContent along with a station id.
     */
    fun getNearbyCategory() {
        this.disposable.add(
            this.useCase.getNearbyCategory()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.nearbyCategory.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.nearbyCategory.value = Result.Success(data)
                    },
                    { error ->
                        this.nearbyCategory.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Single-object load. Success holds the BusinessAccountInformation returned by the use case.
     */
    fun getBusinessAccountInformation() {
        this.disposable.add(
            this.useCase.getBusinessAccountInformation()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.businessAccountInformation.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.businessAccountInformation.value = Result.Success(data)
                    },
                    { error ->
                        this.businessAccountInformation.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Publishes the use case's Pair as is. No parsing happens here.
     */
    fun getUltraVoucher() {
        this.disposable.add(
            this.useCase.getUltraVoucher()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.ultraVoucher.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.ultraVoucher.value = Result.Success(data)
                    },
                    { error ->
                        this.ultraVoucher.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Differs from the other fixed-size banner loaders only in asking for 5 banners instead of 10,
     * and in the POPUP_HOME_PAGE type.
     */
    fun getPopupBanner() {
        val bannerType = BannerType.POPUP_HOME_PAGE
        this.disposable.add(
            this.useCase.getBanners(5, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.popupBanner.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.popupBanner.value = Result.Success(data)
                    },
                    { error ->
                        this.popupBanner.value = Result.Failure(error)
                    }
                )
        )
    }

    /**
     * Travel banners are published under the tourism holder. The holder name and the BannerType
     * name differ, but they refer to the same banners.
     */
    fun getTourism() {
        val bannerType = BannerType.TRAVEL
        this.disposable.add(
            this.useCase.getBanners(10, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.tourism.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.tourism.value = Result.Success(data)
                    },
                    { error ->
                        this.tourism.value = Result.Failure(error)
                    }
                )
        )
    }

    /**
     * One page of limit recommendations after the first offset ones.
     */
    fun getCulinaryRecommendation(limit: Int, offset: Int) {
        // Loading is published directly before the stream is built rather than in doOnSubscribe,
        // so observers see it during this call. The use case receives offset first and limit
        // second, the reverse of this method's parameters: limit 10 with offset 20 becomes
        // getCulinaryRecommendations(20, 10).
        this.culinaryRecommendations.value = Result.Loading()
        // Each page replaces the holder's value with only that page's items. Appending to earlier
        // pages is left to the observer.
        this.disposable.add(
            this.useCase.getCulinaryRecommendations(offset, limit)
                .compose(schedulerTransformers())
                .subscribe(
                    { data ->
                        this.culinaryRecommendations.value = Result.Success(data)
                    },
                    { error: Throwable ->
                        this.culinaryRecommendations.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Passes the caller's limit straight through as getBanners' first argument, where the other
     * banner loaders hard-code 10 or 5. For example, getFeeder(3) asks for 3 FEEDER banners.
     */
    fun getFeeder(limit: Int) {
        val bannerType = BannerType.FEEDER
        this.disposable.add(
            this.useCase.getBanners(limit, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.feeder.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.feeder.value = Result.Success(data)
                    },
                    { error ->
                        this.feeder.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Loads the Entertainment list into movies. The error lambda names the Throwable type
     * explicitly, but it behaves the same as the untyped ones.
     */
    fun getMovies() {
        this.disposable.add(
            this.useCase.getMovies()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.movies.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.movies.value = Result.Success(data)
                    },
                    { error: Throwable ->
                        this.movies.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * FEATURED banners, up to 10, go into mainBanner.
     */
    fun getMainBanner() {
        val bannerType = BannerType.FEATURED
        this.disposable.add(
            this.useCase.getBanners(10, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.mainBanner.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.mainBanner.value = Result.Success(data)
                    },
                    { error ->
                        this.mainBanner.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Both ids are forwarded unchanged. Calling again with another station or category does not
     * cancel the earlier request, so a slower earlier response can overwrite a newer one in
     * nearbyContent.
     */
    fun getNearbyContent(stationId: String, categoryId: String) {
        this.disposable.add(
            this.useCase.getNearbyContent(stationId, categoryId)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.nearbyContent.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.nearbyContent.value = Result.Success(data)
                    },
                    { error: Throwable ->
                        this.nearbyContent.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Publishes the use case's Boolean under deleteCardResult. userCards is left untouched, so a
     * caller that shows the card list has to call getUserCards again to reflect the deletion.
     */
    fun deleteCard(cardXid: String) {
        this.disposable.add(
            this.useCase.deleteCard(cardXid)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.deleteCardResult.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.deleteCardResult.value = Result.Success(data)
                    },
                    { error ->
                        this.deleteCardResult.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Banner-based news: up to 10 MRT_NEWS banners written into the shared news holder, where they
     * replace any partner news loaded by the overload.
     */
    fun getNews() {
        val bannerType = BannerType.MRT_NEWS
        this.disposable.add(
            this.useCase.getBanners(10, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.news.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.news.value = Result.Success(data)
                    },
                    { error ->
                        this.news.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * stationId is passed unchanged. Results for every station land in the single tenant holder,
     * so the latest finished request decides what it shows.
     */
    fun getTenant(stationId: String) {
        this.disposable.add(
            this.useCase.getTenant(stationId)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.tenant.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.tenant.value = Result.Success(data)
                    },
                    { error ->
                        this.tenant.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * PROMO banners, up to 10, go into promo.
     */
    fun getPromo() {
        val bannerType = BannerType.PROMO
        this.disposable.add(
            this.useCase.getBanners(10, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.promo.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.promo.value = Result.Success(data)
                    },
                    { error ->
                        this.promo.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Loads the Residential list, which is separate from the RESIDENTIAL banners that
     * getResidentialBanner loads.
     */
    fun getResidential() {
        this.disposable.add(
            this.useCase.getResidential()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.residential.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.residential.value = Result.Success(data)
                    },
                    { error ->
                        this.residential.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Same lifecycle as the other loaders in a shorter form: in the failure lambda, it is the
     * Throwable.
     */
    fun getListEvent() {
        this.disposable.add(
            this.useCase.getListEvent()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.listEventResult.value = Result.Loading() }
                .subscribe(
                    { data -> this.listEventResult.value = Result.Success(data) },
                    { this.listEventResult.value = Result.Failure(it) },
                )
        )
    }

    /**
     * Overload of getNews that fetches by partner id through useCase.getNews rather than
     * getBanners. It writes into the same news holder, so the banner and partner versions
     * overwrite each other.
     */
    fun getNews(partnerId: String) {
        this.disposable.add(
            this.useCase.getNews(partnerId)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.news.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.news.value = Result.Success(data)
                    },
                    { error ->
                        this.news.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Sets Loading before subscribing, like getCulinaryRecommendation. An observer sees Loading
     * even if building the stream throws before subscription.
     */
    fun getLifestyleCategory() {
        this.lifestyleCategory.value = Result.Loading()
        this.disposable.add(
            this.useCase.getLifestyleCategory()
                .compose(schedulerTransformers())
                .subscribe(
                    { data ->
                        this.lifestyleCategory.value = Result.Success(data)
                    },
                    { error: Throwable ->
                        this.lifestyleCategory.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Loads the user's cards. createCard and deleteCard write their own holders and never refresh
     * this one.
     */
    fun getUserCards() {
        this.disposable.add(
            this.useCase.getUserCards()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.userCards.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.userCards.value = Result.Success(data)
                    },
                    { error ->
                        this.userCards.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * Same direct-Loading pattern as getLifestyleCategory, but with implicit it parameters.
     */
    fun getLifestyleMenu() {
        this.lifestyleMenu.value = Result.Loading()
        this.disposable.add(
            this.useCase.getLifestyleMenu()
                .compose(schedulerTransformers())
                .subscribe(
                    {
                        // Here it is the Lifestyle list.
                        this.lifestyleMenu.value = Result.Success(it)
                    },
                    {
                        // Here it is the Throwable.
                        this.lifestyleMenu.value = Result.Failure(it)
                    },
                )
        )
    }

    /**
     * Uses a dedicated use-case call instead of getBanners with a BannerType, so no size is passed
     * from here.
     */
    fun getLifestyleBanners() {
        this.disposable.add(
            this.useCase.getLifestyleBanners()
                .compose(schedulerTransformers())
                .doOnSubscribe { this.lifestyleBanners.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.lifestyleBanners.value = Result.Success(data)
                    },
                    { error ->
                        this.lifestyleBanners.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * type selects which terms the use case returns. A later call for another type overwrites
     * termsAndCondition, since there is only one holder.
     */
    fun getTermsAndCondition(type: TermsAndConditionType) {
        this.disposable.add(
            this.useCase.getTermsAndConditions(type)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.termsAndCondition.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.termsAndCondition.value = Result.Success(data)
                    },
                    { error: Throwable ->
                        this.termsAndCondition.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * type is a free-form String forwarded as is. Success holds the Sso object, and this class
     * never reads its contents.
     */
    fun getSsoTokenUrl(type: String) {
        this.ssoTokenUrl.value = Result.Loading()
        this.disposable.add(
            this.useCase.getSsoTokenUrl(type)
                .compose(schedulerTransformers())
                .subscribe(
                    {
                        // Here it is the Sso.
                        this.ssoTokenUrl.value = Result.Success(it)
                    },
                    {
                        // Here it is the Throwable.
                        this.ssoTokenUrl.value = Result.Failure(it)
                    },
                )
        )
    }

    /**
     * RESIDENTIAL banners, up to 10, go into residentialBanner. This is separate from the
     * residential list that getResidential loads.
     */
    fun getResidentialBanner() {
        val bannerType = BannerType.RESIDENTIAL
        this.disposable.add(
            this.useCase.getBanners(10, bannerType)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.residentialBanner.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.residentialBanner.value = Result.Success(data)
                    },
                    { error ->
                        this.residentialBanner.value = Result.Failure(error)
                    },
                )
        )
    }

    /**
     * The flag is stored before the request starts. isSortLatest() therefore reflects the most
     * recent call even while that call is still loading or after it fails.
     */
    fun getListNotification(skip: Int, limit: Int) {
        // Any page after the first (a non-zero skip) is a load-more
        this.sortLatestFlag.value = (skip != 0)
        // Loading is published after the flag is set, so an observer reacting to Loading already
        // reads the new isSortLatest. For example, skip 0 gives false and skip 20 gives true.
        this.listNotification.value = Result.Loading()
        // skip and limit are passed in that same order. The flag is not reset on failure and keeps
        // the value from this call.
        this.disposable.add(
            this.useCase.getListNotification(skip, limit)
                .compose(schedulerTransformers())
                .subscribe(
                    {
                        // Holds only the page just fetched. Merging it with earlier pages, guided
                        // by isSortLatest, is up to the observer.
                        this.listNotification.value = Result.Success(it)
                    },
                    {
                        // Failure replaces any previously delivered page in the holder.
                        this.listNotification.value = Result.Failure(it)
                    }
                )
        )
    }

    /**
     * Loading is set directly before subscribing. Success holds the Int count from the use case.
     */
    fun getUnreadNotification() {
        this.unreadNotification.value = Result.Loading()
        this.disposable.add(
            this.useCase.getUnreadNotification()
                .compose(schedulerTransformers())
                .subscribe(
                    {
                        // Here it is the count.
                        this.unreadNotification.value = Result.Success(it)
                    },
                    {
                        // Here it is the Throwable.
                        this.unreadNotification.value = Result.Failure(it)
                    }
                )
        )
    }

    /**
     * Marks one notification by id and publishes the use case's Boolean. Neither
     * unreadNotification nor listNotification is refreshed, so callers reload them if they need
     * updated values.
     */
    fun readNotification(id: Int) {
        this.readNotification.value = Result.Loading()
        this.disposable.add(
            this.useCase.readNotification(id)
                .compose(schedulerTransformers())
                .subscribe(
                    {
                        // Here it is the Boolean from the use case.
                        this.readNotification.value = Result.Success(it)
                    },
                    {
                        // Here it is the Throwable.
                        this.readNotification.value = Result.Failure(it)
                    },
                )
        )
    }

    /**
     * True while the latest request is a load-more page (skip not 0); sortLatestFlag starts as
     * false, and the elvis fallback keeps the return value non-null.
     */
    fun isSortLatest(): Boolean {
        return this.sortLatestFlag.value ?: false
    }

    /**
     * Forwards the provider id and card number unchanged. On success createCardResult holds the
     * new Card, while userCards keeps its old list until getUserCards runs again.
     */
    fun createCard(cardProviderId: Int, cardNumber: String) {
        // Loading comes from doOnSubscribe, as with deleteCard, so repeated taps start separate
        // requests whose results overwrite each other in createCardResult.
        this.disposable.add(
            this.useCase.createCard(cardProviderId, cardNumber)
                .compose(schedulerTransformers())
                .doOnSubscribe { this.createCardResult.value = Result.Loading() }
                .subscribe(
                    { data ->
                        this.createCardResult.value = Result.Success(data)
                    },
                    { error ->
                        this.createCardResult.value = Result.Failure(error)
                    },
                )
        )
    }
}
