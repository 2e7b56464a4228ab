/*
 * Binds each of the 26 view fields of a ChatFriendInfoView to a view found by id inside source,
 * and later releases them. The constructor stores target and then runs one typed or untyped lookup
 * per field in order. A missing id or a view of the wrong class throws, which stops the
 * constructor with the earlier fields already assigned and the rest untouched. unbind clears the
 * stored target and sets all 26 fields back to null, and it can succeed only once.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatFriendInfoView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats null as already unbound.
   */
  private ChatFriendInfoView target;

  @UiThread
  public ChatFriendInfoView_ViewBinding(ChatFriendInfoView target, View source) {
    this.target = target;

    // The quoted description in each call appears in the exception message when the lookup fails,
    // naming the field whose view could not be found or cast.
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    // The portrait must be a CircleImageView from the de.hdodenhof library, or a subclass of it,
    // for the cast to succeed.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDyuu = Utils.findRequiredViewAsType(source, R.id.tv_dyuu, "field 'tvDyuu'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvXingzuo = Utils.findRequiredViewAsType(source, R.id.tv_xingzuo, "field 'tvXingzuo'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tvSkill'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.ivSeeding = Utils.findRequiredViewAsType(source, R.id.iv_seeding, "field 'ivSeeding'", ImageView.class);
    target.tvSeedingTitle = Utils.findRequiredViewAsType(source, R.id.tv_seeding_title, "field 'tvSeedingTitle'", TextView.class);
    target.tvSeedingContent = Utils.findRequiredViewAsType(source, R.id.tv_seeding_content, "field 'tvSeedingContent'", TextView.class);
    target.layoutAssist = Utils.findRequiredViewAsType(source, R.id.layout_assist, "field 'layoutAssist'", LinearLayout.class);
    target.btVoiceVideoCall = Utils.findRequiredViewAsType(source, R.id.bt_voice_video_call, "field 'btVoiceVideoCall'", Button.class);
    target.btSendMessage = Utils.findRequiredViewAsType(source, R.id.bt_send_message, "field 'btSendMessage'", Button.class);
    target.bottomButtonContainer = Utils.findRequiredViewAsType(source, R.id.bottom_button_container, "field 'bottomButtonContainer'", LinearLayout.class);
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.headImageContainer = Utils.findRequiredViewAsType(source, R.id.head_image_container, "field 'headImageContainer'", LinearLayout.class);
    // rvCommonFriends is looked up with the tv_common_friends id, and the view under that id must
    // be a RecyclerView.
    target.rvCommonFriends = Utils.findRequiredViewAsType(source, R.id.tv_common_friends, "field 'rvCommonFriends'", RecyclerView.class);
    target.rvTransitContact = Utils.findRequiredViewAsType(source, R.id.rv_transit_contact, "field 'rvTransitContact'", RecyclerView.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_logout, "field 'btLogout'", Button.class);
    // Despite the bt prefix, these fields are cast to LinearLayout, ImageView and TextView rather
    // than Button, so the layout must use exactly those classes at these ids.
    target.btMoment = Utils.findRequiredViewAsType(source, R.id.bt_moment, "field 'btMoment'", LinearLayout.class);
    target.btShakeHands = Utils.findRequiredViewAsType(source, R.id.bt_shake_hands, "field 'btShakeHands'", ImageView.class);
    target.btLift = Utils.findRequiredViewAsType(source, R.id.bt_lift, "field 'btLift'", TextView.class);
    target.btLoadMore = Utils.findRequiredViewAsType(source, R.id.bt_load_more, "field 'btLoadMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFriendInfoView target = this.target;
    // Calling unbind a second time throws here instead of doing nothing, which surfaces duplicated
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind hit the guard above.
    this.target = null;

    // Nulling every field releases the view tree held by the ChatFriendInfoView, so the views can
    // be collected while the object lives on; any code that reads these fields after unbind gets
    // null.
    target.tvTitleRight = null;
    target.toolbar = null;
    target.ivPortrait = null;
    target.tvNickname = null;
    target.tvDyuu = null;
    target.tvSex = null;
    target.tvXingzuo = null;
    target.tvCity = null;
    target.tvSkill = null;
    target.tvSignature = null;
    target.ivSeeding = null;
    target.tvSeedingTitle = null;
    target.tvSeedingContent = null;
    target.layoutAssist = null;
    target.btVoiceVideoCall = null;
    target.btSendMessage = null;
    target.bottomButtonContainer = null;
    target.tvCustomTitle = null;
    target.headImageContainer = null;
    target.rvCommonFriends = null;
    target.rvTransitContact = null;
    target.btLogout = null;
    target.btMoment = null;
    target.btShakeHands = null;
    target.btLift = null;
    target.btLoadMore = null;
  }
}
