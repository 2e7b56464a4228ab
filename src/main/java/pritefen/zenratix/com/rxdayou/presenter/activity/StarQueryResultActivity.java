/*
 * Lists users carrying the label passed in the "label" intent extra, one page at a time, and opens
 * a profile when a row's bt_agree view is clicked. onCreate resolves the services and DAO and
 * requests page 1; later pages arrive through LoadMoreEvent. A click on the signed-in user opens
 * their own info. For anyone else, the local friend table decides between the friend info screen
 * and a server lookup that opens the stranger screen. In profile lookups, status 1 means success
 * and other codes are mapped to messages through ResourceUtils.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoadMoreEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.StarQueryResultView;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarQueryResultActivity extends
        BasePresenterActivity<StarQueryResultView>
{


    LabelServices labelServices;
    private String label;
    private User currentUser;
    private FriendDao friendDao;
    private UserService userService;
    private MomentService momentService;
    /**
     * Set to 1 in onCreate and passed as the first page; no method in this class changes it
     * afterwards.
     */
    private int i;

    @Override
    public Class<StarQueryResultView> getPresenterClass()
    {
        return StarQueryResultView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        labelServices=RetrofitHelper.getInstance().getLabelServices(this);
        label = getIntent().getStringExtra("label");
        // This field is filled here, but toOnesInfo reads the current user again into a local of
        // the same name.
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        friendDao = new FriendDao(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        momentService = RetrofitHelper.getInstance().getMomentService(this);
        i=1;
        // The first page is requested immediately, which also lets addData show the empty view
        // when page 1 has no results.
        addData(i);
    }

    private void addData(final int i)
    {
        Log.d("test","addData"+i);
        labelServices.selectBylabel(label,i).compose(this.<HttpModel<ArrayList<User>>>
                applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<ArrayList<User>>>()
                {
                    @Override
                    public void accept(HttpModel<ArrayList<User>> model) throws Exception
                    {
                        if(model.getStatusCode() == 1){
                            ArrayList<User> userArrayList = (ArrayList<User>)model.getData();
                            mView.setDate(userArrayList);
                        }
                        if(model.getStatusCode() == 0){
                            mView.setRecyclerViewState(3);
                            if(i==1)
                            {
                                mView.setEmptyView();
                            }
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // Errors go to the shared errorConsumer and are then logged under the test
                        // tag.
                        errorConsumer.accept(throwable);
                        Log.d("test","取消加載"+throwable);
                    }
                });
            }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemChildClickEvent<User> event)
    {
        if (event.getMvpView() == mView)
        {
            switch (event.getView().getId())
            {
                case R.id.bt_agree:
                    final Long dyuu = event.getData().getDyuu();
                    toOnesInfo(dyuu);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMore(LoadMoreEvent event)
    {
        addData(event.page);
    }


    private void toOnesInfo(final Long dyuu)
    {
        final User currentUser = PritefenApplication.getInstance().getCurrentUser();
        if (dyuu!=null&&dyuu.equals(currentUser.getDyuu()))
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user",currentUser);
            toActivity(ChatFriendInfoActivity.class,bundle);
        }

        else
        {
            // The friend row is looked up by the signed-in user's id and the target id; an empty
            // id on the result marks a user not stored as a friend.
            friendDao.
                    queryFriendById(currentUser.getDyuu(), dyuu)
            .doOnNext(new Consumer<FriendDB>()
            {
                @Override
                public void accept(FriendDB friendDB) throws Exception
                {
                    // Unknown locally: fetch the profile from the server instead
                    if (TextUtils.isEmpty(friendDB.getId()))
                    {
                        // The server request is started here as its own subscription; the filter
                        // below then drops this item, so only one screen is opened.
                        loadFriendInfoFromNetwork(dyuu);

                    }
                }
            }).filter(new Predicate<FriendDB>()
            {
                @Override
                public boolean test(FriendDB friendDB) throws Exception
                {
                    // Keeps only found friends, the inverse of the check above, so the two paths
                    // never both fire for one lookup.
                    return !TextUtils.isEmpty(friendDB.getId());
                }
            }).map(new Function<FriendDB, Friend>()
            {
                @Override
                public Friend apply(FriendDB friendDB) throws Exception
                {
                    // Converts the stored row to the Friend model, carrying over its stored friend
                    // type.
                    return FriendDB.convert(friendDB, friendDB.getFriendType());
                }
            }).compose(this.<Friend>applyIOSchedulersAndLifecycle())
                    .subscribe(new Consumer<Friend>()
                    {
                        @Override
                        public void accept(Friend friend) throws Exception
                        {
                            Bundle bundle = new
                                    Bundle();
                            bundle.putParcelable("friend", friend);
                            // Known friends open the same screen as the self case, but under the
                            // key "friend" instead of "user".
                            toActivity(ChatFriendInfoActivity.class, bundle);
                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable throwable) throws Exception
                        {
                            // Lookup errors are only printed; unlike the other requests they do
                            // not reach errorConsumer, so no message is shown.
                            throwable.printStackTrace();
                        }
                    });
        }
    }


    private void loadFriendInfoFromNetwork(Long dyuu)
    {
        userService.getUserInfo(dyuu).compose(this.<HttpModel<User>>
                applyIOSchedulersAndLifecycle()).subscribe(new Consumer<HttpModel<User>>()
        {
            @Override
            public void accept(HttpModel<User> model) throws Exception
            {
                if (model.getStatusCode() == 1)
                {
                    User user = model.getData();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", user);
                    toActivity(StrangerInfoActivity.class, bundle);
                }
                else
                {
                    String msg = ResourceUtils.getString(getApplicationContext(), (model).getCode());
                    mView.showErrorMsg(msg);
                }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                // Network failures use the shared errorConsumer, as the other requests in this
                // class do.
                errorConsumer.accept(throwable);
            }
        });
    }
}
