/*
 * Shows one image per promo row, loading each through Glide from the adapter's base URL joined
 * with the row's image name. The list is read by reference, so the owner adds rows and then calls
 * notifyDataSetChanged. setBaseUrl swaps the prefix and rebinds all rows.
 */
package com.nordeto.market.promo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.nordeto.market.R
import com.nordeto.market.common.helper.AspectImageView

class PromoHomeAdapter(private val promos: List<Promo.ListPromo>?, private val context: Context?, private var baseUrl: String?) : RecyclerView.Adapter<PromoHomeAdapter.PromoHomeViewHolder>() {

    override fun getItemCount(): Int {
        // The list must be non-null, or this count throws.
        return promos!!.size
    }

    override fun onBindViewHolder(holder: PromoHomeViewHolder, position: Int) {
        val promo = promos!![position]

        // baseUrl must be non-null here; the promo screen starts it as an empty string.
        holder.bind(promo, context!!, baseUrl!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoHomeViewHolder {
        // create a new view
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_promo_home, parent, false)
        return PromoHomeViewHolder(v)
    }

    fun setBaseUrl(url: String) {
        this.baseUrl = url
        // Rebinding every row makes the visible images reload with the new prefix.
        notifyDataSetChanged()
    }

    class PromoHomeViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        private var mImage: AspectImageView? = null

        init {
            mImage = item.findViewById(R.id.image) as AspectImageView?
        }

        fun bind(promo: Promo.ListPromo, context: Context, baseurl: String) {
            if (mImage != null) {
                // The URL is plain concatenation: base "a/" and image "b.png" give "a/b.png", and
                // a null image appends the text "null".
                Glide.with(context)
                        .load(baseurl + promo.image)
                        .into(mImage as ImageView)
            }

        }

    }
}
