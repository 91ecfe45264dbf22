/*
 * Shows a plain alert with the internet error title and message, and an OK button that only closes
 * it. As a DialogFragment it is rebuilt through onCreateDialog after a configuration change.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mitanix.baseapp.R

class InternetConnectionErrorDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.base_internet_error_title)
            .setMessage(R.string.base_internet_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
