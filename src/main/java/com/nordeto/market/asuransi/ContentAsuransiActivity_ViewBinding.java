/*
 * Fills the web view, title text and toolbar fields of the content screen from its layout and
 * clears them again on unbind. It follows the same once-only release rule as the other bindings
 * here.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ContentAsuransiActivity_ViewBinding implements Unbinder {
  private ContentAsuransiActivity target;

  @UiThread
  public ContentAsuransiActivity_ViewBinding(ContentAsuransiActivity target) {
    // Searches the whole window, so the activity must have set its content view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentAsuransiActivity_ViewBinding(ContentAsuransiActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming mContent if the id is missing or the view is not a
    // WebView.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentAsuransiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes any second unbind fail at the check above.
    this.target = null;

    target.mContent = null;
    target.mTitle = null;
    target.toolbar = null;
  }
}
