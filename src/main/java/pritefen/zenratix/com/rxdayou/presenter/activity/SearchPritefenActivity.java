/*
 * Restores the last search criteria into SearchPritefenView when the screen is created. On the
 * confirm button it reads the criteria back, saves them under the same search_* preference keys,
 * turns each into a request parameter and calls FriendService.searchPritefen. mView is used right
 * after super.onCreate, so the view must be ready by then. A status code of 1 opens
 * PritefenTreeActivity with the result list; any other status shows a message looked up from the
 * response code, and request errors go to the inherited throwableConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.PritefenSearchResult;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SearchPritefenView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class SearchPritefenActivity extends BasePresenterActivity<SearchPritefenView> {

    private FriendService friendService;
    private UserService userService;


    @Override
    public Class<SearchPritefenView> getPresenterClass() {
        return SearchPritefenView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_confirm:
                trySearch();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        // Each criterion is fetched by the same key that trySearch writes; an empty or missing
        // value leaves the view's own text in place.
        String hobby = SharedPreferencesUtil.pop(getApplicationContext(), "search_hobby");
        String sex = SharedPreferencesUtil.pop(getApplicationContext(), "search_sex");
        String job = SharedPreferencesUtil.pop(getApplicationContext(), "search_job");
        String minAge = SharedPreferencesUtil.pop(getApplicationContext(), "search_min_age");
        String maxAge = SharedPreferencesUtil.pop(getApplicationContext(), "search_max_age");
        String theSite = SharedPreferencesUtil.pop(getApplicationContext(), "search_the_site");
        String xingzuo = SharedPreferencesUtil.pop(getApplicationContext(), "search_xingzuo");
        if(!TextUtils.isEmpty(hobby))
            mView.setHobbyText(hobby);
        if(!TextUtils.isEmpty(sex))
            mView.setSexText(sex);
        if(!TextUtils.isEmpty(job))
            mView.setJobText(job);
        if(!TextUtils.isEmpty(theSite))
            mView.setTheSiteText(theSite);
        if(!TextUtils.isEmpty(xingzuo))
            mView.setXingzuoText(xingzuo);
        // Age text is set only when minAge is non-empty and not "-1". Equal bounds give one
        // number, so "25" and "25" give "25" plus the sui string, while "20" and "30" give "20-30"
        // plus it.
        if(!TextUtils.isEmpty(minAge)&&!TextUtils.isEmpty(minAge)&&!"-1".equals(minAge)){
            if(minAge.equals(maxAge))
                mView.setAgeText(minAge+getString(R.string.sui));
            else
                mView.setAgeText(minAge+"-"+maxAge+getString(R.string.sui));
        }
    }

    private void trySearch(){

        String hobby = mView.getHobbyText();
        String job = mView.getJobText();
        String sex = mView.getSexText();
        int minAge = mView.getStartAge();
        int maxAge = mView.getEndAge();
        String theSite = mView.getTheSite();
        String xingzuo = mView.getXingzuoText();

        // remember the chosen criteria for the next visit
        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            // These writes run only when subscribe is called below, wrapped by
            // applyIOSchedulersAndLifecycle. Ages are stored as text, so a value of -1 is saved as
            // "-1", the case onCreate skips.
            SharedPreferencesUtil.push(getApplicationContext(),"search_hobby",hobby);
            SharedPreferencesUtil.push(getApplicationContext(),"search_job",job);
            SharedPreferencesUtil.push(getApplicationContext(),"search_sex",sex);
            SharedPreferencesUtil.push(getApplicationContext(),"search_max_age", String.valueOf(maxAge));
            SharedPreferencesUtil.push(getApplicationContext(),"search_min_age", String.valueOf(minAge));
            SharedPreferencesUtil.push(getApplicationContext(),"search_the_site",theSite);
            SharedPreferencesUtil.push(getApplicationContext(),"search_xingzuo",xingzuo);
        })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe();

        // The no_limit string means no filter, so a field showing it is sent as null and any other
        // text is sent as shown.
        String hobbyParam = hobby;
        if(getString(R.string.no_limit).equals(hobby))
            hobbyParam = null;
        String jobParam = job;
        if(getString(R.string.no_limit).equals(job))
            jobParam = null;

        String sexParam;
        // Sex maps three ways: no_limit gives null, the mail string gives "M", and any other text,
        // including an empty one, gives "F".
        if(getString(R.string.no_limit).equals(sex))
            sexParam = null;
        else if(getString(R.string.mail).equals(sex))
            sexParam = "M";
        else
            sexParam = "F";

        String minAgeString = null;
        String maxAgeString = null;
        // Ages of zero or below are sent as null; for start 0 and end 30 only maxAgeString is set,
        // to "30".
        if(minAge>0)
            minAgeString = minAge +"";
        if(maxAge>0)
            maxAgeString = maxAge +"";

        String theSiteParam = theSite;
        if(getString(R.string.no_limit).equals(theSite))
            theSiteParam = null;
        String xingzuoParam = xingzuo;
        if(getString(R.string.no_limit).equals(xingzuo))
            xingzuoParam = null;

        mView.showLoading();
        friendService.searchPritefen(hobbyParam, jobParam, sexParam, theSiteParam, minAgeString, maxAgeString, xingzuoParam)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(listHttpModel -> {
                    mView.dismissLoading();
                    // A status code of 1 means success. The data is cast to ArrayList because
                    // putParcelableArrayList takes that type, so another List implementation would
                    // throw ClassCastException here.
                    if(listHttpModel.getStatusCode()==1) {
                        ArrayList<PritefenSearchResult> data = (ArrayList<PritefenSearchResult>) listHttpModel.getData();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("SEARCH_PRITEFEN",data);
                        toActivity(PritefenTreeActivity.class,bundle);
                    }else {
                        // Other status codes are turned into display text by looking up getCode
                        // through ResourceUtils.
                        String msg = ResourceUtils.getString(getApplicationContext(),listHttpModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                },throwableConsumer);
    }

}
