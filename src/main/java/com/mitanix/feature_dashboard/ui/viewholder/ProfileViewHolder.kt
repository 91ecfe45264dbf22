/*
 * Fills the profile widget with the user's title, company name and photo. Tapping the profile
 * block calls the action listener to open the profile screen, with the photo as a shared element.
 * bind also accepts an empty data list and then sets the fields without user data.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

internal class ProfileViewHolder(
    item: View,
    private val actionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : BaseWidgetViewHolder<WidgetContent.ProfileItem>(item) {

    private val profileLayout: LinearLayout = item.findViewById(R.id.layoutMyProfile)
    private val userPhotoView: ImageView = item.findViewById(R.id.imgUserPhoto)
    private val photoPlaceholderView: ImageView = item.findViewById(R.id.imgPhotoPlaceholder)
    private val uploadProgressBar: ProgressBar = item.findViewById(R.id.progressBarUploading)
    private val userTitleView: TextView = item.findViewById(R.id.txtUserTitle)
    private val userSubtitleView: TextView = item.findViewById(R.id.txtUserSubtitle)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // The nullable cast lets an empty list yield a null user; an element of another
        // WidgetContent type still throws.
        val user = (data.firstOrNull() as WidgetContent.ProfileItem?)?.value

        // Set on every bind, replacing the previous listener; it captures no user data, so it
        // still works when user is null.
        profileLayout.setOnClickListener {
            // Pairs the photo view with its transition name so the target screen can match it for
            // the shared-element transition.
            val extras = FragmentNavigatorExtras(
                userPhotoView to (ViewCompat.getTransitionName(userPhotoView) ?: "")
            )
            actionClickListener.onMyProfileClicked(extras)
        }

        userTitleView.text = user?.formattedUserTitle
        userSubtitleView.text = user?.company?.name

        // The thumbnail pattern is null when the user or their image is missing;
        // photoPlaceholderView is passed with the PHOTO placeholder type.
        userPhotoView.loadImage(
            user?.image?.thumbnailPattern,
            ImageCropModes.RESIZE,
            4f,
            4f,
            ImagePlaceholderType.PHOTO to photoPlaceholderView,
            true
        )
    }
}
