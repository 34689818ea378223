/*
 * Payloads handed back to the game: success carries a purchase token, failure or cancellation
 * carries error text.
 */
package games.extras.yapaybridge

enum class PaymentStatus { Completed, Canceled, Failed }

data class SuccessPaymentResponse(val productId: String?, val purchaseToken: String?, val status: PaymentStatus)

data class FailurePaymentResponse(val productId: String?, val error: String?, val status: PaymentStatus)
