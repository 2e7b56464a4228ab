package pritefen.zenratix.com.rxdayou.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * A section of the local search results, with its hits as sub-items.
 */
public class LocalSearchResultTitle extends AbstractExpandableItem<LocalSearchResult> implements MultiItemEntity {
    private String title;

    public LocalSearchResultTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Section title row of SearchLocalFriendAdapter.
     */
    @Override
    public int getItemType() {
        return Constants.SEARCH_RESULT_TITILE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
