/*
 * Builds bottom sheet dialogs for the hosting activity. createBottomSheet wraps any view.
 * createBottomSheetDialog inflates the confirmation layout and fills in the title, text, animation
 * and both buttons. It returns the dialog without showing it, so the caller must show it.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.ui.extension.setGone
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.baseapp.R

/** Passed as the animation of createBottomSheetDialog for a dialog without one. */
internal const val NO_ANIMATION = -111

fun Activity.createBottomSheet(contentView: View): BottomSheetDialog =
    BottomSheetDialog(this).apply { setContentView(contentView) }

/**
 * A confirmation sheet: title, optional text, optional raw Lottie animation and two buttons, each
 * given as label, icon and action. A button runs its action, then closes the sheet.
 */
fun Activity.createBottomSheetDialog(
    title: String,
    text: String?,
    cancelable: Boolean,
    @RawRes animationResId: Int,
    positive: Triple<String, Int, () -> Unit>,
    negative: Triple<String, Int, () -> Unit>
): BottomSheetDialog {
    // Inflated with no parent, since setContentView hands the view to the dialog.
    val view = LayoutInflater.from(this).inflate(R.layout.base_bottom_sheet_dialog, null)
    return createBottomSheet(view).apply {
        setCancelable(cancelable)
        view.findViewById<TextView>(R.id.txtBottomSheetTitle).text = title
        view.findViewById<TextView>(R.id.txtBottomSheetText).apply {
            this.text = text
            // A null text hides the view, leaving the title alone.
            setVisibleOrGone(text != null)
        }
        view.findViewById<LottieAnimationView>(R.id.animationBottomSheet).apply {
            // The NO_ANIMATION value hides the view instead of loading a resource.
            if (animationResId == NO_ANIMATION) {
                setGone()
            } else {
                // Set before setAnimation, so a load failure hides the view.
                setFailureListener { setGone() }
                setAnimation(animationResId)
                playAnimation()
            }
        }
        // Both buttons are set up the same way; the middle value is a drawable id placed at the
        // start side, and 0 there shows no icon.
        mapOf(R.id.btnBottomSheetPositive to positive, R.id.btnBottomSheetNegative to negative).forEach { (id, action) ->
            view.findViewById<Button>(id).apply {
                this.text = action.first
                setCompoundDrawablesRelativeWithIntrinsicBounds(action.second, 0, 0, 0)
                setOnClickListener {
                    action.third()
                    // The action runs before dismiss, so it still sees the sheet open.
                    dismiss()
                }
            }
        }
    }
}
