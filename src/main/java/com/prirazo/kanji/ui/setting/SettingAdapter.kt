/*
 * Shows a mixed list of setting rows, with one layout and holder class for each SettingItem
 * subtype. getItemViewType and onCreateViewHolder share ViewType.value, so each created holder
 * matches its item's subtype. onBindViewHolder checks both the holder and the item type, and it
 * returns without binding if they disagree. Toggle rows write their new checked state back into
 * items and report the updated item, choices and link rows report their item as it is, and section
 * title and info rows have no click handling. The activity replaces items as a whole and then
 * calls notifyDataSetChanged.
 */
package com.prirazo.kanji.ui.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.prirazo.kanji.R
import settings.SettingItem
import ui.binding.SettingItemChoicesBinding
import ui.binding.SettingItemInfoBinding
import ui.binding.SettingItemLinkBinding
import ui.binding.SettingItemSectionTitleBinding
import ui.binding.SettingItemToggleBinding

class SettingAdapter(
    private val context: Context,
    private val onItemClick: (SettingItem) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable so that a toggle row can replace its own entry in place.
     */
    var items: MutableList<SettingItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so every SettingItem subtype must be listed here; a new
        // subtype also needs a ViewType, a holder and bind code.
        return when (items[position]) {
            is SettingItem.SectionTitle -> ViewType.SECTION_TITLE
            is SettingItem.Link -> ViewType.LINK
            is SettingItem.Toggle -> ViewType.TOGGLE
            is SettingItem.Choices -> ViewType.CHOICES
            is SettingItem.Info -> ViewType.INFO
        }.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is SectionTitleViewHolder -> {
                // Returns without binding if the item at this position is not the matching
                // subtype.
                if (item !is SettingItem.SectionTitle) return
                holder.binding.title.text = context.getString(item.textResId)
                // A recycled holder may still carry the top margin of a later row.
                holder.binding.title.updateLayoutParams<LinearLayout.LayoutParams> { topMargin = 0 }
                // Only the first row keeps a zero top margin; for example, a title at position 3
                // gets setting_section_title_margin_top, while one at position 0 stays flush with
                // the top.
                if (position != 0) {
                    val lp = holder.binding.title.layoutParams as LinearLayout.LayoutParams
                    lp.topMargin = context.resources.getDimensionPixelSize(
                        R.dimen.setting_section_title_margin_top
                    )
                    holder.binding.title.layoutParams = lp
                }
            }

            is ToggleViewHolder -> {
                if (item !is SettingItem.Toggle) return
                holder.binding.icon.setImageResource(item.iconResId)
                holder.binding.title.text = context.getString(item.titleResId)
                holder.binding.body.text = context.getString(item.descriptionResId)
                holder.binding.toggle.apply {
                    // Clearing the listener first keeps the isChecked assignment below from firing
                    // the listener of the item this holder showed before.
                    setOnCheckedChangeListener(null)
                    isChecked = item.isChecked
                    setOnCheckedChangeListener { _, isChecked ->
                        items[position] = item.copy(item.iconResId, item.titleResId, item.descriptionResId, isChecked)
                        onItemClick(items[position])
                    }
                }
                holder.itemView.setOnClickListener {
                    // A tap anywhere on the row flips the switch, which then goes through the
                    // checked-change listener above, so both paths report in the same way.
                    holder.binding.toggle.isChecked = !holder.binding.toggle.isChecked
                }
            }

            is ChoicesViewHolder -> {
                if (item !is SettingItem.Choices) return
                holder.binding.icon.setImageResource(item.iconResId)
                holder.binding.title.text = context.getString(item.titleResId)
                holder.binding.body.text = context.getString(item.descriptionResId)
                // The item is reported unchanged; the view model reacts to it, for example with
                // the countdown event that opens the choice dialog.
                holder.itemView.setOnClickListener {
                    onItemClick(item)
                }
            }

            is LinkViewHolder -> {
                if (item !is SettingItem.Link) return
                holder.binding.icon.setImageResource(item.iconResId)
                holder.binding.title.text = context.getString(item.textResId)
                holder.itemView.setOnClickListener {
                    onItemClick(item)
                }
            }

            is InfoViewHolder -> {
                if (item !is SettingItem.Info) return
                holder.binding.icon.setImageResource(item.iconResId)
                holder.binding.title.text = context.getString(item.textResId)
                // Unlike the other text fields, body is already a string and is set directly, not
                // looked up as a resource.
                holder.binding.body.text = item.body
            }

            else -> return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any value that does not match the first four view types, INFO (4) included, falls
        // through to the else branch and creates an info holder.
        return when (viewType) {
            ViewType.SECTION_TITLE.value -> SectionTitleViewHolder(
                binding = SettingItemSectionTitleBinding.inflate(inflater, parent, false)
            )

            ViewType.TOGGLE.value -> ToggleViewHolder(
                binding = SettingItemToggleBinding.inflate(inflater, parent, false)
            )

            ViewType.CHOICES.value -> ChoicesViewHolder(
                binding = SettingItemChoicesBinding.inflate(inflater, parent, false)
            )

            ViewType.LINK.value -> LinkViewHolder(
                binding = SettingItemLinkBinding.inflate(inflater, parent, false)
            )

            else -> InfoViewHolder(
                binding = SettingItemInfoBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * The values are the integers RecyclerView uses as view types, so they must stay distinct;
     * getItemViewType returns them and onCreateViewHolder matches on them.
     */
    enum class ViewType(val value: Int) {
        SECTION_TITLE(0),
        TOGGLE(1),
        CHOICES(2),
        LINK(3),
        INFO(4)
    }

    class SectionTitleViewHolder(val binding: SettingItemSectionTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    class ToggleViewHolder(val binding: SettingItemToggleBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    class ChoicesViewHolder(val binding: SettingItemChoicesBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    class LinkViewHolder(val binding: SettingItemLinkBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    class InfoViewHolder(val binding: SettingItemInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {}
}
