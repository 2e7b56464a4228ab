/*
 * Top-level group row for an expandable list built with BaseRecyclerViewAdapterHelper. It holds a
 * group name and, through AbstractExpandableItem, its Qunzu children.
 */
package pritefen.zenratix.com.rxdayou.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * 可展开的群分组
 */
public class QunFenzuUi extends AbstractExpandableItem<Qunzu> implements MultiItemEntity {

    public QunFenzuUi() {

    }

    public String getFenzuName() {
        return fenzuName;
    }

    public void setFenzuName(String fenzuName) {
        this.fenzuName = fenzuName;
    }

    private String fenzuName;

    public QunFenzuUi(String fenzuName) {
        this.fenzuName = fenzuName;
    }

    @Override
    public int getItemType() {
        // The adapter maps this type to a row layout, and level 0 marks the row as the outermost
        // level of the expandable list.
        return Constants.FRIEND_TYPE_FEN_ZU;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
