/*
 * Handles the friend search screen: on a search click it reads the view's text, classifies it with
 * RegUtil as a phone number, email or dyuu, and sends a searchFriend request with the matching
 * type string. One shared consumer handles the response for all three kinds. When a user is found,
 * onSearchSuccess refuses the current user's own dyuu. Otherwise it checks the local FriendDao and
 * opens either the stranger page or the friend info page with a Bundle. searchType is set in
 * trySearch before the request and read later in onSearchSuccess, so it carries the kind of the
 * most recently started search.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SearchMiyouView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchMiyouActivity extends BasePresenterActivity<SearchMiyouView> {

    private FriendService friendService;
    /**
     * Holds "phoneNo", "email" or "dyuu", the same string passed to searchFriend, and is forwarded
     * as the "addWay" extra once a user is found.
     */
    private String searchType;
    private FriendDao friendDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created here after super.onCreate, because any search click needs them.
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        friendDao = new FriendDao(this);
    }

    @Override
    protected void onClick(View v) {
        // Only the search button starts a search; other clicks are ignored.
        if (v.getId() == R.id.bt_search) {
            trySearch();
        }
    }

    private void trySearch() {
        String searchText = mView.getSearchText();
        // Null or empty text stops here with a prompt and sends no request; the text is not
        // trimmed, so whitespace-only input goes on to the pattern checks.
        if (TextUtils.isEmpty(searchText)) {
            mView.showErrorMsg(getString(R.string.write_something_please));
            return;
        }

        // The loading indicator is dismissed first on every response. Status 1 with at least one
        // user uses only the first entry, and status 1 with a null or empty list reports that no
        // person was found. Any other status is turned into a localized message from the server's
        // code through ResourceUtils.
        Consumer<HttpModel<List<User>>> consumer = model -> {
            mView.dismissLoading();
            if (model.getStatusCode() == 1) {
                if (model.getData() != null && model.getData().size() > 0) {
                    // 查找成功时触发
                    onSearchSuccess(model.getData().get(0));
                } else {
                    mView.showErrorMsg(getString(R.string.notice_no_person));
                }
            } else {
                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        };

        // Patterns are tried in order, phone then email then dyuu, so text matching several takes
        // the first. Text matching none gets a prompt and sends no request.
        if (RegUtil.isPhone(searchText)) {
            searchType = "phoneNo";
            searchByPhone(searchText, consumer);

        } else if (RegUtil.isEmail(searchText)) {
            searchType = "email";
            searchByEmail(searchText, consumer);

        } else if (RegUtil.isDyuu(searchText)) {
            searchType = "dyuu";
            searchByDyuu(searchText, consumer);

        } else {
            mView.showErrorMsg(getString(R.string.check_contetn_first));
        }
    }

    /**
     * 通过大鱼搜索
     * @param dyuu 大鱼号码
     * @param consumer subscribe的参数
     */
    private void searchByDyuu(String dyuu, Consumer<HttpModel<List<User>>> consumer) {
        // Loading is shown before the request and dismissed in the shared consumer; failures go to
        // the base class's throwableConsumer instead.
        mView.showLoading();
        // The type argument "dyuu" matches the searchType value trySearch set just before this
        // call.
        friendService.searchFriend(dyuu, "dyuu")
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));
    }

    /**
     * 通过邮箱搜索
     *
     */
    private void searchByEmail(String email, Consumer<HttpModel<List<User>>> consumer) {
        mView.showLoading();
        // The type argument "email" matches the searchType value set in trySearch.
        friendService.searchFriend(email, "email")
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));
    }

    /**
     * 通过手机搜索
     *
     */
    private void searchByPhone(String phone, Consumer<HttpModel<List<User>>> consumer) {
        mView.showLoading();
        // The type argument "phoneNo" matches the searchType value set in trySearch.
        friendService.searchFriend(phone, "phoneNo")
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));
    }

    /**
     * 搜索成功调用
     *
     */
    private void onSearchSuccess(User user) {
        // A result carrying the current user's own dyuu is refused before any Bundle is built or
        // any navigation happens.
        if (user.getDyuu() == PritefenApplication.getInstance().getCurrentUser().getDyuu()) {
            mView.showErrorMsg(getString(R.string.cannot_add_myself_to_miyou));
        } else {
            // The target activities receive the keys "user", "addWay" and "friend_type".
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            bundle.putString("addWay", searchType);
            bundle.putInt("friend_type", Constants.FRIEND_TYPE_MI_YOU);
            final User currentUser = PritefenApplication.getInstance().getCurrentUser();
            if (currentUser.getDyuu() == user.getDyuu()) {
                toActivity(ChatFriendInfoActivity.class, bundle);
                return;
            }
            // 先判断是否是陌生人
            friendDao.queryFriendById(currentUser.getDyuu(), user.getDyuu())
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(
                            friendDB -> {
                                // A row with an empty id counts as a stranger and opens
                                // StrangerInfoActivity; a row with an id opens
                                // ChatFriendInfoActivity. Query errors are only printed, and no
                                // page opens.
                                if (TextUtils.isEmpty(friendDB.getId())) {
                                    // 是陌生人
                                    toActivity(StrangerInfoActivity.class, bundle);
                                } else {
                                    // 不是陌生人，跳转到资料页
                                    toActivity(ChatFriendInfoActivity.class, bundle);
                                }
                            },
                            e -> e.printStackTrace());
        }
    }

    /**
     * Supplies the SearchMiyouView class to the base activity.
     */
    @Override
    public Class<SearchMiyouView> getPresenterClass() {
        return SearchMiyouView.class;
    }
}
