/*
 * Holds the answer list it was last given and binds each position to a row of the answer_item
 * layout.
 */
package com.prirazo.kanji.ui.result

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirazo.kanji.R
import question.Answer

/**
 * Shows each answer's word, the reading that was entered and whether it was right, and passes a
 * tapped row's answer to onClick. The caller notifies the adapter after setItems.
 */
class AnswerAdapter(
    private val context: Context,
    private val onClick: (Answer) -> Unit,
) :
    RecyclerView.Adapter<AnswerAdapter.ViewHolder>() {

    private var items: List<Answer> = emptyList()

    /**
     * Only the reference is replaced, so the rows read the caller's list directly.
     */
    fun setItems(items: List<Answer>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.answer_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answer = items[position]
        holder.word.text = answer.question.word
        holder.input.text = answer.input
        // The correctness flag picks one of two string resources for the result column.
        holder.result.setText(if (answer.isCorrect) R.string.answer_item_correct else R.string.answer_item_incorrect)
        // A new listener is set on every bind because holders are recycled. It captures the answer
        // at this position, so a tap reports the answer currently shown.
        holder.itemView.setOnClickListener {
            onClick(answer)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val word: TextView = view.findViewById(R.id.answerWord)
        val input: TextView = view.findViewById(R.id.answerInput)
        val result: TextView = view.findViewById(R.id.answerResult)
    }
}
