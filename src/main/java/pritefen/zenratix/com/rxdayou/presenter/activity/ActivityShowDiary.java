/*
 * Loads one tour diary or "good read" article by id, turns it into a list of paragraphs for the
 * view, and lets the user like it, comment on it, open a user's profile or share it. onCreate
 * reads the "id" and "code" extras, picks the matching network service and share path, then calls
 * getDiary. After a successful like or comment, getDiary runs again, so the screen is rebuilt from
 * the server's reply. The fields id, zan, comment, title and baseUrl carry state between these
 * calls. EventBus events start likes and profile lookups, and comment text comes back through
 * onActivityResult with request code 2.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DiaryItem;
import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.entity.TourDiaryComment;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.myPraiseEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ShowDiaryView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * if the "code" extra is 1, isTourDiaryActivity = true (tour diary),
 * otherwise isTourDiaryActivity = false (good read).
 */


public class ActivityShowDiary extends BasePresenterActivity<ShowDiaryView> {

    private TourService tourService;
    private FriendDao friendDao;
    private String id ;
    /**
     * The like action to send next, "YES" or "NO". genrateData sets it to the opposite of the
     * diary's current like state.
     */
    private String zan ;
    /**
     * Comment text taken from onActivityResult and sent by comment().
     */
    String comment;
    /**
     * Diary title taken from the first built paragraph. It is null until the first load succeeds,
     * and share() puts it in the shared text.
     */
    String title;
    /**
     * True for tour diaries and false for good reads. Each network method checks it to choose
     * tourService or goodReadService.
     */
    boolean isTourDiaryActivity;

    UserService userService;
    GoodReadService goodReadService;
    /**
     * Path segment that share() puts after RetrofitHelper.nowBaseURl.
     */
    String baseUrl;

    @Override
    public Class<ShowDiaryView> getPresenterClass() {
        return ShowDiaryView.class;
    }

    /**
     * Starts this screen for the given id. A Flag of 1 opens a tour diary, and any other value
     * opens a good read, as onCreate decides.
     */
    public static void showDiaryPre(Context context, String id, int Flag) {
        Intent intent = new Intent(context, ActivityShowDiary.class);
        intent.putExtra("id", id);
        intent.putExtra("code", Flag);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() now returns this newest intent. The extras themselves are read only in
        // onCreate.
        setIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourService = RetrofitHelper.getInstance().getTourService(this);
        id = getIntent().getStringExtra("id");
        userService = RetrofitHelper.getInstance().getUserService(this);
        goodReadService = RetrofitHelper.getInstance().getGoodReadService(this);
        friendDao = new FriendDao(this);
        // A missing "code" extra defaults to 1, so the screen falls back to tour-diary mode.
        int Flag = getIntent().getIntExtra("code",1);
        if(Flag == 1){
            isTourDiaryActivity = true;
            baseUrl = "travel/diaries";
        }else{
            isTourDiaryActivity = false;
            baseUrl = "read";
        }
        // The view learns the mode before any data arrives.
        mView.setTourDiaryActivity(isTourDiaryActivity);
        getDiary(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onprise(myPraiseEvent event) {
        // The event carries the user id as a string. A non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        toOnesInfo(Long.parseLong(event.getDyuu()));
    }

    /**
     * 获取日记
     */

    private void getDiary(String id) {
        // Loading is hidden in the success callback. Failures go to errorConsumer instead.
        mView.showLoading();
        if (isTourDiaryActivity) {
            tourService.getDiariy(id)
                    .compose(ActivityShowDiary.this.applyIOSchedulersAndLifecycle())
                    .subscribe((HttpModel hm) -> {
                        mView.dismissLoading();
                        // Status code 1 means success. In both modes the payload is cast to
                        // TourDiary and passed to genrateData.
                        if (hm.getStatusCode() == 1) {
                            genrateData((TourDiary) hm.getData());
                        } else {
                            mView.showErrorMsg("获取日记失败");
                        }
                    }, errorConsumer::accept);
        } else {
            goodReadService.getRead(id)
                    .compose(ActivityShowDiary.this.applyIOSchedulersAndLifecycle())
                    .subscribe((HttpModel hm) -> {
                        mView.dismissLoading();
                        if (hm.getStatusCode() == 1) {
                            genrateData((TourDiary) hm.getData());
                        } else {
                            mView.showErrorMsg("获取好读失败");
                        }
                    }, errorConsumer::accept);
        }
    }

    /**
     * 解析接口返回的数据
     */
    private void genrateData(TourDiary diary) {
        // zan holds the action to send, not the current state. If the server says "true" (already
        // liked), the next request is "NO" (unlike). Any other value makes the next request "YES".
        if("true".equals(diary.getHaveZan())){
            this.zan = "NO";
        }else {
            this.zan = "YES";
        }
        ArrayList<DiaryItem> list = diary.getTravelDiariesContentPoList();
        ArrayList<DiaryParagraph> array_DiaryParagraphs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String imgurl = null;
            // The server marks an empty image or text with "#NBSP", which becomes an empty string
            // here.
            if (list.get(i).getImageUrl().equals("#NBSP")){
                imgurl = "";
            }else {
                imgurl = list.get(i).getImageUrl();
            }
            String text = null;
            if (list.get(i).getContent().equals("#NBSP")){
                text = "";
            }else {
                text = list.get(i).getContent();
            }
            DiaryParagraph paragraph = new DiaryParagraph(text);
            paragraph.setPrcUri(imgurl);
            array_DiaryParagraphs.add(paragraph);
        }
        //第一条数据为日记的标题
        DiaryParagraph firstParagraph = new DiaryParagraph(diary.getTitle());
        array_DiaryParagraphs.add(0, firstParagraph);
        //正文之后追加点赞状态信息（本地用）
        DiaryParagraph secondParagraph = new DiaryParagraph(diary.getHaveZan());
        secondParagraph.setItemType(2);
        array_DiaryParagraphs.add(secondParagraph);

        //评论
        ArrayList<TourDiaryComment> comentList = diary.getTravelDiariesCommentPoList();
        for (int i = 0; i < comentList.size(); i++) {
            DiaryParagraph informationParagraph = new DiaryParagraph("");
            informationParagraph.setItemType(1);
            informationParagraph.setComment(comentList.get(i));
            array_DiaryParagraphs.add(informationParagraph);
        }
        ArrayList<TourDiaryComment> praiseList = diary.getTravelDiariesZanList();
        final String read = diary.getRe();
        // This local zan hides the field of the same name. It holds diary.getZan() for the view,
        // while the field keeps the pending like action.
        final String zan = diary.getZan();
        final String author = diary.getNickname();
        final String dyuu = diary.getDyuu();

        title = array_DiaryParagraphs.get(0).getParagraphText();

        mView.setData(array_DiaryParagraphs,read,zan,author,praiseList,dyuu);
    }

    /**
     * RecyclerView中的Item内部控件被点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClicked(OnItemChildClickEvent event) {
        // EventBus sends the event to every subscriber, so clicks from other screens' views are
        // ignored here.
        if (event.getMvpView() != mView)
            return;
        switch (event.getView().getId()) {
            case R.id.tv_zan:
                zan();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 returns comment text under "return_string". Empty text shows an error and
        // sends nothing.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    comment = data.getStringExtra("return_string");
                    if (comment.length() != 0) {
                        // Posting to the RecyclerView runs comment() on the main thread after
                        // onActivityResult has returned.
                        mView.getRecyclerView().post(() -> comment());
                    } else {
                        mView.showErrorMsg("请输入评论内容");
                    }
                    break;
            }
        }
    }

    /**
     * 点赞/取消点赞日记
     */

    private void zan() {
        // Sends the pending zan action. On success, it flips the field and then reloads.
        // genrateData then sets zan again from the server's fresh like state.
        mView.showLoading();
        if (isTourDiaryActivity) {
            tourService.zanDiary(id, zan)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe((HttpModel hm) -> {
                        mView.dismissLoading();
                        if (hm.getStatusCode() == 1) {
                            if(zan=="YES"){
                                zan="NO";
                            }else{
                                zan="YES";
                            }
                            getDiary(id);
                        } else {
                            // The message depends on the action that failed: "YES" was a like,
                            // "NO" was an unlike.
                            if(zan=="YES"){
                                mView.showErrorMsg("点赞失败");
                            }else{
                                mView.showErrorMsg("取消点赞失败");
                            }
                        }
                    }, errorConsumer::accept);
        } else {
            goodReadService.zanRead(id, zan)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe((HttpModel hm) -> {
                        mView.dismissLoading();
                        if (hm.getStatusCode() == 1) {
                            if(zan=="YES"){
                                zan="NO";
                            }else{
                                zan="YES";
                            }
                            getDiary(id);
                        } else {

                            if(zan=="YES"){
                                mView.showErrorMsg("点赞失败");
                            }else{
                                mView.showErrorMsg("取消点赞失败");
                            }

                        }
                    }, errorConsumer::accept);
        }
    }

    /**
     * 评论日记
     */
    private void comment() {
        // Sends the comment field set by onActivityResult. On success, it reloads so the new
        // comment shows up as a type-1 item.
        mView.showLoading();
        if (isTourDiaryActivity) {
            tourService.commenteDiary(id, comment)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe((HttpModel hm) -> {
                        mView.dismissLoading();
                        if (hm.getStatusCode() == 1) {
                            getDiary(id);
                        } else {
                            mView.showErrorMsg("评论失败");
                        }
                    }, errorConsumer::accept);
        } else {
            goodReadService.commenteRead(id, comment)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe((HttpModel hm) -> {
                        mView.dismissLoading();
                        if (hm.getStatusCode() == 1) {
                            getDiary(id);
                        } else {
                            mView.showErrorMsg("评论失败");
                        }
                    }, errorConsumer::accept);
        }
    }

    /**
     * If the id is the current user's own, it opens ChatFriendInfoActivity with the user right
     * away. Otherwise it looks up the local friend table. An empty row id means the user is not a
     * stored friend, so the network lookup runs and the filter drops that row. A stored friend is
     * converted and opened in ChatFriendInfoActivity.
     */
    private void toOnesInfo(Long uuid) {
        final User currentUser = PritefenApplication.getInstance().getCurrentUser();
        if (uuid != null && uuid.equals(currentUser.getDyuu())) {
            Bundle data = new Bundle();
            data.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, data);
            return;
        }
        friendDao.queryFriendById(currentUser.getDyuu(), uuid)
                .doOnNext((FriendDB friendDB) -> {
                    if (TextUtils.isEmpty(friendDB.getId())) {
                        loadFriendInfoFromNetwork(uuid);
                    }
                })
                .filter((FriendDB friendDB) -> !TextUtils.isEmpty(friendDB.getId()))
                .map((FriendDB friendDB) -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((Friend friend) -> {
                    Bundle data = new Bundle();
                    data.putParcelable("friend", friend);
                    toActivity(ChatFriendInfoActivity.class, data);
                }, (Throwable e) -> e.printStackTrace());
    }

    /**
     * Status 1 opens StrangerInfoActivity with the returned User. Any other status shows the text
     * that ResourceUtils resolves from the response code.
     */
    private void loadFriendInfoFromNetwork(Long uuid) {
        userService.getUserInfo(uuid)
                .compose(ActivityShowDiary.this.applyIOSchedulersAndLifecycle())
                .subscribe((HttpModel httpModel) -> {
                    if (httpModel.getStatusCode() == 1) {
                        User user = (User) httpModel.getData();
                        Bundle data = new Bundle();
                        data.putParcelable("user", user);
                        toActivity(StrangerInfoActivity.class, data);
                    } else {
                        String msg = ResourceUtils.getString(ActivityShowDiary.this, httpModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, (Throwable e) -> errorConsumer.accept(e));
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so unmatched items are still reported as handled.
        switch (item.getItemId()) {
            case R.id.share2xiuxiu:
                share();
                break;
        }
        return true;
    }

    private void share(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String url;
        // For example, a tour diary with id 42 gives nowBaseURl +
        // "travel/diaries/share?diariesId=42". A good read uses "read" in place of
        // "travel/diaries".
        url = RetrofitHelper.nowBaseURl+baseUrl+"/share?diariesId="+id;
        // The title and URL are joined straight after the prefix text, with no separator between
        // them.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "我在搭友看这篇文章，一起来看看吧:"+title+url);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }
}
