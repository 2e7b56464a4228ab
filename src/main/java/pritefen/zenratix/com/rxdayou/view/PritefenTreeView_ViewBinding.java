/*
 * Wires PritefenTreeView's annotated fields to views found by id in an inflated layout, then nulls
 * them all again on unbind. The constructor looks up each single field and then builds the three
 * five-element lists apples, flowers and leafs, which refer to the same views as ivApple1–5,
 * ivFlower1–5 and ivYe1–5 because they use the same ids. unbind clears the fields and the stored
 * target, so a second unbind call throws instead of running again.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * Connects PritefenTreeView's fields to the views in the inflated source layout, and clears them
 * again on unbind.
 */
public class PritefenTreeView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as already
   * cleared.
   */
  private PritefenTreeView target;

  @UiThread
  public PritefenTreeView_ViewBinding(PritefenTreeView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, when the id is absent from
    // source or the view is not of the given class. A layout change that drops or retypes any of
    // these ids therefore breaks construction rather than leaving a null field.
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.ivPritefenTree = Utils.findRequiredViewAsType(source, R.id.iv_pritefen_tree, "field 'ivPritefenTree'", ImageView.class);
    target.ivApple1 = Utils.findRequiredViewAsType(source, R.id.iv_apple1, "field 'ivApple1'", ImageView.class);
    target.ivApple2 = Utils.findRequiredViewAsType(source, R.id.iv_apple2, "field 'ivApple2'", ImageView.class);
    target.ivApple3 = Utils.findRequiredViewAsType(source, R.id.iv_apple3, "field 'ivApple3'", ImageView.class);
    target.ivApple4 = Utils.findRequiredViewAsType(source, R.id.iv_apple4, "field 'ivApple4'", ImageView.class);
    target.ivApple5 = Utils.findRequiredViewAsType(source, R.id.iv_apple5, "field 'ivApple5'", ImageView.class);
    target.ivFlower1 = Utils.findRequiredViewAsType(source, R.id.iv_flower1, "field 'ivFlower1'", ImageView.class);
    target.ivFlower2 = Utils.findRequiredViewAsType(source, R.id.iv_flower2, "field 'ivFlower2'", ImageView.class);
    target.ivFlower3 = Utils.findRequiredViewAsType(source, R.id.iv_flower3, "field 'ivFlower3'", ImageView.class);
    target.ivFlower4 = Utils.findRequiredViewAsType(source, R.id.iv_flower4, "field 'ivFlower4'", ImageView.class);
    target.ivFlower5 = Utils.findRequiredViewAsType(source, R.id.iv_flower5, "field 'ivFlower5'", ImageView.class);
    target.ivYe1 = Utils.findRequiredViewAsType(source, R.id.iv_ye1, "field 'ivYe1'", ImageView.class);
    target.ivYe2 = Utils.findRequiredViewAsType(source, R.id.iv_ye2, "field 'ivYe2'", ImageView.class);
    target.ivYe3 = Utils.findRequiredViewAsType(source, R.id.iv_ye3, "field 'ivYe3'", ImageView.class);
    target.ivYe4 = Utils.findRequiredViewAsType(source, R.id.iv_ye4, "field 'ivYe4'", ImageView.class);
    target.ivYe5 = Utils.findRequiredViewAsType(source, R.id.iv_ye5, "field 'ivYe5'", ImageView.class);
    target.btBatchChange = Utils.findRequiredViewAsType(source, R.id.bt_batch_change, "field 'btBatchChange'", Button.class);
    // Each list is built by its own lookups; the description text names the list field, so a
    // failure here points at apples rather than at ivApple1–5.
    target.apples = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_apple1, "field 'apples'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_apple2, "field 'apples'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_apple3, "field 'apples'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_apple4, "field 'apples'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_apple5, "field 'apples'", ImageView.class));
    target.flowers = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_flower1, "field 'flowers'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_flower2, "field 'flowers'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_flower3, "field 'flowers'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_flower4, "field 'flowers'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_flower5, "field 'flowers'", ImageView.class));
    target.leafs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_ye1, "field 'leafs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ye2, "field 'leafs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ye3, "field 'leafs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ye4, "field 'leafs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ye5, "field 'leafs'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The view is copied to a local before the null check; the check makes a repeated unbind fail
    // loudly.
    PritefenTreeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCustomTitle = null;
    target.tvTitleRight = null;
    target.toolbar = null;
    target.ivPritefenTree = null;
    target.ivApple1 = null;
    target.ivApple2 = null;
    target.ivApple3 = null;
    target.ivApple4 = null;
    target.ivApple5 = null;
    target.ivFlower1 = null;
    target.ivFlower2 = null;
    target.ivFlower3 = null;
    target.ivFlower4 = null;
    target.ivFlower5 = null;
    target.ivYe1 = null;
    target.ivYe2 = null;
    target.ivYe3 = null;
    target.ivYe4 = null;
    target.ivYe5 = null;
    target.btBatchChange = null;
    target.apples = null;
    target.flowers = null;
    target.leafs = null;

    // Clearing the stored target last lets the earlier check detect a second call.
    this.target = null;
  }
}
