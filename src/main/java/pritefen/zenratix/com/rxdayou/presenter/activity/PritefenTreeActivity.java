/*
 * Shows a list of people search results and lets the user act on each one. The list is restored
 * from saved state or intent extras. Tapping the batch button runs a new search using filter
 * values taken from SharedPreferences. Tapping a result looks up the local friend database. A
 * known friend gets a popup that opens the friend info page, and anyone else gets a popup that
 * opens the stranger info page. If the lookup fails, the stranger popup is shown as well.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.BeanUtils;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.PritefenSearchResult;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.PritefenTreeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PritefenTreeActivity extends BasePresenterActivity<PritefenTreeView> {
    private FriendDao friendDao;
    /**
     * This is the list the view displays. It is filled in onCreate, replaced by each successful
     * search, and written out in onSaveInstanceState.
     */
    private ArrayList<PritefenSearchResult> data;
    private FriendService friendService;
    /**
     * Read once in onCreate. Its getDyuu value is the owner key for every friend lookup in
     * onClick.
     */
    private User currentUser;

    @Override
    public Class<PritefenTreeView> getPresenterClass() {
        return PritefenTreeView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendDao=new FriendDao(this);
        friendService= RetrofitHelper.getInstance().getFriendService(this);
        currentUser= PritefenApplication.getInstance().getCurrentUser();
        // Saved state takes priority, and intent extras are read only when there is no saved
        // state. With neither, data stays null and the view is given nothing.
        Bundle bundle=savedInstanceState;
        if(bundle==null){
            bundle=getIntent().getExtras();
        }
        if(bundle!=null){
            // Bundle returns null when the key is missing, so in that case the view receives null.
            data=bundle.getParcelableArrayList("SEARCH_PRITEFEN");
            mView.setData(data);
        }



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads, so a recreated activity can restore the list.
        outState.putParcelableArrayList("SEARCH_PRITEFEN",data);
    }

    @Override
    protected void onClick(View v) {
        // The batch button runs a new search and skips the per-result handling below.
        if(v.getId()==R.id.bt_batch_change){
            getAnotherInfo();
            return;
        }
        // Every clickable view other than the batch button sits inside a parent whose tag holds
        // its PritefenSearchResult.
        PritefenSearchResult result= (PritefenSearchResult) ((View)v.getParent()).getTag();
        // If the record's id is empty, doOnNext opens the stranger popup on the main thread. The
        // filter then drops that record, so only existing friends are converted and reach the
        // subscriber. Any error goes to MyExceptionDealer, which also falls back to the stranger
        // popup.
        friendDao.queryFriendById(currentUser.getDyuu(),result.getDyuu())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(friendDB -> {
                    if(TextUtils.isEmpty(friendDB.getId())){
                        //the friend not exist,then to stranger info page
                        toStrangerInfoPage(v,result);
                    }
                })
                .observeOn(Schedulers.io())
                .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))//friend exist,then to friend info page
                .map(friendDB -> FriendDB.convert(friendDB,friendDB.getFriendType()))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(friend -> {
                    // The popup text comes from getMsg. Tapping the popup opens
                    // ChatFriendInfoActivity with the converted Friend under "friend".
                    mView.showPopupList(v,getMsg(result),view -> {
                        Bundle bundle=new Bundle();
                        bundle.putParcelable("friend",friend);
                        toActivity(ChatFriendInfoActivity.class,bundle);
                    });
                }, e -> new MyExceptionDealer(v,result).accept(e));
    }

    /**
     * Each filter is taken with SharedPreferencesUtil.pop and reduced to null when it means "no
     * limit". The seven values are then passed to searchPritefen in a different order from the one
     * in which they are read.
     */
    public void getAnotherInfo() {
        //hobby,sex,job,min_age,max_age,the_site,xingzuo
        String hobby = SharedPreferencesUtil.pop(getApplicationContext(), "search_hobby");
        String sex = SharedPreferencesUtil.pop(getApplicationContext(), "search_sex");
        String job = SharedPreferencesUtil.pop(getApplicationContext(), "search_job");
        String minAge = SharedPreferencesUtil.pop(getApplicationContext(), "search_min_age");
        String maxAge = SharedPreferencesUtil.pop(getApplicationContext(), "search_max_age");
        String theSite = SharedPreferencesUtil.pop(getApplicationContext(), "search_the_site");
        String xingzuo = SharedPreferencesUtil.pop(getApplicationContext(), "search_xingzuo");
        hobby = getString(R.string.no_limit).equals(hobby) ? null : hobby;
        job = getString(R.string.no_limit).equals(job) ? null : job;
        // If the value equals the no_limit string, it becomes null. If it equals the mail string,
        // it becomes "M". Any other value, including a null from pop, becomes "F".
        sex = getString(R.string.no_limit).equals(sex) ? null : getString(R.string.mail).equals(sex) ? "M" : "F";
        theSite = getString(R.string.no_limit).equals(theSite) ? null : theSite;
        xingzuo = getString(R.string.no_limit).equals(xingzuo) ? null : xingzuo;
        // "-1" marks an unset age bound. A missing value stays null because "-1".equals(null) is
        // false.
        minAge = "-1".equals(minAge) ? null : minAge;
        maxAge = "-1".equals(maxAge) ? null : maxAge;

        friendService.searchPritefen(hobby, job, sex, theSite, minAge, maxAge, xingzuo)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Status 1 replaces both the stored list and the view's list, then refreshes
                    // the view. Any other status turns the model's code into a message through
                    // ResourceUtils.getString.
                    if (model.getStatusCode() == 1) {
                        data = (ArrayList<PritefenSearchResult>) model.getData();
                        mView.setData(data);
                        mView.refreshData();
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));
    }

    private void showMsg(PritefenSearchResult result) {
        if ("leaf".equals(result.getType())) {
            mView.showErrorMsg(getString(R.string.i_am_recommed_friend));
        } else if ("flower".equals(result.getSex())) {
            mView.showErrorMsg(getString(R.string.we_has_common_hobby));
        } else {
            mView.showErrorMsg(getString(R.string.we_have_commen_friends));
        }
    }

    /**
     * Type "leaf" gives the recommended-friend message and type "flower" gives the common-hobby
     * message. Any other type, including null, gives the common-friends message.
     */
    private String getMsg(PritefenSearchResult result) {
        return "leaf".equals(result.getType()) ? getString(R.string.i_am_recommed_friend) :
                "flower".equals(result.getType()) ? getString(R.string.we_has_common_hobby) :
                        getString(R.string.we_have_commen_friends);
    }

    //if friend exist,then to friend info page
    private void toFriendInfoPage(Friend friend) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("friend", friend);
        toActivity(ChatFriendInfoActivity.class, bundle);
    }

    //if friend not exist,then to stranger info page
    private void toStrangerInfoPage(View v, PritefenSearchResult result) {
        // When the popup is tapped, a new User is filled by copying fields from the result. It is
        // sent to StrangerInfoActivity under "user", with "addWay" set to "tree".
        mView.showPopupList(v,getMsg(result),view -> {
            User user=new User();
            BeanUtils.copyFieldsRef(user,result);
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            bundle.putString("addWay","tree");
            toActivity(StrangerInfoActivity.class, bundle);
        });
    }
    /**
     * Keeps the tapped view and its result so that an error in the friend lookup still leads to
     * the stranger popup for that person.
     */
    class MyExceptionDealer extends ExceptionDealer{

        private PritefenSearchResult result;
        private View v;

        public MyExceptionDealer(View v,PritefenSearchResult result) {
            super();
            this.result=result;
            this.v=v;
        }

        @Override
        public void accept(Throwable e) throws Exception {
            // The base handling runs first. If it throws, the stack trace is not printed and the
            // stranger popup is not shown.
            super.accept(e);
            e.printStackTrace();
            //if friend not exist,then to stranger info page
            toStrangerInfoPage(v,result);
        }
    }
}
