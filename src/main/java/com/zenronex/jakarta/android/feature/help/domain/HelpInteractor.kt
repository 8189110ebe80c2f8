/*
 * Implements HelpUseCase by fetching help data through HelpRepository and StationRepository and
 * turning the response objects into domain models, replacing each missing field with an empty
 * string, zero, an empty list or a default-constructed object. The FAQ and FAQ-category calls are
 * a single map over the repository's Single. Master data for a report is built in sequence:
 * categories first, then stations, then facilities, with the last two fetched by blocking calls
 * inside flatMap. Report creation first uploads each attachment through AssetUseCase, then sends
 * the report with the uploaded file names and maps the returned report field by field.
 */
package com.zenronex.jakarta.android.feature.help.domain

import com.zenronex.jakarta.android.feature.asset.domain.AssetUseCase
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.help.data.HelpRepository
import com.zenronex.jakarta.android.feature.help.data.model.request.CategoryRequest
import com.zenronex.jakarta.android.feature.help.data.model.request.ContentRequest
import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenronex.jakarta.android.feature.help.data.model.request.FacilityRequest
import com.zenronex.jakarta.android.feature.help.data.model.request.ImagesRequest
import com.zenronex.jakarta.android.feature.help.data.model.request.StationRequest
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.domain.mapper.toCategory
import com.zenronex.jakarta.android.feature.help.domain.mapper.toCategoryReport
import com.zenronex.jakarta.android.feature.help.domain.mapper.toIcon
import com.zenronex.jakarta.android.feature.help.domain.mapper.toItemFacilityReport
import com.zenronex.jakarta.android.feature.help.domain.mapper.toModifiedBy
import com.zenronex.jakarta.android.feature.help.domain.mapper.toStatus
import com.zenronex.jakarta.android.feature.help.domain.model.request.ContentParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.CreateReportParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.ImagesParam
import com.zenronex.jakarta.android.feature.help.domain.model.response.Category
import com.zenronex.jakarta.android.feature.help.domain.model.response.Content
import com.zenronex.jakarta.android.feature.help.domain.model.response.ContentStation
import com.zenronex.jakarta.android.feature.help.domain.model.response.CreateReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Facility
import com.zenronex.jakarta.android.feature.help.domain.model.response.Faq
import com.zenronex.jakarta.android.feature.help.domain.model.response.FaqCategory
import com.zenronex.jakarta.android.feature.help.domain.model.response.Icon
import com.zenronex.jakarta.android.feature.help.domain.model.response.Identities
import com.zenronex.jakarta.android.feature.help.domain.model.response.MasterDataReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Name
import com.zenronex.jakarta.android.feature.help.domain.model.response.ProfileImage
import com.zenronex.jakarta.android.feature.help.domain.model.response.StationReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.User
import com.zenronex.jakarta.android.feature.station.data.StationRepository
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import com.zenbevex.utils.exts.toDoubleOrZero
import com.zenbevex.utils.exts.toIntOrZero
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Keeps no state of its own beyond the three collaborators: the help repository for FAQs and
 * reports, the station repository for the station list and the asset use case for attachment
 * uploads.
 */
class HelpInteractor(
    val repository: HelpRepository,
    val stationRepository: StationRepository,
    private val assetUseCase: AssetUseCase,
) :
    HelpUseCase {
    /**
     * All four filters are passed through as given, and each FaqResponse is turned into a Faq.
     */
    override fun getFaqs(
        skip: Int?,
        limit: Int?,
        keyword: String?,
        categoryXid: String?,
    ): Single<List<Faq>> {
        // Null values for skip, limit, keyword or categoryXid are forwarded unchanged, so the
        // repository decides what an absent filter means.
        val response = repository.getFaqs(skip, limit, keyword, categoryXid)
        // The outer map works on the Single and the inner one on its list. A missing content gives
        // an empty question and answer, and a missing status gives Status().
        return response.map { it.map { faqResponse ->
            Faq(
                xid = faqResponse.xid.orEmpty(),
                question = faqResponse.content?.question.orEmpty(),
                answer = faqResponse.content?.answer.orEmpty(),
                createdAt = faqResponse.createdAt.orEmpty(),
                updatedAt = faqResponse.updatedAt.orEmpty(),
                status = faqResponse.status?.toStatus() ?: Status()
            )
        } }
    }

    /**
     * Same shape as getFaqs: the paging and sort arguments go through unchanged, and each item
     * becomes a FaqCategory with empty strings for any absent text.
     */
    override fun getFaqCategories(
        skip: Int?,
        limit: Int?,
        sortBy: String?,
        sort: String?,
    ): Single<List<FaqCategory>> {
        val response = repository.getFaqCategories(skip, limit, sortBy, sort)
        // An empty list from the repository maps to an empty list. The lambda name faqResponse
        // refers to a category item here, and an absent status becomes Status().
        return response.map{it.map { faqResponse ->
            FaqCategory(
                xid = faqResponse.xid.orEmpty(),
                name = faqResponse.name.orEmpty(),
                description = faqResponse.description.orEmpty(),
                createdAt = faqResponse.createdAt.orEmpty(),
                updatedAt = faqResponse.updatedAt.orEmpty(),
                status = faqResponse.status?.toStatus() ?: Status()
            )
        } }
    }

    /**
     * Builds the lookup lists a report needs in three fetches that run one after another. Any
     * failure ends the returned Single with that error, including one rethrown by a blockingGet
     * inside a flatMap, because flatMap turns an exception thrown by its mapper into onError.
     */
    override fun getMasterDataReport(): Single<MasterDataReport> {
        // The station and facility requests both ask for skip 0 and limit 100, so entries past the
        // first 100 are not requested here.
        val skip = 0
        val limit = 100

        // Categories are mapped first, and stations are requested only after the category result
        // arrives.
        val categoryApi = repository.getCategoryReport()
            .map(CategoryReportResponse::toCategoryReport)
            .flatMap { categoryReport ->
                val response = stationRepository.getStations(skip.toIntOrZero(), limit.toIntOrZero(), "sort-desc")
                // blockingGet waits on the thread that delivered the category result, so stations
                // load after categories rather than in parallel, and an error from getStations is
                // rethrown at this point.
                val stationReport = response.blockingGet()
                    .map { stationResponse ->
                        stationResponse.toStation()
                    }
                // The category report and the station list are paired so that the next flatMap can
                // add facilities and build the final result.
                Single.just(Pair(categoryReport, stationReport))
            }

        return categoryApi.flatMap { pair ->
            val categoryReports = pair.first
            val stationReports = pair.second

            // Facilities are fetched in the same blocking way. The safe calls let a null response
            // or null items fall through as null, which orEmpty below turns into an empty list.
            val itemFacilityReports = repository
                .getFacilityReport(skip, limit)
                .blockingGet()
                ?.items?.map { itemFacilityReport ->
                    itemFacilityReport.toItemFacilityReport()
                }
            // The arguments are given in the order facilities, category items, stations. If the
            // facility items are null, the first list is empty while the category and station
            // lists are still returned.
            Single.just(MasterDataReport(itemFacilityReports.orEmpty(), categoryReports.items, stationReports))
        }
    }

    /**
     * Uploads are driven by iterating the blocking iterable inside flatMap, so no upload starts
     * until the returned Single is subscribed. A failed upload fails the whole call before any
     * report is created.
     */
    override fun createReportMrt(
        uploadUrlParams: ArrayList<UploadUrlParam>,
        createReportParam: CreateReportParam,
    ): Single<CreateReport> {
        // Each attachment is uploaded first; the report is created with the resulting file names
        val uploadUrlResponse = Observable.fromIterable(uploadUrlParams)
            .map {
                // Each param becomes an upload Single. The asset type goes through toIntOrZero, a
                // null request body is replaced by one built from File(""), and a null dataName
                // becomes an empty file name. Taking blockingGet on each Single in the next map
                // makes the uploads run one at a time in list order.
                assetUseCase.uploadFile(assetType = it.assetType.toIntOrZero(), requestBody = it.requestBody ?: File("").asRequestBody(),
                    fileName = it.dataName.orEmpty())
            }
            .map { it.blockingGet() }.blockingIterable()

        // Wrapping the iterable does not run it. Iterating it in the map below subscribes to the
        // upload chain and performs the uploads, and an upload error is thrown during that
        // iteration.
        return Single.just(uploadUrlResponse)
            .flatMap { imageResponse ->
                val imageAsset = imageResponse.map {
                    // Only the file name returned by each upload is kept, and the images follow
                    // the order of uploadUrlParams.
                    ImagesParam(fileName = it.fileName)
                }

                // Copies the caller's param but replaces its images with the uploaded ones, so any
                // images already in createReportParam.content are not sent. Description, category,
                // facility, station and name are copied unchanged.
                val param = CreateReportParam(
                    content = ContentParam(
                        description = createReportParam.content.description,
                        images = imageAsset
                    ),
                    category = createReportParam.category,
                    facility = createReportParam.facility,
                    station = createReportParam.station,
                    name = createReportParam.name
                )

                // Turns the domain param into request objects, keeping only the xid of the
                // category, facility and station and copying each image file name into an
                // ArrayList. The response is then mapped into CreateReport.
                repository.createReport(
                    CreateReportRequest(
                        content = ContentRequest(
                            description = param.content.description,
                            images = param.content.images.mapTo(ArrayList()) { image ->
                                ImagesRequest(
                                    fileName = image.fileName
                                )
                            }),
                        category = CategoryRequest(xid = param.category.xid),
                        facility = FacilityRequest(xid = param.facility.xid),
                        station = StationRequest(xid = param.station.xid),
                        name = param.name)
                ).map {
                    CreateReport(
                        user = it.user?.let { userResponse ->
                            User(
                                phone = userResponse.phone.orEmpty(),
                                updatedAt = userResponse.updatedAt.orEmpty(),
                                avatar = userResponse.avatar.orEmpty(),
                                id = userResponse.id.orEmpty(),
                                xid = userResponse.xid.orEmpty(),
                                identities = userResponse.identities?.let { identitiesResponse ->
                                    Identities(
                                        nik = identitiesResponse.nik.orEmpty(),
                                        mttCard = identitiesResponse.mttCard.orEmpty(),
                                        profileImage = identitiesResponse.profileImage?.let { profileImageResponse ->
                                            ProfileImage(
                                                fileName = profileImageResponse.fileName.orEmpty()
                                            )
                                        } ?: ProfileImage(),
                                        freezeDate = identitiesResponse.freezeDate.orEmpty()
                                    )
                                } ?: Identities(),
                                fullName = userResponse.fullName.orEmpty(),
                                createdAt = userResponse.createdAt.orEmpty(),
                                status = userResponse.status?.toStatus() ?: Status(),
                                modifiedBy = userResponse.modifiedBy?.toModifiedBy() ?: ModifiedBy(),
                                email = userResponse.email.orEmpty(),
                                version = userResponse.version.orEmpty(),
                                age = userResponse.age.orEmpty()
                            )
                        } ?: User(
                            phone = "",
                            updatedAt = "",
                            avatar = "",
                            id = "",
                            xid = "",
                            identities = Identities(),
                            fullName = "",
                            createdAt = "",
                            status = Status(),
                            modifiedBy = ModifiedBy(),
                            email = "",
                            version = "",
                            age = ""
                        ),
                        station = it.station?.let { stationResponse ->
                            StationReport(
                                xid = stationResponse.xid.orEmpty(),
                                name = stationResponse.name.orEmpty(),
                                code = stationResponse.code.orEmpty(),
                                content = stationResponse.content?.let { contentStationResponse ->
                                    ContentStation(
                                        address = contentStationResponse.address.orEmpty(),
                                        mapImages = contentStationResponse.mapImages?.map { mapImageResponse ->
                                            mapImageResponse.toIcon()
                                        } ?: listOf(),
                                        description = contentStationResponse.description.orEmpty(),
                                        banner = contentStationResponse.banner.orEmpty()
                                    )
                                } ?: ContentStation(),
                                alias = stationResponse.alias.orEmpty(),
                                sort = stationResponse.sort.toIntOrZero(),
                                pointLong = stationResponse.pointLong.toDoubleOrZero(),
                                status = stationResponse.status?.toStatus() ?: Status(),
                                version = stationResponse.version.orEmpty(),
                                pointLat = stationResponse.pointLat.toDoubleOrZero(),
                                id = stationResponse.id.toIntOrZero()
                            )
                        } ?: StationReport(
                            xid = "",
                            name = "",
                            code = "",
                            content = ContentStation(),
                            alias = "",
                            sort = 0,
                            pointLong = 0.0,
                            status = Status(),
                            version = "",
                            pointLat = 0.0,
                            id = 0
                        ),
                        content = it.content?.let { contentResponse ->
                            Content(
                                response = contentResponse.response.orEmpty(),
                                description = contentResponse.description.orEmpty(),
                                images = contentResponse.images?.map { imageResponse ->
                                    imageResponse.toIcon()
                                } ?: listOf()
                            )
                        } ?: Content(
                            response = "",
                            description = "",
                            images = listOf()
                        ),
                        createdAt = it.createdAt.orEmpty(),
                        modifiedBy = it.modifiedBy?.toModifiedBy() ?: ModifiedBy(),
                        facility = it.facility?.let { facilityResponse ->
                            Facility(
                                icon = facilityResponse.icon?.toIcon() ?: Icon(),
                                name = facilityResponse.name?.let { nameResponse ->
                                    Name(
                                        id = nameResponse.id.orEmpty(),
                                        en = nameResponse.en.orEmpty()
                                    )
                                } ?: Name(),
                                modifiedBy = facilityResponse.modifiedBy?.toModifiedBy() ?: ModifiedBy(),
                                status = facilityResponse.status?.toStatus() ?: Status(),
                                updatedAt = facilityResponse.updatedAt.orEmpty(),
                                xid = facilityResponse.xid.orEmpty(),
                                createdAt = facilityResponse.createdAt.orEmpty(),
                                version = facilityResponse.version.orEmpty()
                            )
                        } ?: Facility(
                            icon = Icon(),
                            name = Name(),
                            modifiedBy = ModifiedBy(),
                            status = Status(),
                            updatedAt = "",
                            xid = "",
                            createdAt = "",
                            version = ""
                        ),
                        xid = it.xid.orEmpty(),
                        updatedAt = it.updatedAt.orEmpty(),
                        category = it.category?.toCategory() ?: Category(),
                        name = it.name.orEmpty(),
                        version = it.version.orEmpty()
                    )
                }
            }
    }
}
