/*
 * Runs the moment feed screen. It fetches every moment from the moment service, passes the list to
 * the bound view, and fetches again after each change that succeeds (publish, comment, uncomment,
 * delete, praise) and on every resume. User actions arrive as click callbacks or as EventBus
 * events on the main thread. Event handlers compare the event's view with mView, so only this
 * fragment's list reacts. Tapping a person opens the current user's own info, a cached friend's
 * info or a stranger profile fetched from the network. A count of pushed comment messages drives
 * the new-message tint and is broadcast to other subscribers.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.CommentPerson;
import pritefen.zenratix.com.rxdayou.entity.CommentPersonParent;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.entity.PraisePerson;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.CommentInfo;
import pritefen.zenratix.com.rxdayou.entity.event.DongtaiNumberChange;
import pritefen.zenratix.com.rxdayou.entity.event.OnCommentSpanClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PraiseEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PublishMomentEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ReviewEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UnCommentEvent;
import pritefen.zenratix.com.rxdayou.entity.event.commentOprase;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.DongtaiMessageActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.MomentDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.PictureLookupActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.PublishMomentActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WebActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.DuanboListView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter binds to DuanboListView, the class returned by getPresenterClass.
 */
public class DuanbolistFragment extends BasePresenterFragment<DuanboListView> {

    /**
     * Read once in onCreate and used by onSpanClick; toOnesInfo and tryZan read the current user
     * from the application again on each call.
     */
    private User currentUser;
    private FriendDao friendDao;
    private String TopicId;
    private String type;
    private Handler handler;
    private Runnable runnable;
    private MomentService momentService;
    private UserService userService;
    /**
     * Count of comment push messages since the user last opened the message screen;
     * onPushMessageCome raises it by one, and bt_new_message sets it back to zero.
     */
    private int messageNum = 0;

    @Override
    public Class<DuanboListView> getPresenterClass() {
        return DuanboListView.class;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services and the DAO are built here, so every handler below needs onCreate to have
        // run first.
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        friendDao=new FriendDao(getActivity());
        userService=RetrofitHelper.getInstance().getUserService(getActivity());
        momentService = RetrofitHelper.getInstance().getMomentService(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as the
        // detail or publish screens.
        loadData();
        mView.showUserInfo(PritefenApplication.getInstance().getCurrentUser(), true);
        mView.getToolbar().setTitle(getString(R.string.seeding));
        mView.getToolbar().setNavigationIcon(null);
        // The tint is shown again only while messages are pending, because pushes that arrived
        // while the fragment was paused left messageNum above zero.
        if (messageNum != 0) {
            mView.setMessageTint(true, messageNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishMoment(PublishMomentEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnCommentEvent(UnCommentEvent event) {
        // Reloads the feed only when the status code is 1; any other code is mapped to a string
        // resource and shown as an error.
        momentService.uncomment(event.getCommentId(), event.getPartId()).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            mView.colseRefreshing();
            if (model.getStatusCode() == 1) {
                loadData();
            } else {
                String msg = ResourceUtils.getString(getActivity().getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> errorConsumer.accept(e));
    }

    /**
     * OnItemChildClickEvent is also received by onItemChildClick, because generics are erased.
     * This handler covers only the portrait and the parent layout, and the default branch leaves
     * the other ids alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemChildClickEvent<DuanBoSimple> event){
        if (event.getMvpView() != mView) {
            return;
        }
        switch (event.getView().getId()){
            case R.id.iv_portrait:
                Long dyuu = event.getData().getDyuu();
                toOnesInfo(dyuu);
                break;
            case R.id.layout_parent:
                // A moment without a URL opens its detail screen, and one with both a URL and a
                // title opens the web screen. A URL without a title does nothing.
                if (event.getData().getUrl()== null) {
                    toMomentDetailActivity(event.getData());
                } else if (event.getData().getUrl() != null && event.getData().getTitle() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", event.getData().getTitle());
                    bundle.putString("url", event.getData().getUrl());
                    toActivity(WebActivity.class, bundle);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shares its logic with onSpanClick. Your own id opens ChatFriendInfoActivity with the user, a
     * cached friend opens it with the friend, and anyone else goes to the network lookup.
     */
    private void toOnesInfo(Long userId) {
        User currentUser = PritefenApplication.getInstance().getCurrentUser();
        if (userId!=null&&userId.equals(currentUser.getDyuu())){
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
        }else{
            // When the DAO returns a row with an empty id, the user is not cached. doOnNext starts
            // the network lookup and the filter drops the row, so only cached friends reach the
            // map and the subscriber.
            friendDao.queryFriendById(currentUser.getDyuu(),userId).doOnNext(friendDB ->{
        if(TextUtils.isEmpty(friendDB.getId())){//说明无缓存
            loadFriendInfoFromNetwork(userId);
        }}).filter(friendDB ->!TextUtils.isEmpty(friendDB.getId())).map(friendDB -> FriendDB.convert(friendDB,friendDB.getFriendType())).compose(applyIOSchedulersAndLifecycle()).subscribe(friend -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("friend", friend);
                toActivity(ChatFriendInfoActivity.class, bundle);
            },e-> e.printStackTrace());

        }
    }

    /**
     * Opens StrangerInfoActivity with the user returned by the server when the status code is 1;
     * otherwise the code is shown as an error message.
     */
    private void loadFriendInfoFromNetwork(Long userId) {
        userService.getUserInfo(userId).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                User user = model.getData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                toActivity(StrangerInfoActivity.class, bundle);
            } else {
                String msg = ResourceUtils.getString(getActivity().getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }}, e->errorConsumer.accept(e));
    }

    /**
     * Handles the children that onItemClick skips: the delete button, and any other child except
     * the portrait and the parent layout, which is treated as an image tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<Object> event){
        if (event.getMvpView() != mView) {
            return;
        }
        if (event.getView().getId() == R.id.bt_delete) {
            DuanBoSimple momentDetail = (DuanBoSimple) event.getData();
            // A successful delete reloads the whole feed, so the local list is not changed here.
            deleteMoment(momentDetail);
        } else if (event.getView().getId() != R.id.layout_parent && event.getView().getId() != R.id.iv_portrait) {
            // For any child other than bt_delete, layout_parent and iv_portrait, the event data
            // must be an ArrayList of ImageUrl. Only the URL strings are passed on, together with
            // the tapped index.
            ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) event.getData();
            ArrayList<String> data = new ArrayList<>(imageUrls.size());
            for (int i = 0; i < imageUrls.size(); i++) {
                data.add(imageUrls.get(i).getImageUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("images", data);
            bundle.putInt("index", event.getSelectedIndex());
            // The index is the tapped position in the image list. For example, tapping the second
            // of three images sends index 1 with all three URLs.
            toActivity(PictureLookupActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent event){
        if (event.getMvpView() != mView) {
            return;
        }
        // Data that is not a PraisePerson is cast to CommentPersonParent, so the event must carry
        // one of these two types. The id is unboxed into a primitive long.
        long dyuu;
        if (event.getData() instanceof PraisePerson) {
             PraisePerson data = (PraisePerson) event.getData();
             dyuu = data.getDyuu();
        } else {
            CommentPersonParent data = (CommentPersonParent) event.getData();
             dyuu = data.getDyuu();
        }
        OnCommentSpanClickEvent event1 = new OnCommentSpanClickEvent(dyuu);
        // Calls the span handler directly instead of posting a new event, so only this fragment
        // handles the click.
        onSpanClick(event1);



    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageCome(commentOprase message) {
        // Only the latest message's topic id and type are kept, and each push replaces them.
        TopicId = message.getTopicId();
        type = message.getType();
        // One step per push. Three pushes while the user is away give a tint count of 3 and
        // broadcast DongtaiNumberChange(3).
        messageNum++;
        mView.setMessageTint(true, messageNum);
        EventBus.getDefault().post(new DongtaiNumberChange(messageNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpanClick(OnCommentSpanClickEvent event){
        Long userId = event.getCommentId();
        // Compares against the currentUser read in onCreate. The remaining branch matches
        // toOnesInfo: cache lookup first, network fallback when the cached id is empty.
        if (userId!=null&&userId.equals(currentUser.getDyuu())){
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
        }else{
            friendDao.queryFriendById(currentUser.getDyuu(),userId).doOnNext(friendDB ->{
                if(TextUtils.isEmpty(friendDB.getId())){//说明无缓存
                    loadFriendInfoFromNetwork(userId);
                }}).filter(friendDB ->!TextUtils.isEmpty(friendDB.getId())).map(friendDB -> FriendDB.convert(friendDB,friendDB.getFriendType())).compose(applyIOSchedulersAndLifecycle()).subscribe(friend -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("friend", friend);
                toActivity(ChatFriendInfoActivity.class, bundle);
            },e-> e.printStackTrace());
        }
    }

    private void deleteMoment(DuanBoSimple item) {
        // Deletes by the moment's topic id.
        momentService.deleteMoment(item.getTopicId()).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                loadData();
            } else {
                String msg = ResourceUtils.getString(getActivity().getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> errorConsumer.accept(e));
    }

    private void toMomentDetailActivity(DuanBoSimple data) {
        Bundle bundle = new Bundle();
        bundle.putLong("momentId", data.getTopicId());
        toActivity(MomentDetailActivity.class, bundle);
    }



    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            // The send button's id comes from another package's resource class, not from this
            // app's R.
            case io.rong.imkit.R.id.bt_send:
                comment(v);
                break;
            case R.id.bt_take_photo:
                Bundle bundle = new Bundle();
                bundle.putString("from", "photo");
                toActivity(PublishMomentActivity.class, bundle);
                break;
            case R.id.bt_choose_from_gallera:
                Bundle bundle1 = new Bundle();
                bundle1.putString("from", "choose");
                toActivity(PublishMomentActivity.class, bundle1);
                break;
            case R.id.bt_new_message:
                // The count is cleared and broadcast before the message screen opens, so other
                // listeners drop their badge at the same time.
                messageNum = 0;
                EventBus.getDefault().post(new DongtaiNumberChange(messageNum));
                mView.setMessageTint(false, messageNum);
                toActivity(DongtaiMessageActivity.class, new Bundle());
                break;
            default:
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReview(ReviewEvent event) {
        // Takes the same path as the send button: the view passed in must carry a CommentInfo tag.
        comment(event.getButtom());
    }

    private void comment(View v) {
        // The view's tag must be a CommentInfo whose content is not null, because content.trim()
        // is called without a check.
        CommentInfo commentInfo = (CommentInfo) v.getTag();
        String content = commentInfo.getCommentContent();
        // Text that is blank after trimming, such as "   ", is rejected before any request is
        // made.
        if (TextUtils.isEmpty(content.trim())) {
            mView.showErrorMsg(getString(R.string.write_something_please));
        } else if (commentInfo.getCommentRelationShip() == null) {
            // A comment on the moment itself passes the topic id as parentId and a null partId.
            comment(v, content, String.valueOf(commentInfo.getMomentDetail().getTopicId()), null);
        } else if (commentInfo.getCommentRelationShip() instanceof CommentPersonParent) {
            CommentPersonParent parentItem = (CommentPersonParent) commentInfo.getCommentRelationShip();
            // A reply to a top-level comment passes that comment's id as both parentId and partId.
            comment(v, content, String.valueOf(parentItem.getCommentId()), String.valueOf(parentItem.getCommentId()));
        } else if (commentInfo.getCommentRelationShip() instanceof CommentPerson) {
            CommentPerson commentItem = (CommentPerson) commentInfo.getCommentRelationShip();
            // A reply to a nested comment passes its own comment id and its part id. A
            // relationship of any other type sends nothing.
            comment(v, content, String.valueOf(commentItem.getCommentId()), String.valueOf(commentItem.getPartId()));
        }
    }

    public void comment(View v, String content, String parentId, String partId){
        // Every path after this dismisses the loading indicator: success, a failed status code and
        // a thrown error.
        mView.showLoading();
        momentService.comment(content, parentId, partId).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                mView.dismissLoading();
                mView.clearContent();
                loadData();
                hideKeyboard(v);
                ((View) v.getParent()).setVisibility(View.GONE);
            } else {
                mView.dismissLoading();
                String msg = ResourceUtils.getString(getActivity().getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> {
            // Network errors are only logged here and are not passed to errorConsumer, so the user
            // sees no message.
            Log.e("coment", " failed" + e);
            mView.dismissLoading();
        });
    }


    private void loadData() {
        momentService.obtainAllMomens().compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            // The refresh indicator closes on any server reply, whether the status code is 1 or an
            // error code.
            mView.colseRefreshing();
            if (model.getStatusCode() == 1) {
                // Replaces the displayed list with the full set returned by the server, and each
                // call fetches everything again.
                mView.showMoments(model.getData());
            } else {
                String msg = ResourceUtils.getString(getActivity().getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> errorConsumer.accept(e));
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // The topic id taken from the event's moment is used for both the request and the local
        // update.
        tryZan(event.getMomentDetail().getTopicId(), event);
    }

    private void tryZan(Long momentId, PraiseEvent event) {
        MomentDetail momentDetail = event.getMomentDetail();
        // Status code 1 means the praise was added. Any other code is taken to mean the moment
        // can't be praised now, and an unpraise is tried instead.
        momentService.zan(momentId).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                User currentUser = PritefenApplication.getInstance().getCurrentUser();
                ArrayList<PraisePerson> zans = momentDetail.getZanList();
                // Removes an earlier entry by the current user before adding the new one. For
                // example, [A, me] becomes [A], then [A, me], so the user appears at most once.
                if (zans != null) {
                    Iterator<PraisePerson> iterator = zans.iterator();
                    while (iterator.hasNext()) {
                        PraisePerson person = iterator.next();
                        if (person.getDyuu().longValue() == currentUser.getDyuu()) {
                            iterator.remove();
                            break;
                        }
                    }
                }else{
                    // A moment that had no praise list gets a new list holding just this entry.
                    zans=new ArrayList<>(1);
                }
                PraisePerson praisePerson = new PraisePerson();
                praisePerson.setHeadImage(currentUser.getHeadImage());
                praisePerson.setDyuu(currentUser.getDyuu());
                praisePerson.setNickname(currentUser.getNickname());
                praisePerson.setCreateTime(new Date());
                praisePerson.setTopicId(momentDetail.getTopicId());
                zans.add(praisePerson);
                // Changes the MomentDetail carried by the event in place, and then loadData
                // reloads the feed from the server.
                momentDetail.setZanList(zans);
                momentDetail.setZan(true);
                loadData();
            } else {
                // Praising failed, so try cancelling the praise instead
                tryUnZan(momentId, momentDetail);
                Log.i("test", "unzan" + momentId);
            }
        }, e -> errorConsumer.accept(e));
    }

    private void tryUnZan(Long momentId, MomentDetail momentDetail) {
        // On success, the current user's first matching entry is removed and the moment is marked
        // as not praised. A failed status code is only logged.
        momentService.cancelZan(momentId).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                ArrayList<PraisePerson> zans = momentDetail.getZanList();
                if (zans != null) {
                    User currentUser = PritefenApplication.getInstance().getCurrentUser();
                    Iterator<PraisePerson> iterator = zans.iterator();
                    while (iterator.hasNext()) {
                        PraisePerson data = iterator.next();
                        if (data.getDyuu().longValue() == currentUser.getDyuu()) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                momentDetail.setZan(false);
                loadData();
            } else {
                MLog.e("取消点赞失败 ->" + model.getMsg());
            }
        }, e -> errorConsumer.accept(e));
    }

    /**
     * Shared handler for stream errors in loadData, uncomment, delete, praise and the stranger
     * lookup.
     */
    protected Consumer<Throwable> errorConsumer=new ExceptionDealer();
}
