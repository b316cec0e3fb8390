/*
 * Pairs a Question with its optional answer and option list so that both can pass through a
 * Parcel. writeToParcel writes the question, then a presence flag and the answer, then a presence
 * flag, a count and each option. The Parcel constructor reads them in exactly that order and hands
 * nested items to the AnswerCell and OptionCell creators.
 */
package com.seltafen.fitness.modules.profile.onboarding

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.Question

data class QuestionCell(
    val question: Question,
    var answer: AnswerCell?,
    var options: List<OptionCell>? = null
) : Cell, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Question>(QuestionCell::class.java.classLoader)!!,
        parcel.readInt().run {
            if(this == 0) null
            else AnswerCell.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().run {
            if(this == 0) null
            else {
                // Reads the count first, then that many OptionCells. For example, flag 1 and count
                // 2 read two options, while an empty list still writes flag 1 and count 0.
                parcel.readInt().run {
                    val size = this
                    ArrayList<OptionCell>(size).also {
                        for (i in 0 until size) {
                            it += OptionCell.CREATOR.createFromParcel(parcel)
                        }
                    }
                }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(question, flags)
        // Presence flag is written before the nested content
        parcel.writeInt(if (answer == null) 0 else 1)
        // The answer is written inline rather than through writeParcelable, which matches the
        // direct CREATOR call used when reading.
        answer?.writeToParcel(parcel, flags)
        parcel.writeInt(if (options == null) 0 else 1)
        options?.run {
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionCell> {
        override fun createFromParcel(parcel: Parcel): QuestionCell {
            return QuestionCell(parcel)
        }

        override fun newArray(size: Int): Array<QuestionCell?> {
            return arrayOfNulls(size)
        }
    }


}
