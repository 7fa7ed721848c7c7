/*
 * Shows poem cards in a RecyclerView: setData swaps in a whole list and redraws every row,
 * onCreateViewHolder inflates item_poem_swipe and caches its title and author views, and
 * onBindViewHolder fills them from the poem at that position. Tapping a card passes that row's
 * Poem to the callback given at construction.
 */
package com.app.curriculum.poemdetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.hkjkg.looof.VerticalTextView
import com.hzdx.curriculum.xywxbs.R

/**
 * 左右滑动的诗词卡片，标题竖排
 */
class PoemSwipeAdapter(private val onItemClick: (Poem) -> Unit) : RecyclerView.Adapter<PoemSwipeAdapter.CardHolder>() {

    private var poems: List<Poem> = emptyList()

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: VerticalTextView = view.findViewById(R.id.tv_swipe_title)
        val author: TextView = view.findViewById(R.id.tv_swipe_author)
    }

    /**
     * The caller's list is stored as given, not copied; an empty list shows no cards.
     */
    fun setData(list: List<Poem>) {
        poems = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poem_swipe, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val poem = poems[position]
        holder.title.text = poem.title
        // The dynasty goes in brackets before the author, e.g. dynasty "Tang" and author "Li Bai"
        // give "[Tang]Li Bai".
        holder.author.text = "[${poem.dynasty}]${poem.author}"
        holder.itemView.setOnClickListener { onItemClick(poem) }
    }

    override fun getItemCount(): Int = poems.size
}
