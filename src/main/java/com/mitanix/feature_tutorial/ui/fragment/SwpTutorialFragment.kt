/*
 * The tutorial's start screen: once the base has set up the view, its two buttons hand over to
 * TutorialViewModel, one to start the app and one to log in.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_tutorial.R
import com.mitanix.feature_tutorial.databinding.SwpTutorialFragmentBinding
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel

class SwpTutorialFragment : BaseSwpToolbarFragment<SwpTutorialFragmentBinding, TutorialViewModel>(
    TutorialViewModel::class,
    R.layout.swp_tutorial_fragment
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set on every view creation, because each new view comes with a new
        // binding.
        binding.btnStartTutorial.setOnClickListener { viewModel.startApp() }
        binding.txtLogIn.setOnClickListener { viewModel.logIn() }
    }
}
