package games.extras.yapaybridge

import android.app.Activity
import android.content.Intent
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

val calls = mutableListOf<Pair<String, Any>>()

// As the game, then as Android: MainActivity from the bridge's intent.
fun pay(productId: String?, environment: Int = 1): ActivityController<MainActivity> {
    calls.clear()
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    UnityPlayer.currentActivity = game
    YaPayBridge.initialize("level=7", environment) { method, data ->
        println("$method $data")
        calls += method to data
    }
    YaPayBridge.pay(productId, "from pay")
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(game).nextStartedActivityForResult.intent).setup()
}

// As the payment screen: answers MainActivity's request, if any, and returns it.
fun answer(activity: MainActivity, resultCode: Int, data: Intent? = null): Intent? = shadowOf(activity).nextStartedActivityForResult
    ?.intent?.also { shadowOf(activity).receiveResult(it, resultCode, data) }

/** The README's example: prints each call of the bridge to the game. */
@RunWith(RobolectricTestRunner::class)
class UnityHost {
    @Test
    fun run() {
        // Unpaid, the payment screen answers cancelled.
        answer(pay(System.getProperty("product")).get(), Activity.RESULT_CANCELED)
    }
}
