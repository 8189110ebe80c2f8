/*
 * Fills the subscription detail screen from a SubscriptionInvoice. It first stores the invoice on
 * the activity and switches the summary view to its content state, then writes the package name
 * and description, stations, ticket and day counts, expiry date, price, saving note, the account
 * email and the add-on rows. Each localized text takes the en value when the language manager's
 * language equals LocaleType.ENGLISH.type, and the id value for any other language.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivitySubscriptionDetailBinding
import com.zenronex.jakarta.android.databinding.ItemAddOnActiveBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.loadHtmlContent
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

internal class BindSubscriptionInvoiceAction(
    private val activity: SubscriptionDetailActivity,
) : (SubscriptionInvoice) -> Unit {

    override fun invoke(invoice: SubscriptionInvoice) {
        activity.subscriptionInvoice = invoice
        // The cast throws ClassCastException if the activity's binding is of any other type.
        val binding = activity.binding as ActivitySubscriptionDetailBinding
        val isEnglish = activity.languageManager.language == LocaleType.ENGLISH.type
        binding.msvSummaryPackage.showContentState()
        binding.containerPackageName.visible()

        // Whether the description section is visible depends only on the id text, even when
        // English is displayed; the web view below is loaded in either case.
        if (invoice.product.content.description.id.isNotEmpty()) {
            binding.containerPackageDescription.visible()
        } else {
            binding.containerPackageDescription.gone()
        }
        binding.wvPackageDescription.loadHtmlContent(
            if (isEnglish) {
                invoice.product.content.description.en
            } else {
                invoice.product.content.description.id
            },
        )
        binding.tvPackageName.text = if (isEnglish) {
            invoice.product.content.name.en
        } else {
            invoice.product.content.name.id
        }
        binding.tvOriginStation.text = invoice.originStation.name
        binding.tvDestinationStation.text = invoice.destinationStation.name
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so a ticketCount of 1 selects the singular form and prints 1.
        binding.tvTicketCount.text = activity.resources.getQuantityString(
            R.plurals.format_tickets,
            invoice.product.ticketCount,
            invoice.product.ticketCount,
        )
        binding.tvValidityDays.text = activity.resources.getQuantityString(
            R.plurals.format_days,
            invoice.product.expiredDay,
            invoice.product.expiredDay,
        )
        // expiredAt is in seconds, the formatter expects milliseconds
        binding.tvExpiredDate.text = activity.getString(
            R.string.format_expired_package,
            formatMillis(invoice.product.expiredAt * 1000, "dd MMM yyyy"),
        )
        binding.tvTotalPrice.text = invoice.amount.formatRupiah()

        // The saving note shows the payment method discount amount as rupiah, not the total price.
        binding.tvSavingNote.text = activity.getString(
            R.string.format_saving_note,
            invoice.paymentDetails.discountPaymentMethod.discountAmount.formatRupiah(),
        )
        // The email field is pre-filled from the signed-in account and can be edited before
        // ValidateEmailAction checks it.
        binding.edtEmail.setText(activity.accountManager.user.email)
        if (invoice.addOns.isNotEmpty()) {
            binding.mcvAddOnPackage.visible()
        } else {
            binding.mcvAddOnPackage.gone()
        }
        invoice.addOns.forEach {
            // The ViewBinding two-argument inflate uses the container only for layout params and
            // does not attach the row, so each add-on row is added explicitly on the next line.
            val itemBinding = ItemAddOnActiveBinding.inflate(activity.layoutInflater, binding.containerAddOn)
            itemBinding.addOnItemText.text = it.name
            binding.containerAddOn.addView(itemBinding.rootLayout)
        }
    }
}
