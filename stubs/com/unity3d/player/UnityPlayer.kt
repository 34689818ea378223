// Stand-in for Unity's player, which only the engine ships: the game's activity and nothing else.
package com.unity3d.player

import android.app.Activity

object UnityPlayer {
    @JvmField
    var currentActivity: Activity? = null
}
