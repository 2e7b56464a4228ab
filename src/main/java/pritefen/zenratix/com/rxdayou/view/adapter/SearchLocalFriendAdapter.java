/*
 * Displays local search results as title rows and content rows. Each content row wraps either a
 * Friend or a Qunzu in a LocalSearchResult. convert picks the portrait, name and source line from
 * whichever one the row holds.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.LocalSearchResult;
import pritefen.zenratix.com.rxdayou.entity.LocalSearchResultTitle;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;

/**
 * 本地数据搜索adapter
 */

public class SearchLocalFriendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,QuickViewHolder> {

    public SearchLocalFriendAdapter() {
        super(null);
        addItemType(Constants.SEARCH_RESULT_TITILE, R.layout.item_seach_reslt_title);
        addItemType(Constants.SEARCH_RESULT_CONTENT,R.layout.item_search_result_content);
    }

    @Override
    protected void convert(QuickViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case Constants.SEARCH_RESULT_TITILE:
                LocalSearchResultTitle title = (LocalSearchResultTitle) item;
                helper.setText(io.rong.imkit.R.id.tv_title, title.getTitle());
                break;
            case Constants.SEARCH_RESULT_CONTENT:
                LocalSearchResult localSearchResult = (LocalSearchResult) item;
                // Data of any other type leaves the row's views unset.
                Object sSearchResult = localSearchResult.getData();

                if (sSearchResult instanceof Friend) {
                    Friend friend = (Friend) sSearchResult;
                    // The remark is shown when non-empty, otherwise the nickname.
                    String str = TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname() : friend.getRemark();
                    helper.setImageUrl(R.id.iv_portrait, friend.getHeadImage(), R.mipmap.ic_logo_blue)
                            .setText(R.id.tv_nickname,str)
                            .setText(R.id.tv_come_from, mContext.getString(R.string.come_from_group) + friend.getGroupName());
                } else if (sSearchResult instanceof Qunzu) {
                    Qunzu qunzu = (Qunzu) sSearchResult;
                    // Only a role exactly equal to "master" labels the group as created by the
                    // user; any other role, including null, labels it as joined.
                    String str = "master".equals(qunzu.getRole()) ?
                            mContext.getString(R.string.qun_i_created) :
                            mContext.getString(R.string.qun_i_joined);
                    helper.setImageUrl(R.id.iv_portrait,qunzu.getLogo(),R.mipmap.ic_logo_blue)
                            .setText(R.id.tv_nickname,qunzu.getName())
                            .setText(R.id.tv_come_from,mContext.getString(R.string.come_from_group) + str);
                }
                break;
            default:break;
        }

    }
}
