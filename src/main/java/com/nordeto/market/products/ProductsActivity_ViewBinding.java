/*
 * Binds ProductsActivity's six annotated view fields by resource id and releases them again. The
 * constructor finds the slider, navigation view, drawer layout, product list, slide card and
 * nested scroll view under a root view and assigns them to the activity. Unbind nulls those fields
 * and forgets the activity, and a second call throws.
 */
package com.nordeto.market.products;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;
import com.nordeto.market.R;

public class ProductsActivity_ViewBinding implements Unbinder {
  private ProductsActivity target;

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target) {
    // Without an explicit root, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the given type; the quoted text
    // names the field in that error.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSlider'", SliderLayout.class);
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.shitstuff, "field 'mNavigation'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drower, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.products_list, "field 'mList'", RecyclerView.class);
    target.mConSlide = Utils.findRequiredViewAsType(source, R.id.con_slide, "field 'mConSlide'", CardView.class);
    target.mNested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'mNested'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsActivity target = this.target;
    // Guards against double release, since target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlider = null;
    target.mNavigation = null;
    target.mDrawerLayout = null;
    target.mList = null;
    target.mConSlide = null;
    target.mNested = null;
  }
}
