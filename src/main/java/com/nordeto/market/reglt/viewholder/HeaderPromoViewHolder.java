/*
 * Group header holder for an expandable promo list; it adds nothing to GroupViewHolder.
 */
package com.nordeto.market.reglt.viewholder;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class HeaderPromoViewHolder  extends GroupViewHolder {

    public HeaderPromoViewHolder(View itemView) {
        super(itemView);
    }
}
