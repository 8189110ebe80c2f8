/*
 * Click listener for a payment row: it sets the row's switch to the connection state given at
 * construction, then hands the row's item to the adapter's click callback.
 */
package app.payment.adapter

import android.view.View
import com.zenronex.jakarta.android.databinding.ItemConnectPaymentBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.presentation.adapter.ConnectPaymentAdapter

class ConnectPaymentClickListener(
    val binding: ItemConnectPaymentBinding,
    val connected: Boolean,
    val adapter: ConnectPaymentAdapter,
    val item: PaymentItem
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Overrides whatever state the switch showed when tapped.
        binding.btnSwitch.isChecked = connected
        // Nothing is called when the adapter's callback is null.
        adapter.onItemClick?.invoke(item)
    }
}
