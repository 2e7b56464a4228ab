package pritefen.zenratix.com.rxdayou.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * A local search hit: data is a Friend or a Qunzu.
 */
public class LocalSearchResult implements MultiItemEntity {
    private Object data;

    public LocalSearchResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Result row of SearchLocalFriendAdapter.
     */
    @Override
    public int getItemType() {
        return Constants.SEARCH_RESULT_CONTENT;
    }
}
