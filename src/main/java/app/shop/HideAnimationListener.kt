/*
 * Adapts Animation.AnimationListener to a single end callback, ignoring start and repeat events.
 */
package app.shop

import android.view.animation.Animation

/** Runs onEnd when a view's hiding animation has ended. */
class HideAnimationListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) = onEnd()

    override fun onAnimationRepeat(animation: Animation?) {}
}
