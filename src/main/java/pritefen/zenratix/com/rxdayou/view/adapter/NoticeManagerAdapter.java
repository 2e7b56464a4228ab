/*
 * Binds friend-request notices into item_friend_notice rows: the requester's portrait, nickname
 * and message, where the request came from, and an action button whose text and state depend on
 * who sent it and on its recorded operation. convert maps addWay to a "come from" label, then
 * calls parseMyOeration for requests sent by the current user and parseOthersOperation for the
 * rest; both finish in setClickable, which styles the button. Taps on the row and the button are
 * only registered here for the adapter's child-click listener.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.User;

public class NoticeManagerAdapter extends BaseQuickAdapter<FriendNotice, QuickViewHolder> {

	public NoticeManagerAdapter() {
		super(R.layout.item_friend_notice);
	}

	@Override
	protected void convert(QuickViewHolder helper, FriendNotice item) {
		// Read on every bind, so the sender comparison below uses whoever is the current user at
		// that moment.
		User currentUser = PritefenApplication.getInstance().getCurrentUser();
		Context context = helper.itemView.getContext();
		//处理老数据兼容问题
		if (item.getAddWay() == null) {
			item.setAddWay("");
		}
		String comeFrom;
		// Any unlisted value, including the empty string, falls to the default branch and shows
		// the same label as "tree".
		switch (item.getAddWay()) {
			case "phone":
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.search_by_phone);
				break;
			case "email":
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.search_by_email);
				break;
			case "dyuu":
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.search_by_dyuu);
				break;
			case "contact":
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.phone_contacts);
				break;
			case "tree":
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.pritefen_tree);
				break;
			case "uptomi":
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.up_to_mi);
				break;
			default:
				comeFrom = context.getString(R.string.come_from) + context.getString(R.string.pritefen_tree);
				break;
		}

		//操作文字的处理
		TextView tvAgreeButton = helper.getView(R.id.bt_agree);
		// A request the current user sent shows its status and hides the "come from" line, which
		// only describes incoming requests.
		if (item.getSender() == currentUser.getDyuu()) {
			// The operation goes through a String switch, so it must be non-null.
			parseMyOeration(tvAgreeButton, item.getOperation());
			helper.getView(R.id.tv_come_from).setVisibility(View.GONE);
		} else {
			parseOthersOperation(tvAgreeButton, item.getOperation());
			helper.getView(R.id.tv_come_from).setVisibility(View.VISIBLE);
		}
		helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
				.setText(R.id.tv_nickname, item.getNickname())
				.setText(R.id.tv_extra_info, TextUtils.isEmpty(item.getExtraInfo()) ?
						context.getString(R.string.not_tell_you_who_i_am) : item.getExtraInfo())
				.setText(R.id.tv_come_from, comeFrom)
				.addOnClickListener(R.id.layout_parent)
				.addOnClickListener(R.id.bt_agree);
	}

	/**
	 * 解析别人的操作
	 *
	 * @param tvAgreeButton
	 * @param addWay
	 */
	private void parseOthersOperation(TextView tvAgreeButton, String addWay) {
		switch (addWay) {
			case "agree":
				tvAgreeButton.setText(R.string.has_agreed);
				setClickable(tvAgreeButton, false);
				break;
			case "ignore":
				tvAgreeButton.setText(R.string.has_ignored);
				setClickable(tvAgreeButton, false);
				break;
			case "refuse":
				tvAgreeButton.setText(R.string.has_refused);
				setClickable(tvAgreeButton, false);
				break;
			case "none":
				tvAgreeButton.setText(R.string.agree);
				setClickable(tvAgreeButton, true);
				break;
			default:
				tvAgreeButton.setText(R.string.agree);
				setClickable(tvAgreeButton, true);
				break;
		}
	}

	/**
	 * 解析用户自己的操作，
	 *
	 * @param tvAgreeButton
	 * @param addWay
	 */
	private void parseMyOeration(TextView tvAgreeButton, String addWay) {
		switch (addWay) {
			case "agree":
				tvAgreeButton.setText(R.string.friend_has_agreed);
				setClickable(tvAgreeButton, false);
				break;
			case "refuse":
				tvAgreeButton.setText(R.string.friend_has_refused);
				setClickable(tvAgreeButton, false);
				break;
			case "ignore":
			case "none":
				tvAgreeButton.setText(R.string.waiting_for_operation);
				setClickable(tvAgreeButton, false);
				break;
			default:
				tvAgreeButton.setText(R.string.waiting_for_operation);
				setClickable(tvAgreeButton, false);
				break;
		}
	}

	/**
	 * 设置按钮是否可点击及其样式
	 *
	 * @param tv
	 * @param enable
	 */
	private void setClickable(TextView tv, boolean enable) {
		// Both branches set enabled and clickable together, so a disabled button shows the
		// transparent, text_middle style and also ignores taps.
		if (enable) {
			tv.setEnabled(enable);
			tv.setClickable(enable);
			tv.setBackgroundResource(R.drawable.bg_purple_rectange);
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setEnabled(enable);
			tv.setClickable(enable);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.text_middle));
		}
	}
}
