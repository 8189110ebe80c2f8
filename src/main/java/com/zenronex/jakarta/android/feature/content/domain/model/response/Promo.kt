/*
 * Holds the text, image and link for one promotion, with the link meant for a web view. Each value
 * is a plain String, so the date is shown as written and never parsed.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * Every property has a default, so Promo() with no arguments builds a complete sample; id is a
 * String here, while Shop uses an Int.
 */
data class Promo(
    val id: String = "1",
    val name: String = "Promo Bugar Club Pengguna Metro Kota",
    val date: String = "Kamis, 16 Maret 2023",
    val description: String = "Siapa nih yang tiap harinya naik Metro buat pergi ke kantor? Sekarang kamu bisa bayar Metro dengan beli tiket Metro pakai GoPay langsung di aplikasi MyMetro! Jadi bisa minim kontak fisik dalam situasi saat ini, karena nantinya kamu tinggal scan tiket yang ada di aplikasi MyMetro. Apalagi sekarang lagi ada promo Metro kalau bayar pakai GoPay. Cek info selengkapnya di bawah ini!",
    val imageUrl: String = "https://th.bing.com/th/id/OIP.6GGWJioxhAqllAjGYG4olgHaEK?pid=ImgDet&rs=1",
    val webViewUrl: String = "https://gym.example/free-trial/promo"
)
