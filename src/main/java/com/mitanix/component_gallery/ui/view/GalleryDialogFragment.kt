/*
 * showGalleryDialog stores the selected image and the list in the arguments, and onCreateView
 * reads them back into a ViewPager2, built in code as the whole dialog view, whose inline adapter
 * loads each image into a full-size ImageView.
 */
package com.mitanix.component_gallery.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage

/**
 * The images full size, one a page, opened on the selected one.
 */
class GalleryDialogFragment : DialogFragment() {

    /**
     * Unchecked because getSerializable returns Serializable; showGalleryDialog always stores an
     * ArrayList of Image. requireArguments throws when a dialog is made without them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val images = requireArguments().getSerializable(IMAGES) as List<Image>
        val selectedImage = requireArguments().getSerializable(SELECTED_IMAGE) as Image
        return ViewPager2(requireContext()).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = images.size

                // ViewPager2 requires pages that fill it, hence MATCH_PARENT in both directions.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val imageView = holder.itemView as ImageView
                    imageView.loadImage(images[position].url, ImageCropModes.RESIZE, 0f, 0f, ImagePlaceholderType.PHOTO to imageView, false)
                }
            }
            // indexOf depends on Image equality; a selected image not in the list (-1) opens page
            // 0, and false skips the scroll animation.
            setCurrentItem(images.indexOf(selectedImage).coerceAtLeast(0), false)
        }
    }

    companion object {
        private const val IMAGES = "images"
        private const val SELECTED_IMAGE = "selectedImage"

        /**
         * Without a list, the selected image is shown alone.
         */
        fun showGalleryDialog(fragment: Fragment, fragmentManager: FragmentManager, selectedImage: Image, images: List<Image>?) {
            GalleryDialogFragment().apply {
                // The list is copied into an ArrayList so the bundle holds a Serializable; a null
                // list becomes a one-item list. The tag is the caller's class name plus Gallery.
                arguments = bundleOf(SELECTED_IMAGE to selectedImage, IMAGES to ArrayList(images ?: listOf(selectedImage)))
            }.show(fragmentManager, fragment.javaClass.simpleName + "Gallery")
        }
    }
}
