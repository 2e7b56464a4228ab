/*
 * Connects ContactsManagerView's annotated fields to views found in a source view hierarchy, then
 * clears them again later. The constructor looks up each id and stores the typed view in the
 * target's field. unbind nulls every field and drops the target reference, so each binding can be
 * unbound only once.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.QQBezierView;

public class ContactsManagerView_ViewBinding implements Unbinder {
  private ContactsManagerView target;

  @UiThread
  public ContactsManagerView_ViewBinding(ContactsManagerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not of the
    // given class. The quoted text names the field in that error.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", LinearLayout.class);
    target.rbMiyou = Utils.findRequiredViewAsType(source, R.id.rb_miyou, "field 'rbMiyou'", RadioButton.class);
    target.rbPritefen = Utils.findRequiredViewAsType(source, R.id.rb_pritefen, "field 'rbPritefen'", RadioButton.class);
    // The untyped lookup matches the field's plain View type, so any view class is accepted for
    // this id.
    target.rbQun = Utils.findRequiredView(source, R.id.rb_qun, "field 'rbQun'");
    target.rbContactsBook = Utils.findRequiredViewAsType(source, R.id.rb_contacts_book, "field 'rbContactsBook'", RadioButton.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.qqPoint = Utils.findRequiredViewAsType(source, R.id.qq_point, "field 'qqPoint'", QQBezierView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsManagerView target = this.target;
    // A second unbind finds the target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding holds no reference to the view object once unbind
    // runs.
    this.target = null;

    target.searchView = null;
    target.rbMiyou = null;
    target.rbPritefen = null;
    target.rbQun = null;
    target.rbContactsBook = null;
    target.navigationBar = null;
    target.viewPager = null;
    target.qqPoint = null;
  }
}
