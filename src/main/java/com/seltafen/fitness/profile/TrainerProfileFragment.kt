/*
 * Runs a trainer profile screen: a header component (fdHeader) above a RecyclerView, both filled
 * from TrainerProfileViewModel LiveData. viewInitialization first builds the adapter and an empty
 * header, then subscribes to the view model. Profile cells go to the adapter. Picture updates
 * rebuild the header, reading the trainer's name back from the adapter's current cells. The
 * fragment also acts as the adapter's link and terms callback, and hides the home activity's
 * bottom navigation while it is attached.
 */
package com.seltafen.fitness.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentTrainerProfileBinding
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.userprofile.WebviewActivity
import com.seltafen.fitness.views.HeaderMediaModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainerProfileFragment : BaseFragment<TrainerProfileViewModel, FragmentTrainerProfileBinding>(), OnLinkClickListener, OnTnCAndPrivacy {

    override val viewModel: TrainerProfileViewModel by viewModel()

    var mAdapter: TrainerProfileAdapter? = null

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTrainerProfileBinding {
        return FragmentTrainerProfileBinding.inflate(inflater, container, false)
    }

    /**
     * setupView must run before setupViewModelObserver: cells reach the list through mAdapter?.,
     * so any emitted while mAdapter is still null would be dropped.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
        withBinding {
           }
    }

    private fun setupView() {
        withBinding {
            root.setBackgroundColor(Colors.bg.primary)
            // Starts with a blank header, so the back button works before any data arrives; it is
            // rebuilt when trainerPics emits.
            setupHeader("", emptyList())
            setupRecyclerView()
        }
    }

    private fun setupRecyclerView() {
        withBinding {
            // The fragment is passed twice, as both OnLinkClickListener and OnTnCAndPrivacy.
            mAdapter = TrainerProfileAdapter(this@TrainerProfileFragment, this@TrainerProfileFragment)
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = mAdapter
        }
    }

    /**
     * A non-empty imageUrls gives a carousel header, and an empty one gives a name-only header.
     * The back button is set again on each call.
     */
    private fun setupHeader(name: String, imageUrls: List<String>) {
        withBinding {
            val headerComponent = fdHeader

            headerComponent.setTopLevelViewRef(
                recyclerView, requireActivity()
            )
            if (imageUrls.isNotEmpty()) {
                headerComponent.apply {
                    setHeaderModel(
                        HeaderMediaModel.getImageCarousalHeaderMediaModel(name, imageUrls)
                    )
                }
            } else {
                headerComponent.apply {
                    setHeaderModel(
                        HeaderMediaModel.getHeaderModel(name)
                    )
                }
            }
            headerComponent.setLeftButton(R.drawable.ic_fd_back) {
                KeyboardUtil.hideKeyboard(activity)
                activity?.onBackPressed()
            }
        }
    }

    private fun setupViewModelObserver() {
        withBinding {
            // If getTrainer() returns null, no profile observer is registered. Otherwise cells are
            // observed only after the trainer resource emits.
            viewModel.getTrainer()?.observe(viewLifecycleOwner) { resource ->
                viewModel.getTrainerProfile().observe(viewLifecycleOwner) { cells ->
                    cells?.let { mAdapter?.update(it) }
                }
                viewModel.links().observe(viewLifecycleOwner) { }
            }
            viewModel.trainerPics.observe(viewLifecycleOwner) {
                it?.let { pics ->
                    // Header shows the trainer's name over a carousel of the pictures that have a URL
                    val validUrls = pics.filter { !it.url.isNullOrEmpty() }
                    // The name is taken from the first TrainerNameCell already in the adapter. If
                    // pictures arrive before the profile cells, the header gets "".
                    val name =
                        mAdapter?.items?.filterIsInstance<TrainerNameCell>()?.firstOrNull()?.name ?: ""
                    // Take three pics where one has a null URL: this gives a two-image carousel of
                    // optimized URLs. If no pic has a URL, the list is empty and the name-only
                    // header is used.
                    setupHeader(name,validUrls.mapNotNull { item->item.url?.let { ViewUtils.optimizedImageUrl(it) } } )

                }
            }
        }
    }
    override fun onLinkClicked(url: String) {
        if (URLUtil.isValidUrl(url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            val message = getString(R.string.invalid_link_msg)
            showToast(message)
        }
    }

    /**
     * The title and URL are passed as the "title" and "web_url" extras.
     */
    override fun onContentClicked(name: String, data: String) {
        startActivity(
            Intent(
                activity,
                WebviewActivity::class.java
            ).apply {
                putExtra("title", name)
                putExtra("web_url", data)
            }
        )
    }

    private fun setupListener() {}

    /**
     * Only a HomeActivity host has its bottom navigation hidden; any other host is left unchanged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? HomeActivity)?.hideBottomNavigation()
    }

    /**
     * Restores the bottom navigation hidden in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        (activity as? HomeActivity)?.showBottomNavigation()
    }
}
