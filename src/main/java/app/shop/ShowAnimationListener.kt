/*
 * Forwards only the end of an animation to onEnd; start and repeat events do nothing.
 */
package app.shop

import android.view.animation.Animation

/** Runs onEnd when a view's showing animation has ended. */
class ShowAnimationListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) = onEnd()

    override fun onAnimationRepeat(animation: Animation?) {}
}
