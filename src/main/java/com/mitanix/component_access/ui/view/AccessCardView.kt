/*
 * Inflates its layout in the constructor and takes AccessCardViewModel from Koin; init(provider,
 * owner) must then be called to set the provider, start the available-card and virtual-card loads,
 * and make render run on every change of six LiveData. render recomputes the whole card from
 * current values, so the order in which data arrive does not matter. Snack messages appear as long
 * toasts, and clicks go to the two listeners the host sets.
 */
package com.mitanix.component_access.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.component_access.R
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The access card of the dashboard: the card's state, what keeps access from working, and the next step. */
class AccessCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), KoinComponent {

    private val viewModel: AccessCardViewModel by inject()
    private val txtState: TextView
    private val txtNumber: TextView
    private val txtMessage: TextView
    private val btnAction: Button
    /**
     * No-op defaults, so clicks before a host sets a listener do nothing.
     */
    private var onGeneratedCardClicked: (CardProvider) -> Unit = {}
    private var onIssueCardClicked: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.access_card_view, this, true)
        txtState = findViewById(R.id.txtAccessCardState)
        txtNumber = findViewById(R.id.txtAccessCardNumber)
        txtMessage = findViewById(R.id.txtAccessMessage)
        btnAction = findViewById(R.id.btnAccessAction)
    }

    fun init(provider: CardProvider, owner: LifecycleOwner) {
        viewModel.accessCardProvider = provider
        // The observed value is ignored; render reads all six LiveData again.
        listOf(
            viewModel.accessCardState, viewModel.blackListedDevice, viewModel.availableCards,
            viewModel.virtualCardList, viewModel.accessErrorState, viewModel.signedInUser
        ).forEach { it.observe(owner, Observer<Any?> { render() }) }
        viewModel.snackMessage.observe(owner) { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        setOnClickListener {
            // Only an Active or Inactive card opens the generated card; other states and null
            // ignore the click.
            if (viewModel.accessCardState.value in listOf(CardState.Active, CardState.Inactive)) onGeneratedCardClicked(provider)
        }
        viewModel.loadAvailableCards()
        viewModel.refreshVirtualCardRepository()
    }

    fun setOnGeneratedCardClicked(listener: (CardProvider) -> Unit) {
        onGeneratedCardClicked = listener
    }

    fun setOnIssueCardClicked(listener: () -> Unit) {
        onIssueCardClicked = listener
    }

    private fun render() {
        val state = viewModel.accessCardState.value ?: CardState.Unknown
        // Only true counts, so a null flag before the first fetch reads as not blacklisted.
        val blackListed = viewModel.blackListedDevice.value == true
        txtState.setText(state.labelResId)
        txtNumber.text = viewModel.virtualCardList.value?.firstOrNull()?.cardNumber
        // Priority: blacklist, then missing app access, then the first access error; with none the
        // message is cleared.
        txtMessage.text = when {
            blackListed -> context.getString(R.string.access_device_blacklisted)
            !viewModel.isAppAccessPermissionGranted() -> context.getString(R.string.access_no_app_access)
            else -> viewModel.accessErrorState.value?.firstOrNull()?.let { context.getString(it.textResId) }
        }
        val requestAccess = !viewModel.isAccessCardPermissionGranted()
        // Example: granted permission and state NoCard show Issue card; missing permission shows
        // Request in any state; a blacklisted device hides the button.
        btnAction.setVisibleOrGone(!blackListed && (requestAccess || state == CardState.NoCard))
        // Issuing needs at least one available card, so 0 or a not yet loaded count disables it; a
        // permission request stays enabled.
        btnAction.isEnabled = requestAccess || (viewModel.availableCards.value?.accessCards ?: 0) > 0
        btnAction.setText(if (requestAccess) R.string.access_request_permission else R.string.access_issue_card)
        // Set again on each render so the click matches the latest requestAccess.
        btnAction.setOnClickListener {
            if (requestAccess) {
                viewModel.sendAccessPermissionRequest { txtMessage.setText(R.string.access_request_permission_sent) }
            } else {
                onIssueCardClicked()
            }
        }
    }
}

/**
 * The when has no else, so a new CardState fails to compile until given a label here.
 */
internal val CardState.labelResId
    get() = when (this) {
        CardState.Unknown -> R.string.access_card_state_unknown
        CardState.Active -> R.string.access_card_state_active
        CardState.Inactive -> R.string.access_card_state_inactive
        CardState.NoCard -> R.string.access_card_state_no_card
        CardState.ConnectionError -> R.string.access_card_state_connection_error
    }
