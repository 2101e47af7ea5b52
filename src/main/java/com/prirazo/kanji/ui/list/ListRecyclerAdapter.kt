/*
 * Shows a list that mixes subcategory rows and a recommended-app row in the same item layout, and
 * routes each tap to the matching callback. setItems replaces the items wholesale, and
 * onBindViewHolder fills the reused holder from the item at the given position.
 */
package com.prirazo.kanji.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirazo.kanji.R
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import list.ListItem

class ListRecyclerAdapter(
    private val context: Context,
    private val onSubcategoryClick: (SubcategoryEntity) -> Unit,
    private val onRecommendedAppClick: () -> Unit
) : RecyclerView.Adapter<ListRecyclerAdapter.ViewHolder>()
{
    private var items: List<ListItem> = emptyList()

    /**
     * The caller notifies the adapter after setting the items.
     */
    fun setItems(items: List<ListItem>)
    {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        when (val item = items[position]) {
            is ListItem.Subcategory -> {
                val subcategory = item.entity
                // Subcategories without a title are named after their category and number.
                holder.title.text = subcategory.title
                    ?: context.getString(R.string.subcategory_title, context.getString(subcategory.category.titleRes), subcategory.number)
                // A subcategory without a best score shows "-"; otherwise the score is formatted
                // with list_best_score.
                holder.score.text = subcategory.bestScore?.let { context.getString(R.string.list_best_score, it) } ?: "-"
                holder.itemView.setOnClickListener { onSubcategoryClick(subcategory) }
            }
            ListItem.RecommendedApp -> {
                holder.title.text = context.getString(R.string.list_recommended_app_title)
                // Holders are reused across positions, so the score text and click listener are
                // reset here. Otherwise a recycled subcategory row would keep its score and its
                // old tap handler.
                holder.score.text = ""
                holder.itemView.setOnClickListener { onRecommendedAppClick() }
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {
        val title: TextView = view.findViewById(R.id.listItemTitle)
        val score: TextView = view.findViewById(R.id.listItemScore)
    }
}
