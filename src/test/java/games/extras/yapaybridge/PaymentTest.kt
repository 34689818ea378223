/*
 * Robolectric tests for the payment bridge. In each test the game starts a payment through pay,
 * the payment screen is played by answer, and the test checks the callbacks recorded in calls and
 * the request that MainActivity built. pay clears calls, so each check sees only what the latest
 * payment sent. The stub contract chooses the outcome: a non-OK result code means cancelled, an
 * order_id extra means success, and otherwise the error extra means failure.
 */
package games.extras.yapaybridge

import android.app.Activity.*
import android.content.Intent
import com.yandex.pay.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    /** Pays for gems_100 and lets the payment screen answer; returns the request. */
    private fun outcome(resultCode: Int, answer: Intent? = null, environment: Int = 1): YPayContractParams {
        val activity = pay("gems_100", environment).get()
        // answer returns null when MainActivity launched nothing, so the !! fails the test at this
        // point.
        val request = answer(activity, resultCode, answer)!!
        assertTrue(activity.isFinishing)
        // The stub contract's createIntent puts the params under this key.
        return request.getSerializableExtra("params") as YPayContractParams
    }

    @Test
    fun paidSendsCompleteForTheRequestedProduct() {
        val params = outcome(RESULT_OK, Intent().putExtra("order_id", "order-1"))
        // The order id from the screen's answer becomes the purchaseToken.
        assertEquals(listOf("PaymentComplete" to SuccessPaymentResponse("gems_100", "order-1", PaymentStatus.Completed)), calls)
        val item = params.paymentData.cart.items.single()
        with(params.paymentData) {
            // The default environment of 1 gives SANDBOX, and "from pay" is the metadata that pay
            // passes to the bridge.
            assertEquals(listOf("gems_100", "1", CurrencyCode.RUB, PaymentType.InApp, "from pay", YPayApiEnvironment.SANDBOX),
                listOf(item.id, item.quantity.value, currencyCode, paymentType, metadata?.value, params.paymentSession.config.apiEnv))
        }
    }

    @Test
    fun failedAndCancelledSendPaymentFailed() {
        // RESULT_OK without an order_id is parsed as a failure carrying the error extra.
        outcome(RESULT_OK, Intent().putExtra("error", "Card declined"))
        assertEquals(listOf("PaymentFailed" to FailurePaymentResponse("gems_100", "Card declined", PaymentStatus.Failed)), calls)
        // A second payment in the same test: pay clears calls first, so only the cancel is
        // expected here, with its fixed message.
        outcome(RESULT_CANCELED)
        assertEquals(listOf("PaymentFailed" to FailurePaymentResponse("gems_100", "Canceled by the user", PaymentStatus.Canceled)), calls)
    }

    @Test
    fun environmentZeroSelectsProduction() {
        assertEquals(YPayApiEnvironment.PROD, outcome(RESULT_CANCELED, environment = 0).paymentSession.config.apiEnv)
    }

    @Test
    fun withoutProductIdNothingIsLaunched() {
        // With a null product, no payment screen is started, no callback is sent, and the activity
        // still finishes.
        val activity = pay(null).get()
        assertNull(answer(activity, RESULT_CANCELED))
        assertTrue(calls.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rotationLaunchesNoSecondPayment() {
        // recreate stands in for a rotation; afterwards one answer gives exactly one callback, and
        // no second request is left to answer.
        val activity = pay("gems_100").recreate().get()
        answer(activity, RESULT_CANCELED)
        assertNull(answer(activity, RESULT_CANCELED))
        assertEquals(1, calls.size)
    }
}
