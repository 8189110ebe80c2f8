/*
 * Gson target for one news entry in full: it carries every field of MockNewsItem under the same
 * JSON keys, plus deskripsi and deskripsi_html.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * The timestamp and datetime fields are kept as raw strings with no parsing here, while urutan is
 * read as an Int, the only non-string field.
 */
data class MockNewsDetail(

	@SerializedName("deskripsi")
	val deskripsi: String? = null,

	@SerializedName("deskripsi_html")
	val deskripsiHtml: String? = null,

	@SerializedName("deskripsi_preview")
	val deskripsiPreview: String? = null,

	@SerializedName("fk_jenis_tampilan_value")
	val fkJenisTampilanValue: String? = null,

	@SerializedName("fk_posisi_value")
	val fkPosisiValue: String? = null,

	@SerializedName("image")
	val image: String? = null,

	@SerializedName("judul_konten")
	val judulKonten: String? = null,

	@SerializedName("konten_id")
	val kontenId: String? = null,

	@SerializedName("rec_timestamp_str")
	val recTimestampStr: String? = null,

	@SerializedName("str_end_datetime")
	val strEndDatetime: String? = null,

	@SerializedName("str_start_datetime")
	val strStartDatetime: String? = null,

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("urutan")
	val urutan: Int? = null
)
