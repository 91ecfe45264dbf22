/*
 * Base fragment that wires a data-bound layout to a view model. onCreateView inflates the layout
 * and binds the view model as the vm variable. onViewCreated attaches the model to the view
 * lifecycle, sets up the toolbar, and relays snack messages and the blocking-progress flag. The
 * flag goes to the hosting BaseSwpActivity's view model, and onDestroyView dismisses the sheet and
 * resets the flag.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.BR
import com.mitanix.baseapp.R
import com.mitanix.baseapp.ui.activity.BaseSwpActivity
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject

/**
 * A screen with a data-bound layout and a view model built from the fragment's arguments. An
 * optional Toolbar with the id "toolbar" in the layout gets the title, back arrow and visibility.
 */
abstract class BaseSwpToolbarFragment<B : ViewDataBinding, VM : BaseFragmentViewModel>(
    private val vmClass: KClass<VM>,
    @LayoutRes private val layoutId: Int
) : Fragment() {

    /**
     * Built on first use through ArgumentsFactory, so it must not be read before the arguments are
     * set; ViewModelProvider keeps one instance per fragment.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this, BaseFragmentViewModel.ArgumentsFactory(arguments)).get(vmClass.java)
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    /** Set as the analytics screen on every resume; null sets nothing. */
    open val analyticsScreenName: String? = null
    open val showBackButton: Boolean = true
    open val toolbarTitleResId: Int? = null
    open val showToolbar: Boolean = true

    /** The sheet currently shown by the screen; dismissed with the view. */
    var bottomSheetDialog: BottomSheetDialog? = null

    private val firebaseAnalytics: FirebaseAnalytics by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Bound LiveData follow the view lifecycle rather than the fragment's, so their updates
        // stop with the view.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BR.vm, viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added for each new view, so the model receives that view's lifecycle events.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            toolbarTitleResId?.let { setTitle(it) }
            if (showBackButton) {
                setNavigationIcon(R.drawable.base_ic_back)
                // Goes up through the fragment's NavController, not through the toolbar's own
                // navigation handling.
                setNavigationOnClickListener { this@BaseSwpToolbarFragment.findNavController().navigateUp() }
            }
            setVisibleOrGone(showToolbar)
        }
        viewModel.snackMessage.observe(viewLifecycleOwner) { Snackbar.make(view, it, Snackbar.LENGTH_SHORT).show() }
        viewModel.blockingProgressVisible.observe(viewLifecycleOwner) { setActivityBlockingProgress(it) }
    }

    override fun onResume() {
        super.onResume()
        analyticsScreenName?.let { firebaseAnalytics.setCurrentScreen(requireActivity(), it, null) }
    }

    override fun onDestroyView() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        // A screen left while blocking must not leave the spinner behind.
        if (viewModel.blockingProgressVisible.value == true) setActivityBlockingProgress(false)
        super.onDestroyView()
    }

    /**
     * A host that is not a BaseSwpActivity ignores the flag.
     */
    private fun setActivityBlockingProgress(visible: Boolean) {
        (activity as? BaseSwpActivity)?.getViewModel()?.blockingProgressVisible?.value = visible
    }
}
