/*
 * Inflates the parking card layout into itself; the host wires the whole card's click and the
 * add-licence-plate button's click through two setters.
 */
package com.mitanix.component_access.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.mitanix.component_access.R

/** The parking card of the dashboard: opens the parking screens and adds a licence plate. */
class ParkingCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.access_parking_card_view, this, true)
    }

    /**
     * Each setter replaces any earlier listener, since a view keeps only one click listener.
     */
    fun setOnGeneratedCardClicked(listener: () -> Unit) = setOnClickListener { listener() }

    fun setOnIssueCardClicked(listener: () -> Unit) =
        findViewById<android.view.View>(R.id.btnAddLicensePlate).setOnClickListener { listener() }
}
