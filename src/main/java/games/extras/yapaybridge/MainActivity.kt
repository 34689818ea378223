/*
 * Runs one in-app Yandex Pay purchase for the product id passed in the launching intent, then
 * reports the outcome to YaPayBridge and closes. onCreate reads the extras, builds the contract
 * params and launches the payment sheet. The registered callback turns the result into exactly one
 * bridge call. Shared state with YaPayBridge: environment and metadata are read, and productId is
 * written before launch.
 */
package games.extras.yapaybridge

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.yandex.pay.CurrencyCode
import com.yandex.pay.MerchantData
import com.yandex.pay.MerchantId
import com.yandex.pay.MerchantName
import com.yandex.pay.MerchantUrl
import com.yandex.pay.Metadata
import com.yandex.pay.PaymentCart
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSession
import com.yandex.pay.PaymentType
import com.yandex.pay.Product
import com.yandex.pay.Quantity
import com.yandex.pay.YPayApiEnvironment
import com.yandex.pay.YPayConfig
import com.yandex.pay.YPayContract
import com.yandex.pay.YPayContractParams
import com.yandex.pay.YPayResult
import com.yandex.pay.YaPay

class MainActivity : AppCompatActivity() {
    /**
     * Registered as a property initializer because AndroidX requires registration before the
     * activity reaches STARTED.
     */
    private val yandexPayLauncher: ActivityResultLauncher<YPayContractParams> = registerForActivityResult(YPayContract()) { result ->

        when (result) {
            is YPayResult.Success -> {
                YaPayBridge.onPaymentComplete(result.orderId.value, result.metadata?.value)
            }
            is YPayResult.Failure -> {
                YaPayBridge.onPaymentFailed(result.errorMsg, result.metadata?.value)
            }
            is YPayResult.Cancelled -> {
                YaPayBridge.onPaymentCancel()
            }
        }

        // Called after every outcome, so the activity lives for a single payment attempt.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val product_id = intent.getStringExtra("product_id")

        // With no product id the activity closes without calling any YaPayBridge method, so no
        // callback is reported.
        if (product_id == null) {
            finish()
            return
        }

        // Recreated, it gets the launched payment's result.
        if (savedInstanceState != null) return

        yandexPayLauncher.launch(createContractParams(product_id))
    }

    private fun getYaPayConfig(): YPayConfig {
        // Only 0 selects PROD; any other value, for example 1, selects SANDBOX.
        val apiEnv = if (YaPayBridge.environment == 0) YPayApiEnvironment.PROD else YPayApiEnvironment.SANDBOX

        val merchantData = MerchantData(
            merchantId = MerchantId("YOUR_MERCHANT_ID"),
            merchantName = MerchantName("Example Merchant"),
            merchantUrl = MerchantUrl("https://merchant.example/")
        )

        return YPayConfig(merchantData = merchantData, apiEnv = apiEnv)
    }

    private fun getPaymentSession(): PaymentSession {
        return YaPay.getPaymentSession(this, getYaPayConfig())
    }

    private fun createContractParams(product_id: String): YPayContractParams {
        // Written before launch so the bridge holds the id while the payment is in progress.
        YaPayBridge.productId = product_id

        // The cart always holds one product with quantity "1".
        val cart = PaymentCart(listOf(Product(product_id, quantity = Quantity("1"))))

        // A "metadata" intent extra takes precedence; if it is absent, YaPayBridge.metadata is
        // used instead.
        val paymentData = PaymentData(
            cart = cart,
            paymentType = PaymentType.InApp,
            currencyCode = CurrencyCode.RUB,
            metadata = Metadata(intent.getStringExtra("metadata") ?: YaPayBridge.metadata)
        )


        return YPayContractParams(
            paymentSession = getPaymentSession(),
            paymentData = paymentData
        )
    }
}
