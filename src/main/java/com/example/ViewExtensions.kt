/*
 * Extension helpers for view visibility, slide and fade animations, opening URIs and editing query
 * strings. Each works on its receiver alone. The animations make a hidden view visible before or
 * as it starts to move or fade. fadeOutAndRemove detaches the view from its parent when the fade
 * completes.
 */
package com.example

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation

import com.prirovia.gateway.data.listeners.MixPanelEventLogger

private const val TAG = "Extensions"

/**
 * Does nothing when the view has no parent or its parent is not a ViewGroup.
 */
fun View.removeFromParent() {
    if (parent is ViewGroup)
        (parent as ViewGroup).removeView(this)
}

/**
 * null hides the view without keeping its space (GONE), while false keeps its space (INVISIBLE).
 */
fun View.setVisible(b: Boolean?) {
    visibility = when (b) {
        true -> View.VISIBLE
        false -> View.INVISIBLE
        else -> View.GONE
    }
}

fun View.slideY(
    fromPx: Int? = null,
    toPx: Int? = null,
    duration: Long = 500,
    interpolator: Interpolator? = null,
    fillAfter: Boolean = false,
    callback: (() -> Unit)? = null
) {
    // Offsets are measured from the bottom edge of the view
    val fromDy = height.toFloat().minus(fromPx?.toFloat() ?: 0f)
    // With height 300, toPx null and fromPx null, fromDy is 300 and toDy is 0, so the view slides
    // up one full height into place.
    val toDy = height.toFloat().minus(toPx?.toFloat() ?: height.toFloat())
    // TranslateAnimation moves only the drawing, not the layout position or touch area. For
    // example, a 300-high view with fromPx 100 and toPx 300 starts 200 px down and ends at 0.
    val slideUp = TranslateAnimation(
        0f,
        0f,
        fromDy,
        toDy
    )

    Log.d(TAG, "dmbrand slideUp: ${height.toFloat()} $fromDy $toDy")

    slideUp.apply {
        this.duration = duration
        this.fillAfter = fillAfter
        this.interpolator = interpolator
        this.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                callback?.invoke()
            }

            // Shows the view as the slide begins, so a hidden view does not stay invisible while
            // it moves.
            override fun onAnimationStart(p0: Animation?) {
                setVisible(true)
            }
        })
    }
    // callback runs from onAnimationEnd. When fillAfter is false the drawn offset is dropped at
    // the end, so a toDy other than 0 snaps back to the layout position.
    startAnimation(slideUp)
}

fun Uri.launchUri(context: Context, mixPanelEventLogger: MixPanelEventLogger? = null): Boolean {
    return try {
        // ACTION_VIEW leaves the choice of handling app to the system.
        context.startActivity(Intent(Intent.ACTION_VIEW, this))
        true
    } catch (ex: Exception) {
        // Failures, such as no activity handling the URI, are logged and reported as false rather
        // than thrown.
        Log.e(TAG, "launch: $this failed with exception $ex")
        false
    }
}

fun String.appendQueryParameter(key: String, value: String): String {
    // Adds "&" unless the string already ends with '?', e.g. "a?x=1" plus ("k","v") gives
    // "a?x=1&k=v". The key and value are not encoded, and an empty receiver makes last() throw.
    return this + (if (this.last() != '?') "&" else "") + "$key=$value"
}

fun Uri.replaceQueryParam(key: String, newValue: String): Uri {
    val keys = queryParameterNames
    // Names are read from the original Uri before the builder clears the query; path and fragment
    // are kept. getQueryParameter returns decoded values and the builder encodes them again, e.g.
    // "a%20b" is read as "a b" and written back as "a%20b".
    val builder = buildUpon().clearQuery()
    for (k in keys) {
        // getQueryParameter returns only the first value, so a repeated key keeps one value. A key
        // that is not already present is never added.
        builder.appendQueryParameter(k, if (k == key) newValue else getQueryParameter(k))
    }
    return builder.build()
}

fun View.fadeOutAndRemove(duration: Long) {
    if (visibility != View.VISIBLE)
        setVisible(true)
    // Alpha animates from whatever the view shows now down to 0 over duration milliseconds.
    val animator = animate().alpha(0f).setDuration(duration)
    animator.start()
    // Removes the view from its parent once the fade reaches full progress.
    animator.setUpdateListener {
        if (it.animatedFraction >= 1) {
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(this@fadeOutAndRemove)
            }
        }
    }
}

fun View.fadeIn(
    duration: Long = 500,
    alpha: Float = 1f,
    callback: ((Float) -> Unit)? = null
) {
    if (visibility != View.VISIBLE)
        setVisible(true)
    // The fade always starts from fully transparent, whatever the current alpha.
    this.alpha = 0f
    val animator = animate().alpha(alpha).setDuration(duration)
    // The callback gets the animation's fraction from 0 to 1, not the alpha. With alpha 0.5, a
    // fraction of 1 means the view is at alpha 0.5.
    animator.setUpdateListener {
        callback?.invoke(it.animatedFraction)
    }
    animator.start()
}
