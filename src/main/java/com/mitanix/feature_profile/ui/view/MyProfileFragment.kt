/*
 * The profile screen: once the base has set up the view, it keeps the collapsing toolbar's title
 * equal to the signed-in user's formatted title.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.databinding.MyProfileFragmentBinding
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel

class MyProfileFragment : BaseSwpToolbarFragment<MyProfileFragmentBinding, MyProfileViewModel>(
    MyProfileViewModel::class,
    R.layout.my_profile_fragment
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed; a null
        // user sets a null title.
        viewModel.signedInUser.observe(viewLifecycleOwner) { binding.collapsingToolbar.title = it?.formattedUserTitle }
    }
}
