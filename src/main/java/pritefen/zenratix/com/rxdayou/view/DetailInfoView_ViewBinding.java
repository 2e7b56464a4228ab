/*
 * Connects DetailInfoView's @BindView fields to the views in an inflated layout and later releases
 * them. The constructor looks up each id in the given source view and assigns the match to the
 * target field; unbind sets every one of those fields back to null. Each bound field in
 * DetailInfoView has exactly one assignment here and one null-out in unbind, so the two lists must
 * change together.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class DetailInfoView_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the view object; it is null once unbinding has happened, which
   * marks the binding as used up.
   */
  private DetailInfoView target;

  /**
   * Must run on the UI thread with a source view that already contains every listed id.
   */
  @UiThread
  public DetailInfoView_ViewBinding(DetailInfoView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type stops binding with an
    // exception whose message uses the quoted field description, so a layout change shows up here
    // rather than as a later null.
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.btNickname = Utils.findRequiredViewAsType(source, R.id.bt_nickname, "field 'btNickname'", FrameLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.btSex = Utils.findRequiredViewAsType(source, R.id.bt_sex, "field 'btSex'", FrameLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.btBirthday = Utils.findRequiredViewAsType(source, R.id.bt_birthday, "field 'btBirthday'", FrameLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.btAge = Utils.findRequiredViewAsType(source, R.id.bt_age, "field 'btAge'", FrameLayout.class);
    target.tvXingzuo = Utils.findRequiredViewAsType(source, R.id.tv_xingzuo, "field 'tvXingzuo'", TextView.class);
    target.btXingzuo = Utils.findRequiredViewAsType(source, R.id.bt_xingzuo, "field 'btXingzuo'", FrameLayout.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.btJob = Utils.findRequiredViewAsType(source, R.id.bt_job, "field 'btJob'", FrameLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.btCompany = Utils.findRequiredViewAsType(source, R.id.bt_company, "field 'btCompany'", FrameLayout.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.btSchool = Utils.findRequiredViewAsType(source, R.id.bt_school, "field 'btSchool'", FrameLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.btCity = Utils.findRequiredViewAsType(source, R.id.bt_city, "field 'btCity'", FrameLayout.class);
    target.tvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tvHometown'", TextView.class);
    target.btHometown = Utils.findRequiredViewAsType(source, R.id.bt_hometown, "field 'btHometown'", FrameLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.btEmail = Utils.findRequiredViewAsType(source, R.id.bt_email, "field 'btEmail'", FrameLayout.class);
    target.btSeeding = Utils.findRequiredViewAsType(source, R.id.bt_seeding, "field 'btSeeding'", FrameLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.btSignature = Utils.findRequiredViewAsType(source, R.id.bt_signature, "field 'btSignature'", FrameLayout.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    target.btHobby = Utils.findRequiredViewAsType(source, R.id.bt_hobby, "field 'btHobby'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call it, since it is the step that nulls the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailInfoView target = this.target;
    // A second call fails fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the state is already "unbound" while the rest of
    // the method runs.
    this.target = null;

    // After this point every bound field is null, so any DetailInfoView method that touches a
    // view, such as setInfo or showDatePicker, must not run.
    target.tvCustomTitle = null;
    target.tvTitleRight = null;
    target.toolbar = null;
    target.tvNickname = null;
    target.btNickname = null;
    target.tvSex = null;
    target.btSex = null;
    target.tvBirthday = null;
    target.btBirthday = null;
    target.tvAge = null;
    target.btAge = null;
    target.tvXingzuo = null;
    target.btXingzuo = null;
    target.tvJob = null;
    target.btJob = null;
    target.tvCompany = null;
    target.btCompany = null;
    target.tvSchool = null;
    target.btSchool = null;
    target.tvCity = null;
    target.btCity = null;
    target.tvHometown = null;
    target.btHometown = null;
    target.tvEmail = null;
    target.btEmail = null;
    target.btSeeding = null;
    target.tvSignature = null;
    target.btSignature = null;
    target.tvHobby = null;
    target.btHobby = null;
  }
}
