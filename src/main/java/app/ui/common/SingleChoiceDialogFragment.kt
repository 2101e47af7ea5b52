/*
 * Shows a single-choice dialog built from a PickerData that newInstance parcels into the fragment
 * arguments. onCreateDialog inflates the layout, sets the title and adds one radio button per
 * option, using the option's index as the button id. The first change of checked button reports
 * the chosen option to the host, when the host implements OptionSelectedListener, and then
 * dismisses the dialog. The cancel button only dismisses it.
 */
package app.ui.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.prirazo.kanji.R
import picker.PickerData

class SingleChoiceDialogFragment : DialogFragment() {

    /**
     * Stays null unless the attaching context implements the interface; in that case choices still
     * dismiss the dialog but notify no one.
     */
    private var listener: OptionSelectedListener? = null

    interface OptionSelectedListener {
        fun onOptionSelected(data: PickerData, option: PickerData.ChoiceOption)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.single_choice_dialog, null)

        val context = context
        if (context != null) {
            val data = arguments?.getParcelable<PickerData>(ARG_DATA)
            if (data != null) {
                view.findViewById<Button>(R.id.cancelButton).setOnClickListener {
                    onCancelClicked(it)
                }

                val title = view.findViewById<TextView>(R.id.title)
                title.text = context.getString(data.titleResId)

                // Dynamically create the options
                val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)

                data.options.forEachIndexed { index, option ->
                    val radioButton = RadioButton(context).apply {
                        val fragmentResources = this@SingleChoiceDialogFragment.resources
                        val padding = fragmentResources.getDimensionPixelSize(R.dimen.single_choice_dialog_item_title_margin_start)
                        val paddingY = fragmentResources.getDimensionPixelSize(R.dimen.single_choice_dialog_item_padding_vertical)
                        val paddingRight = fragmentResources.getDimensionPixelSize(R.dimen.single_choice_dialog_item_padding_horizontal)

                        // The index doubles as the view id, so onChoiceChanged can map checkedId
                        // straight back to an option; the third option gets id 2.
                        id = index
                        text = context.getString(option.labelRes)
                        setTextColor(ContextCompat.getColor(context, R.color.single_choice_dialog_item_title))
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, fragmentResources.getDimension(R.dimen.single_choice_dialog_item_text_size))
                        setPadding(padding, paddingY, paddingRight, paddingY)
                    }

                    radioGroup.addView(radioButton)
                }

                // The initial check happens before the listener is attached, so the starting
                // selection does not count as a choice; checkedId is expected to be one of the
                // option indexes.
                radioGroup.check(data.checkedId)
                radioGroup.setOnCheckedChangeListener { group, checkedId ->
                    onChoiceChanged(data, group, checkedId)
                }
            }
        }

        // Without a context or data, the bare layout is shown with no title and no options.
        return builder
            .setView(view)
            .setCancelable(true)
            .create()
            .apply {
                show()
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OptionSelectedListener) {
            listener = context
        }
    }

    private fun onCancelClicked(view: View) {
        dialog?.dismiss()
    }

    private fun onChoiceChanged(data: PickerData, group: RadioGroup, checkedId: Int) {
        // checkedId is an index into options; for example, 1 selects the second option.
        listener?.onOptionSelected(data, data.options[checkedId])
        this.dismiss()
    }

    companion object {

        private const val ARG_DATA = "data"

        /**
         * Use this rather than the constructor, because onCreateDialog reads the PickerData from
         * arguments under ARG_DATA.
         */
        fun newInstance(data: PickerData): SingleChoiceDialogFragment {
            return SingleChoiceDialogFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(ARG_DATA, data)
                this.arguments = bundle
            }
        }

    }

}
