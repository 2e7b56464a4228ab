/*
 * Runs a local search screen: a search event from this screen's own view queries the current
 * user's friends and groups, and the results are shown as titled sections. The friend query runs
 * first, and its rows become Friend objects sorted by friend type; only then is the group query
 * subscribed, and both lists are built into sections and handed to the view. Tapping a result
 * opens a RongIM private chat for a Friend or a group chat for a Qunzu, then closes this screen.
 * onCreate sets currentUser and both DAOs, which every query later depends on.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.LocalSearchResult;
import pritefen.zenratix.com.rxdayou.entity.LocalSearchResultTitle;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.SearchEvent;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SearchLocalFriendsView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//本地搜索
public class SearchLocalFriendsActivity extends BasePresenterActivity<SearchLocalFriendsView>
{
    private FriendDao friendDao;    //友dao
    private User currentUser;   //当前用户对象
    private QunzuDao qunzuDao;  //群组dao

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; both fuzzy queries use its dyuu to limit results to this user's
        // friends and groups.
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        friendDao = new FriendDao(this);
        qunzuDao = new QunzuDao(this);
    }

    @Override
    public Class<SearchLocalFriendsView> getPresenterClass() {
        return SearchLocalFriendsView.class;
    }

    @Override
    protected void onClick(View v) {
        // Only the cancel button is handled; clicks from any other view id are ignored.
        if(v.getId() == R.id.bt_cancel) {
            finish();
        }
    }


    /**
     * 搜索
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent e)
    {
        // EventBus delivers the event to every registered subscriber, so the identity check makes
        // this activity react only to searches posted by its own view.
        if(e.getMvpView() == mView) {
            fuzzyQuery(e.getSearchText());
        }
    }


    /**
     * 列表项点击
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<LocalSearchResult> e)
    {
        if(e.getMvpView() == mView) {
            LocalSearchResult result = e.getData();
            Object item = result.getData();
            // A result with no data is logged and dropped; data that is neither a Friend nor a
            // Qunzu matches no branch and is silently ignored.
            if(item == null) {
                MLog.e("LocalSearchResult数据值为null");
                return;
            }
            if(item instanceof Friend) {
                Friend f = (Friend)item;
                chatWithFriend(f);
            } else if(item instanceof Qunzu) {
                Qunzu qunzu = (Qunzu)item;
                chatInQunzu(qunzu);
            }
        }
    }

    /**
     * 聊天群组
     * @param g
     */
    private void chatInQunzu(Qunzu g) {
        // The group id, as a string, is the target of the group conversation; finish closes the
        // search screen once the chat has been started.
        String targetId = String.valueOf(g.getGroupId());
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, targetId, null);
        finish();
    }

    /**
     * 和友聊天
     * @param f
     */
    private void chatWithFriend(Friend f) {
        // The friend's dyuu, as a string, is the target of the private conversation, and the
        // search screen then closes.
        String targetId = String.valueOf(f.getFriendDyuu());
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, targetId, null);
        finish();
    }

    /**
     * 模糊查询
     * @param searchText
     */
    private void fuzzyQuery(String searchText)
    {
        // Whitespace-only input such as "   " trims to empty, so the list is cleared with null
        // instead of querying.
        if(TextUtils.isEmpty(searchText.trim()))
        {
            mView.setListData(null);
        }
        else {
            Observable<List<FriendDB>> friendObservable = friendDao.fuzzyQueryFriends(currentUser.getDyuu(), searchText);
            // Only built here; it is first subscribed in generateData, after the friend list has
            // been sorted.
            Observable<List<Qunzu>> groupObservable = qunzuDao.fuzzyQuery(currentUser.getDyuu(),searchText);
            // map turns the DB rows into Friends, and flatMap splits them into single items so
            // that toSortedList can gather them back into one sorted list.
            friendObservable.map((f)-> {
                return FriendDB.convert(f);
            }).flatMap((f)-> {
                return Observable.fromArray(f.toArray(new Friend[f.size()]));
            }).toSortedList((f1, f2)->{
                // The negation sorts by friend type in descending order, so equal types stay
                // together. A null friend type sorts last.
                if (f1.getFriendType() == null || f2.getFriendType() == null) {
                    return f1.getFriendType() == null ? (f2.getFriendType() == null ? 0 : 1) : -1;
                }
                // For example, "mi" against "da" gives a positive compareTo, and the negation
                // makes it negative, so "mi" friends come before "da" friends.
                return -f1.getFriendType().compareTo(f2.getFriendType());
            }).subscribeOn(Schedulers.io())  //将subscribe事件放到IO线程执行
              .subscribeOn(AndroidSchedulers.mainThread())
              .compose(bindUntilEvent(ActivityEvent.DESTROY))
              .subscribe((f)->{
                  // Passes the sorted friends on together with the group query, which has not been
                  // subscribed yet.
                  generateData(f,groupObservable);
              },(e)->{
                  e.printStackTrace();
              });
        }
    }

    private void generateData(List<Friend> friends, Observable<List<Qunzu>> groupObservable) {
        // The second stage waits for the group list, then builds the sections from both lists.
        groupObservable.compose(applyIOSchedulersAndLifecycle())
                       .subscribe((g)->{
                                    generateData(friends, g);
                                },(e)->{
                                    e.printStackTrace();
                                });

    }
    /**
     * 生成分组的搜索结果并显示到列表
     * @param friends
     * @param qunzuList
     */
    private void generateData(List<Friend> friends, List<Qunzu> qunzuList)
    {
        // Building inside Observable.create lets this work go through the same scheduler and
        // lifecycle composition; it emits one list and then completes.
        Observable.create((e)-> {
            List<MultiItemEntity> mlist = new ArrayList<>();
            // One title per section, each collecting its own hits as sub items.
            LocalSearchResultTitle ltFriendsMi = new LocalSearchResultTitle(getString(R.string.mi_you));
            LocalSearchResultTitle ltFriendsPritefen = new LocalSearchResultTitle(getString(R.string.da_you));
            LocalSearchResultTitle ltQunzuList = new LocalSearchResultTitle(getString(R.string.qun_zu));
            for (Friend f : friends) {
                // Only the exact type "mi" goes to the mi section; every other value, null
                // included, is listed under pritefen.
                if ("mi".equals(f.getFriendType())) {
                    ltFriendsMi.addSubItem(new LocalSearchResult(f));
                } else {
                    ltFriendsPritefen.addSubItem(new LocalSearchResult(f));
                }
            }
            // Groups keep the order the query returned; only friends are sorted.
            for (Qunzu g : qunzuList) {
                ltQunzuList.addSubItem(new LocalSearchResult(g));
            }

            // Sections with no hits are left out, so an empty search shows an empty list rather
            // than bare titles. The order is always mi, pritefen, then groups.
            if (ltFriendsMi.getSubItems() != null && ltFriendsMi.getSubItems().size() > 0) {
                mlist.add(ltFriendsMi);
            }
            if (ltFriendsPritefen.getSubItems() != null && ltFriendsPritefen.getSubItems().size() > 0) {
                mlist.add(ltFriendsPritefen);
            }
            if (ltQunzuList.getSubItems() != null && ltQunzuList.getSubItems().size() > 0) {
                mlist.add(ltQunzuList);
            }
            // One emission carries the whole section list, so the view is replaced in a single
            // update.
            e.onNext(mlist);
            e.onComplete();
        })
        .compose(applyIOSchedulersAndLifecycle())
        .subscribe((data)-> {
            // The cast is needed because create is used without a type argument, so data arrives
            // typed as Object.
            mView.setListData((List<MultiItemEntity>) data);
        },(e)-> {
            //TODO 处理错误
            e.printStackTrace();
        });
    }


}
