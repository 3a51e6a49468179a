/*
 * Loads images with Glide into an ImageView, from a URL or a resource id, with default_image as
 * the placeholder and error drawable. The two-argument overloads delegate with withAngle set to
 * false. Rounded images are center-cropped and then given corners with a radius from a dimension
 * resource. The circle variants use the icon drawable and CircleCrop. All requests are tied to the
 * application context rather than to an activity lifecycle.
 */
package com.prisavia.util

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prisavia.R
import com.prisavia.app.MyApp

object ImageUtils {
    fun showImage(imageView: ImageView, imageUrl: String) {
        showImage(imageView, imageUrl, false)
    }

    fun showImage(imageView: ImageView, resId: Int) {
        showImage(imageView, resId, false)
    }

    fun showImage(imageView: ImageView, imageUrl: String, withAngle: Boolean) {
        var options = RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image)
        if (withAngle) {
            // The transformations run in order, so corners are rounded on the already cropped
            // image. getDimensionPixelOffset converts the dimension to whole pixels by truncating.
            options = options.transform(MultiTransformation(CenterCrop(), RoundedCorners(MyApp.INSTANCE.resources.getDimensionPixelOffset(R.dimen.corner_radius))))
        } else {
            options = options.centerCrop()
        }
        Glide.with(MyApp.INSTANCE)
                .load(imageUrl)
                .apply(options)
                .into(imageView)
    }

    /**
     * Same as the URL overload, but it loads a drawable resource id.
     */
    fun showImage(imageView: ImageView, resId: Int, withAngle: Boolean) {
        var options = RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image)
        if (withAngle) {
            options = options.transform(MultiTransformation(CenterCrop(), RoundedCorners(MyApp.INSTANCE.resources.getDimensionPixelOffset(R.dimen.corner_radius))))
        } else {
            options = options.centerCrop()
        }
        Glide.with(MyApp.INSTANCE)
                .load(resId)
                .apply(options)
                .into(imageView)
    }

    /**
     * Crops the image to a circle, with the app icon shown while loading and on failure.
     */
    fun showCircleImage(imageView: ImageView, imageUrl: String) {
        val options = RequestOptions()
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .transform(CircleCrop())
        Glide.with(MyApp.INSTANCE)
                .load(imageUrl)
                .apply(options)
                .into(imageView)
    }

    /**
     * Resource-id counterpart of the circular URL loader.
     */
    fun showCircleImage(imageView: ImageView, resId: Int) {
        val options = RequestOptions()
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .transform(CircleCrop())
        Glide.with(MyApp.INSTANCE)
                .load(resId)
                .apply(options)
                .into(imageView)
    }
}
