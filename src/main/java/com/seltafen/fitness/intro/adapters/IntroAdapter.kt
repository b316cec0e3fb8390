/*
 * Shows a list of Cell items through a delegation adapter, where each registered delegate draws
 * the cell kinds it accepts and sends clicks to the listener it was given. New lists come in
 * through update, which hands the list to the async differ and then forces a full redraw. The
 * nested diff callback judges item identity by equality and compares appointment session cells by
 * booking id, timer and status only. The nested interfaces are the callbacks the host implements
 * for program, connect, video and banner actions.
 */
package com.seltafen.fitness.intro.adapters

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil

import com.seltafen.fitness.home.common.AppointmentHorizontalDelegate
import com.seltafen.fitness.home.common.AppointmentsCardDelegate
import com.seltafen.fitness.intro.IntroHeaderCell
import com.seltafen.fitness.intro.IntroProgramsCell
import com.seltafen.fitness.intro.IntroProgramsItemCell
import com.seltafen.fitness.intro.IntroVideoCell
import com.seltafen.fitness.intro.delegates.IntroAboutMeDelegate
import com.seltafen.fitness.intro.delegates.IntroConnectDelegate
import com.seltafen.fitness.intro.delegates.IntroHeaderDelegate
import com.seltafen.fitness.intro.delegates.IntroItemDelegate
import com.seltafen.fitness.intro.delegates.IntroPacksDelegate
import com.seltafen.fitness.intro.delegates.IntroProgramsDelegate
import com.seltafen.fitness.intro.delegates.IntroTestimonialDelegate
import com.seltafen.fitness.intro.delegates.IntroTitleDelegate
import com.seltafen.fitness.intro.delegates.IntroTransformationsDelegate
import com.seltafen.fitness.intro.delegates.IntroVideoDelegate
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.home.cardView.adapter.HomeCardAdapter
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.seltafen.fitness.ui.planpurchase.adapter.PlanPurchaseAdapter
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * The lifecycle owner and activity are kept as public properties, while each listener goes only to
 * the delegates built in init.
 */
class IntroAdapter(

    val lifeCycleOwner: LifecycleOwner,
    val fragmentActivity: FragmentActivity,
    cellListener: HomeCardAdapter.CellListener,
    onCellClickListner: OnCellClickListner,
    onIntroProgramsListener: OnIntroProgramsListener,
    onIntroConnectListener: OnIntroConnectListener,
    onIntroBannerListener: OnIntroBannerListener,
    onIntroVideoListener: OnIntroVideoListener,
    onCellSelectListener: OnCellSelectListener,
    interactionListener: PlanPurchaseAdapter.PackPurchaseInteractionListener,
    diffCallback: DiffUtil.ItemCallback<Cell> = IntroDiffCallback()

) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    /**
     * A delegate added without an explicit view type takes the next free view type number, so
     * changing this order changes the view type ids; each cell goes to the first delegate that
     * accepts it.
     */
    init {
        delegatesManager.apply {
            addDelegate(IntroHeaderDelegate(onIntroBannerListener, fragmentActivity))
            addDelegate(IntroVideoDelegate(lifeCycleOwner,onIntroVideoListener))
            addDelegate(IntroAboutMeDelegate(onCellClickListner))
            addDelegate(IntroPacksDelegate(interactionListener))
            addDelegate(IntroProgramsDelegate(onIntroProgramsListener))
            addDelegate(IntroConnectDelegate(onIntroConnectListener))
            addDelegate(IntroTitleDelegate(onCellClickListner))
            addDelegate(IntroItemDelegate(onCellClickListner))
            addDelegate(IntroTransformationsDelegate(onCellClickListner))
            addDelegate(IntroTestimonialDelegate(onCellClickListner))
            // Both appointment delegates share the one cell select listener.
            addDelegate( AppointmentsCardDelegate(onCellSelectListener))
            addDelegate(AppointmentHorizontalDelegate(onCellSelectListener))
        }
    }


    fun update(cells: List<Cell>) {
        // Assigning items hands the list to the async differ, and notifyDataSetChanged then
        // rebinds every visible row at once, not only the rows the diff reports.
        items = cells
        notifyDataSetChanged()
    }


    /**
     * This callback is used when the constructor gets no other diffCallback.
     */
    class IntroDiffCallback : DiffUtil.ItemCallback<Cell>() {

        @SuppressLint("RestrictedApi")
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            // If equals returns false, DiffUtil treats the pair as a removal plus an insertion,
            // never as an update.
            return oldItem == newItem
        }

        @SuppressLint("RestrictedApi")
        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {

            // For a pair of appointment session cells, only these three fields decide the result,
            // so the same booking with a changed timer value yields false and the row is rebound.
            if (oldItem is AppointmentSessionDashCell && newItem is AppointmentSessionDashCell) {
                return oldItem.bookingId == newItem.bookingId
                        && oldItem.timerValue == newItem.timerValue
                        && oldItem.status == newItem.status
            }

            // Every other cell type falls back to equals.
            return oldItem == newItem
        }
    }

    /**
     * These callbacks are raised from the programs delegate for a single program, free workouts or
     * a purchase.
     */
    interface OnIntroProgramsListener {
        fun onProgramSelected(item: IntroProgramsItemCell)
        fun onExploreFreeWorkouts(item: IntroProgramsCell)
        fun onPurchaseNowClicked(item: IntroProgramsCell)
    }

    /**
     * Neither callback takes arguments, so the host must already know which trainer it is acting
     * for.
     */
    interface OnIntroConnectListener {
        fun onMessageClicked()
        fun onBookVideoCallClicked()
    }

    interface OnIntroVideoListener {
        fun onVideoClicked(item: IntroVideoCell)
        fun onReadMoreClicked(item: IntroVideoCell)
    }

    /**
     * Receives the header cell whose button was tapped, so its buttonLink can be read.
     */
    interface OnIntroBannerListener {
        fun onBannerButtonClicked(item: IntroHeaderCell)
    }

}
