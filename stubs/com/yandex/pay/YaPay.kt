// Stand-in for the Yandex Pay SDK, a billing service: the types and members MainActivity uses.
// It pays nothing itself; only the payment screen's answer says paid.
package com.yandex.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.io.Serializable

/**
 * Models the payment request as serializable value classes that YPayContract packs under one
 * intent extra; parsing the answer, any code but RESULT_OK gives Cancelled, an order_id extra
 * gives Success, otherwise Failure carrying the error extra.
 */
class MerchantId(val value: String) : Serializable
class MerchantName(val value: String) : Serializable
class MerchantUrl(val value: String) : Serializable
class MerchantData(val merchantId: MerchantId, val merchantName: MerchantName, val merchantUrl: MerchantUrl) : Serializable
enum class YPayApiEnvironment { PROD, SANDBOX }
enum class CurrencyCode { RUB }
enum class PaymentType { InApp }
class YPayConfig(val merchantData: MerchantData, val apiEnv: YPayApiEnvironment) : Serializable
class PaymentSession(val config: YPayConfig) : Serializable

object YaPay {
    fun getPaymentSession(context: Context, config: YPayConfig) = PaymentSession(config)
}

class Quantity(val value: String) : Serializable
class Product(val id: String, val quantity: Quantity) : Serializable
class PaymentCart(val items: List<Product>) : Serializable
class Metadata(val value: String?) : Serializable
class OrderId(val value: String) : Serializable
class PaymentData(val cart: PaymentCart, val paymentType: PaymentType, val currencyCode: CurrencyCode, val metadata: Metadata?) : Serializable
class YPayContractParams(val paymentSession: PaymentSession, val paymentData: PaymentData) : Serializable

sealed class YPayResult {
    class Success(val orderId: OrderId, val metadata: Metadata?) : YPayResult()
    class Failure(val errorMsg: String?, val metadata: Metadata?) : YPayResult()
    object Cancelled : YPayResult()
}

class YPayContract : ActivityResultContract<YPayContractParams, YPayResult>() {
    override fun createIntent(context: Context, input: YPayContractParams) = Intent().putExtra("params", input)

    override fun parseResult(resultCode: Int, intent: Intent?): YPayResult {
        val orderId = intent?.getStringExtra("order_id")
        return when {
            resultCode != Activity.RESULT_OK -> YPayResult.Cancelled
            orderId != null -> YPayResult.Success(OrderId(orderId), null)
            else -> YPayResult.Failure(intent?.getStringExtra("error"), null)
        }
    }
}
