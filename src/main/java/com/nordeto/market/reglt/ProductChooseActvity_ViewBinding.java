/*
 * Binds the three required views of ProductChooseActvity to its fields and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; a missing view or a wrong
 * type fails through Utils.findRequiredViewAsType.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ProductChooseActvity_ViewBinding implements Unbinder {
    private ProductChooseActvity target;

    @UiThread
    public ProductChooseActvity_ViewBinding(ProductChooseActvity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductChooseActvity_ViewBinding(ProductChooseActvity target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mPilihAlamat = Utils.findRequiredViewAsType(source,
                R.id.pilihalamat, "field 'mPilihAlamat'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductChooseActvity target = this.target;
        // Each binder unbinds once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.toolbar = null;
        // Nulls the fields so the activity no longer holds the views after unbinding.
        target.mPilihAlamat=null;
    }
}
