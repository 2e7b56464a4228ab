/*
 * Fills each popmenu_list_liem row of a swipe-menu adapter with a PopMenuItem's name and drawable,
 * and registers taps on the text view for the adapter's child-click listener, so taps elsewhere in
 * the row are not reported.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.PopMenuItem;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;

import java.util.List;

public class PopupListAdapter extends BaseQuickSwipeMenuAdapter<PopMenuItem, BaseViewHolder> {

	public PopupListAdapter(@Nullable List<PopMenuItem> data) {
		// The list is passed straight to the base adapter and may be null.
		super(R.layout.popmenu_list_liem,data);
	}

	@Override
	protected void convert(BaseViewHolder helper, PopMenuItem item) {
		helper.setText(R.id.text,item.getItemName());
		helper.setImageDrawable(R.id.imageView,item.getItemDrawable());
		helper.addOnClickListener(R.id.text);
	}
}
