/*
 * Binds AccessCardDialogViewModel, built from the fragment arguments, to the dialog layout: each
 * LiveData is observed with the view lifecycle and copied into a text, progress or image view. The
 * view model also observes the view lifecycle itself. Button clicks call view-model actions, and
 * user messages appear as long toasts. When isBleLocationPermissionRequired is true and fine
 * location is not granted, the system prompt is launched and its answer passed back to the view
 * model.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AccessMessageRepository.IndicatorState
import com.mitanix.component_access.ui.viewmodel.AccessCardDialogViewModel
import eu.dralania.sharryaccess.domain.entity.UserMessage

/** The card of one provider ("cardProvider" argument): its state, the user's photo and what access needs. */
class AccessCardDialogFragment : DialogFragment() {

    /**
     * Lazy, so the view model is built on first use, once arguments are in place, through a
     * factory that receives them.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BaseFragmentViewModel.ArgumentsFactory(arguments)).get(AccessCardDialogViewModel::class.java)
    }

    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is created; the result is true when the user grants the permission.
     */
    private val locationPermissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.access_card_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the view model to viewLifecycleOwner makes its lifecycle callbacks follow this
        // view, not the longer-lived fragment.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        val txtState = view.findViewById<TextView>(R.id.txtAccessCardState)
        viewModel.accessCardState.observe(viewLifecycleOwner) { txtState.setText(it.labelResId) }
        viewModel.signedInUser.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.txtAccessUserName).text = it?.formattedUserTitle
        }
        // Each indicator formats its string with the ON, OFF or unavailable label, e.g. Bluetooth
        // ON fills access_bluetooth_state with access_indicator_on.
        showIndicator(view.findViewById(R.id.txtAccessBluetoothState), R.string.access_bluetooth_state, viewModel.bluetoothState)
        showIndicator(view.findViewById(R.id.txtAccessNfcState), R.string.access_nfc_state, viewModel.nfcState)
        showIndicator(view.findViewById(R.id.txtAccessLocationState), R.string.access_location_state, viewModel.locationState)
        viewModel.blockingProgressVisible.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.progressAccessCard).setVisibleOrGone(it)
        }
        // An ApiErrorUserMessage shows its error's text; every other message shows the generic
        // issuing failure.
        viewModel.userMessage.observe(viewLifecycleOwner) { message ->
            val text = when (message) {
                is UserMessage.ApiErrorUserMessage -> message.error.error
                else -> getString(R.string.access_issuing_card_failed)
            }
            Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
        }
        viewModel.loadUserPhotoUrl { (url, placeholder) ->
            view.findViewById<ImageView>(R.id.imgAccessUserPhoto).apply {
                loadImage(url, ImageCropModes.RESIZE, 0f, 0f, ImagePlaceholderType.PHOTO to this, true)
                setImageResource(placeholder)
            }
        }
        // One map from button id to action wires all clicks in a loop; the card settings action
        // reads the background location flag at click time.
        mapOf(
            R.id.btnAccessRecheck to viewModel::recheckCard,
            R.id.btnAccessRevoke to viewModel::revokeCard,
            R.id.btnAccessBluetoothSettings to viewModel::openBluetoothSettings,
            R.id.btnAccessNfcSettings to viewModel::openNfcSettings,
            R.id.btnAccessCardSettings to {
                viewModel.navigateToSettingsCardDialog(viewModel.isBleBackgroundLocationPermissionRequired())
            }
        ).forEach { (id, action) -> view.findViewById<View>(id).setOnClickListener { action() } }
        // Checked on each view creation, so the prompt returns whenever the view model needs the
        // permission and it is still denied.
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (viewModel.isBleLocationPermissionRequired() &&
            ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionRequest.launch(permission)
        }
    }

    /**
     * Any value besides ON and OFF, null included, shows the unavailable label.
     */
    private fun showIndicator(textView: TextView, format: Int, state: androidx.lifecycle.LiveData<IndicatorState>) =
        state.observe(viewLifecycleOwner) {
            val label = when (it) {
                IndicatorState.ON -> R.string.access_indicator_on
                IndicatorState.OFF -> R.string.access_indicator_off
                else -> R.string.access_indicator_unavailable
            }
            textView.text = getString(format, getString(label))
        }
}
