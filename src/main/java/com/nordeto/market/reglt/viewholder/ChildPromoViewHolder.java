/*
 * Child row holder for an expandable promo list; it adds nothing to ChildViewHolder.
 */
package com.nordeto.market.reglt.viewholder;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ChildPromoViewHolder extends ChildViewHolder {

    public ChildPromoViewHolder(View itemView) {
        super(itemView);
    }
}
