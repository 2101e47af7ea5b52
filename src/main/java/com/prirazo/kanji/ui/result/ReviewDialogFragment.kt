/*
 * Builds an AlertDialog with positive and negative buttons. Their taps and the dialog's dismissal
 * are forwarded to the host activity through Listener, which is looked up once in onAttach.
 */
package com.prirazo.kanji.ui.result

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prirazo.kanji.R

/**
 * Asks for a store review. The host activity must implement Listener; it gets the button taps and
 * every dismissal.
 */
class ReviewDialogFragment : DialogFragment() {

    private var listener: Listener? = null

    interface Listener {
        fun onDialogPositive()
        fun onDialogNegative()
        fun onDialogDismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws when the host does not implement Listener, so the failure shows up at
        // attach time rather than at a tap.
        listener = context as Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.review_dialog_title)
            .setMessage(R.string.review_dialog_message)
            .setPositiveButton(R.string.review_dialog_positive_button) { _, _ -> listener?.onDialogPositive() }
            .setNegativeButton(R.string.review_dialog_negative_button) { _, _ -> listener?.onDialogNegative() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A button tap also dismisses the dialog, so onDialogDismiss follows onDialogPositive or
        // onDialogNegative. Other ways of closing the dialog lead to onDialogDismiss alone.
        listener?.onDialogDismiss()
    }

    companion object {

        fun newInstance(): ReviewDialogFragment {
            return ReviewDialogFragment()
        }

    }

}
