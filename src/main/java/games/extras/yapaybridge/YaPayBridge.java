/*
 * Forwards payment requests from Unity to an Android activity, and turns payment results into
 * response objects sent back through a registered message bus. initialize must run before any
 * result callback, because each callback calls the stored bus directly.
 */
package games.extras.yapaybridge;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * Java bridge between YaPay and Unity (C#)
 */
public final class YaPayBridge {
    private static MessageBus messageBus;
    public static String metadata;
    public static String productId;
    public static int environment;

    public interface MessageBus {
        void Execute(String methodName, Object data);
    }

    public static void initialize(String metadata, int environment, MessageBus controller) {
        YaPayBridge.metadata = metadata;
        YaPayBridge.environment = environment;
        messageBus = controller;
    }

    public static void onPaymentComplete(String purchaseToken, String metadata) {
        var paymentData = new SuccessPaymentResponse(productId, purchaseToken, PaymentStatus.Completed);
        messageBus.Execute("PaymentComplete", paymentData);
    }

    public static void onPaymentCancel() {
        // Cancellation uses the same "PaymentFailed" bus method as a failure; only the Canceled
        // status tells the two apart.
        var paymentData = new FailurePaymentResponse(productId, "Canceled by the user", PaymentStatus.Canceled);
        messageBus.Execute("PaymentFailed", paymentData);
    }

    public static void onPaymentFailed(String error, String metadata) {
        var paymentData = new FailurePaymentResponse(productId, error, PaymentStatus.Failed);
        messageBus.Execute("PaymentFailed", paymentData);
    }

    public static void pay(String _productId, String _metadata) {
        // The intent is started from a task posted to the UI thread, whichever thread calls pay.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            var intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra("product_id", _productId);
            intent.putExtra("metadata", _metadata);
            // Setting an explicit class sends the intent straight to MainActivity rather than
            // letting the system resolve ACTION_SEND to other apps.
            intent.setClass(UnityPlayer.currentActivity, MainActivity.class);
            UnityPlayer.currentActivity.startActivity(intent);
        });
    }
}
