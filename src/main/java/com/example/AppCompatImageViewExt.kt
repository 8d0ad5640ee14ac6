/*
 * Loads an image from a URI string into an AppCompatImageView through Glide, tied to the given
 * activity. When Glide reports a failure, it tries Coil into the same view. Each failure is
 * written to Logcat and, if a view model is supplied, sent as a Sentry breadcrumb carrying the
 * activity class and the URI.
 */
package com.example

import android.graphics.drawable.Drawable
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.request.LoadRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.sentry.Breadcrumb

fun AppCompatImageView.loadWithGlide(
    uri: String,
    activity: AppCompatActivity,
    viewModel: BaseViewModel?,
    breadcrumb: Breadcrumb,
    breadcrumbCategory: String
) {

    // Reports only through viewModel, so nothing is reported when it is null.
    fun reportLoadFailure(e: Exception?, errorData: String) {
        viewModel?.apply {
            // error gets e.toString(), which is the text null when Glide passes no exception;
            // transactionId is always the fixed value NA.
            logSentryBreadcrumb(
                isSuccess = false,
                error = e.toString(),
                data = errorData,
                null,
                transactionId = "NA",
                breadcrumb = breadcrumb,
                breadcrumbCategory = breadcrumbCategory,
                captureMessage = "Brand image loading failed on " + activity.javaClass.toString()
            )
        }
    }

    // Glide.with throws for a destroyed activity; such synchronous failures are only logged
    // locally, not reported.
    try {
        // Glide.with(activity) ties the request to that activity's lifecycle, so the request is
        // cleared when the activity is destroyed.
        Glide.with(activity)
            .load(uri)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.d(TAG, "loadWithGlide: exception -> $e")
                    // A URI that fails here is reported once even if Coil then shows it. A second
                    // report follows only if starting the Coil request throws, because the Coil
                    // request has no listener for its later failures.
                    reportLoadFailure(
                        e,
                        activity.javaClass.toString() + " : Image loading failed on Glide with uri: " + uri
                    )
                    // Fall back to Coil when Glide fails
                    try {
                        // Coil loads into this same view, so a Glide failure gets a second attempt
                        // at showing the image.
                        val loader = Coil.loader()
                        // Uses this view's context and the loader's default options; targeting the
                        // view makes Coil set the drawable on it.
                        val request = LoadRequestBuilder(this@loadWithGlide.context, loader.defaults)
                            .data(uri)
                            .target(this@loadWithGlide)
                            .build()
                        // Errors from building or starting the Coil request are caught so this
                        // callback never throws.
                        loader.load(request)
                    } catch (c: Exception) {
                        Log.d(TAG, "loadWithGlide: fallback exception -> $c")
                        reportLoadFailure(
                            c,
                            activity.javaClass.toString() + " : Image loading failed on Glide Fallback with uri: " + uri
                        )
                    }
                    // Returning false lets Glide still run its default failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the drawable on the view itself.
                    return false
                }
            })
            .into(this)
    } catch (e: java.lang.Exception) {
        Log.d(TAG, "loadWithGlide: unhandled exception -> $e")
    }
}

/**
 * Shared by every Log.d call in this file; each message starts with loadWithGlide and the kind of
 * failure.
 */
private val TAG = "AppCompatImageViewExt"
