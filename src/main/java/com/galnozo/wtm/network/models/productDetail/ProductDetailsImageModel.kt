/*
 * Pairs a list of images with the selectedImage number; both are required.
 */
package com.galnozo.wtm.network.models.productDetail

import com.galnozo.wtm.network.models.asyncDashboard.Image

data class ProductDetailsImageModel(
    val selectedImage: Int,
    val imagesList: ArrayList<Image>
)
