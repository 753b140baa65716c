/*
 * Binds the five required views of ProductPromoActivity to its fields and clears them on unbind.
 * The one-argument constructor searches the window's decor view. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails if the id is missing or the view has another type.
 * After unbind the activity no longer refers to any of these views.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.NonScrollExpandableListView;

public class ProductPromoActivity_ViewBinding implements Unbinder {
    private ProductPromoActivity target;

    @UiThread
    public ProductPromoActivity_ViewBinding(ProductPromoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductPromoActivity_ViewBinding(ProductPromoActivity target, View source) {
        this.target = target;

        // The list is looked up as NonScrollExpandableListView, matching the field's declared
        // type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", NonScrollExpandableListView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", Button.class);
        target.mKomisi = Utils.findRequiredViewAsType(source, R.id.totalkomisi, "field 'mKomisi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductPromoActivity target = this.target;
        // The binder unbinds only once: target is cleared before the fields, so a second call
        // throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mTotal = null;
        target.toolbar = null;
        target.mSubmit = null;
        target.mKomisi = null;
    }
}
