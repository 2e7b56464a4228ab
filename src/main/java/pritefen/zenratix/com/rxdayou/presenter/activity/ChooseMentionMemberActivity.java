/*
 * Lets the user pick a member of a group chat to mention. The group id comes from the intent and
 * is used to read members from the local store first. If the store is empty, members are fetched
 * from the server, saved to the store and shown. Tapping a member passes that member's info to the
 * Rong mention manager and closes the screen. When the current user is the group's master, a
 * mention-all row is shown, and tapping it posts a MentionAllEvent carrying the group id.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.MentionAllEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ChooseMentionMemberView;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseMentionMemberActivity extends BasePresenterActivity<ChooseMentionMemberView>{
    public final static String CONVERSATIONTYPE = "conversation_type";
    public final static String GROUP_ID = "group_id";

    /**
     * Local member store, read before the network; network results are written back into it.
     */
    private GroupMemberDao dao;
    private QunzuService qunzuService;
    private String groupId;
    private User currentUser;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new GroupMemberDao(this);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        // Used only in showData, where the master's id is compared with this user's dyuu.
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        groupId = getIntent().getStringExtra(GROUP_ID);
        // With a missing or empty extra nothing is loaded and the list stays empty.
        if(!TextUtils.isEmpty(groupId)){
            loadData();
        }
    }

    @Override
    public Class<ChooseMentionMemberView> getPresenterClass() {
        return ChooseMentionMemberView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_parent:
                // Subscribers to MentionAllEvent receive the group id.
                EventBus.getDefault().post(new MentionAllEvent(groupId));
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<GroupMember> event){
        // OnItemClickEvent is a shared event type, so only clicks from this activity's own view
        // are handled; events from other screens fail this identity check.
        if(event.getMvpView() == mView){
            GroupMember member = event.getData();
            // The group card name wins; the nickname is used only when the card is empty.
            String name = TextUtils.isEmpty(member.getCard())?member.getNickname():member.getCard();
            Uri uri = null;
            // The uri stays null when the member has no head image.
            if(!TextUtils.isEmpty(member.getHeadImage())){
                uri = Uri.parse(member.getHeadImage());
            }
            String id = String.valueOf(member.getMemberId());
            UserInfo userInfo = new UserInfo(id,name,uri);
            RongMentionManager.getInstance().mentionMember(userInfo);
            finish();
        }
    }

    private void loadData() {
        // Non-numeric ids are skipped, because Long.parseLong would throw on them; nothing is
        // loaded in that case.
        if(RegUtil.isNumber(groupId)){
            dao.queryMembers(Long.parseLong(groupId))
                    .doOnNext(groupMembers -> {
                        // An empty local result starts the network fetch as a side effect. The
                        // filter below drops that empty list, so the network path calls showData
                        // instead.
                        if(groupMembers.size() == 0){
                            loadDataFromNetwork();
                        }
                    })
                    .filter(groupMembers -> groupMembers.size()>0)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(groupMembers -> {
                        showData(groupMembers);
                    },throwable -> {
                        throwable.printStackTrace();
                    });

        }
    }

    /**
     * The view always gets the list, even null. Only the first member with role "master" is
     * checked: if its id equals the current user's dyuu, mention-all is shown. The loop stops at
     * that first master whether or not it matched.
     */
    private void showData(ArrayList<GroupMember> members) {
        mView.showData(members);
        if(members != null){

            for (GroupMember member:members) {
                if("master".equals(member.getRole())){
                    long masterId = member.getMemberId();
                    if(masterId == currentUser.getDyuu()){
                        mView.showMentionAll();
                    }
                    break;
                }
            }
        }
    }

    /**
     * get data from network
     * then update dao
     */
    private void loadDataFromNetwork() {
        // Only reached from loadData after the numeric check, so groupId parses here.
        qunzuService.queryGroupMembers(Long.parseLong(groupId))
                .doOnNext(model -> {
                    if(model.getStatusCode() == 1){
                        // Status 1 means success; saving the members lets the next open read them
                        // locally.
                        dao.saveMembers(Long.parseLong(groupId),model.getData())
                                .subscribe();
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if(model.getStatusCode() == 1){
                        showData(model.getData());
                    }else{
                        // Any status other than 1 shows the server's message instead of a list.
                        mView.showErrorMsg(model.getMsg());
                    }

                },throwable -> errorConsumer.accept(throwable));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the group id across recreation so onRestoreInstanceState can load again.
        outState.putString(GROUP_ID,groupId);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the id saved in onSaveInstanceState and reloads the same way onCreate does.
        groupId = savedInstanceState.getString(GROUP_ID);
        if(!TextUtils.isEmpty(groupId)){
            loadData();
        }
    }
}
