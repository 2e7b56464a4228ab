/*
 * Shows QunFenzuUi headers that expand to list their Qunzu children, each type with its own
 * layout. updateQunzu and removeQunzu search the headers' child lists for a matching group id and
 * change the first match. They touch the visible rows only when that header is expanded, because
 * collapsed children are not in the shown list. Tapping a header toggles it, and a long press on
 * its parent layout goes to the adapter's child long-click listener.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.entity.QunFenzuUi;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseSmartMultiItemQuickAdapter;

import java.util.List;

/**
 * 群组Adapter
 */

public class QunzusAdapter extends BaseSmartMultiItemQuickAdapter<MultiItemEntity,QuickViewHolder> {


    public QunzusAdapter() {
        super(null);
        addItemType(Constants.TYPE_GROUPS,R.layout.item_group_simple);
        addItemType(Constants.FRIEND_TYPE_FEN_ZU,R.layout.item_fen_zu);
    }

    public void updateQunzu(Qunzu qunzu){
        // A null data list means nothing has been set yet, so there is nothing to update.
        if (mData == null) {
            return;
        }

        for (MultiItemEntity itemEntity : mData) {
            if (itemEntity instanceof QunFenzuUi) {
                QunFenzuUi fenzuUi = (QunFenzuUi) itemEntity;
                List<Qunzu> qunzus = fenzuUi.getSubItems();
                if (qunzus != null && qunzus.size() > 0) {
                    for (int i = 0; i < qunzus.size(); i++) {
                        Qunzu qunzu1 = qunzus.get(i);
                        // Only the first child with a matching group id is changed; the existing
                        // object is kept and gets the new introduce, name, logo and card.
                        if (qunzu1.getGroupId() == qunzu.getGroupId()) {
                            qunzu1.setIntroduce(qunzu.getIntroduce());
                            qunzu1.setName(qunzu.getName());
                            qunzu1.setLogo(qunzu.getLogo());
                            qunzu1.setCard(qunzu.getCard());

                            if (fenzuUi.isExpanded()) {
                                // A collapsed header's children are off screen and show the new
                                // values when next expanded.
                                notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    public void removeQunzu(Qunzu qunzu){
        if (mData == null) {
            return;
        }

        for (int j = 0;j < mData.size();j++) {
            MultiItemEntity itemEntity = mData.get(j);
            if (itemEntity instanceof QunFenzuUi) {
                QunFenzuUi fenzuUi = (QunFenzuUi) itemEntity;
                List<Qunzu> qunzus = fenzuUi.getSubItems();
                if (qunzus != null && qunzus.size() > 0) {
                    for (int i = 0; i < qunzus.size(); i++) {
                        Qunzu qunzu1 = qunzus.get(i);
                        if (qunzu1.getGroupId() == qunzu.getGroupId()) {
                            // The child leaves the header's list even when collapsed, so a later
                            // expand no longer shows it.
                            fenzuUi.removeSubItem(i);

                            // 分组展开时子项紧跟在分组之后
                            if (fenzuUi.isExpanded()) {
                                // Row index is header index j plus child index i plus one: a
                                // header at 3 with the child at index 2 puts the row at 6.
                                remove(j + i + 1);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void convert(QuickViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case Constants.TYPE_GROUPS:
                Qunzu qunzu = (Qunzu) item;
                helper.setImageUrl(R.id.iv_portrait, qunzu.getLogo(), R.mipmap.ic_logo_blue)
                        .setText(R.id.tv_group_name, qunzu.getName())
                        .addOnClickListener(R.id.layout_parent);
                break;
            case Constants.FRIEND_TYPE_FEN_ZU:
                final QunFenzuUi qunFenzuUi = (QunFenzuUi) item;
                // The arrow icon reflects the expanded state at bind time.
                helper.setImageResource(R.id.iv_drop_down,
                        qunFenzuUi.isExpanded() ? R.mipmap.ic_drop_down : R.mipmap.ic_triangle)
                        .addOnLongClickListener(R.id.layout_parent_);
                // A fresh listener on every bind captures the current item. The position is read
                // at click time because expanding or collapsing other headers shifts rows.
                helper.itemView.setOnClickListener(v->{
                    int pos = helper.getAdapterPosition();
                    if (qunFenzuUi.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });

                helper.setText(R.id.tv_group_name,((QunFenzuUi)item).getFenzuName());
                break;
            default:break;
        }
    }
}
