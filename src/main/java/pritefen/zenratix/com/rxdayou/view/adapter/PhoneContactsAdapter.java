/*
 * Binds each phone contact into an item_contacts_simple row, showing the linked user's portrait,
 * or the default logo when loading it fails, next to the contact name.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.PhoneContactsUI;

public class PhoneContactsAdapter extends BaseQuickAdapter<PhoneContactsUI, QuickViewHolder> {

	public PhoneContactsAdapter() {
		super(R.layout.item_contacts_simple);
	}

	@Override
	protected void convert(QuickViewHolder helper, PhoneContactsUI item) {
		// item.getUser() must be non-null, and the click target is registered by the row root's
		// own id.
		helper.setImageUrl(R.id.iv_portrait, item.getUser().getHeadImage(), R.mipmap.ic_logo_blue)
				.setText(R.id.tv_contacts_name, item.getContactsName())
				.addOnClickListener(helper.itemView.getId());
	}
}
