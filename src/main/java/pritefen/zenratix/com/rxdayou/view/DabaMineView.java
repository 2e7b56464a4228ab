/*
 * Profile view that fills a portrait, nickname and a sex-and-age line from a `User`, and hands the
 * "my tiezi" button to the base class's `postClick` during `register`.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.OssUtils;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Date;

public class DabaMineView extends MvpView {


    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.bt_my_tiezi)
    TextView btMyTiezi;
    @BindView(R.id.tv_sex_and_age)
    TextView tvSexAndAge;

    @Override
    public int getLayoutId() {
        return R.layout.daba_mine;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider provider) {
        super.register(inflater, container, provider);

        this.postClick(btMyTiezi);
    }


    /**
     * Requests the portrait at 40dp converted to pixels through `OssUtils.getZipUrl`, with a logo
     * image shown if loading fails.
     */
    public void setUserInfo(User user) {
        int len = DensityUtil.dip2px(getActivity(),40);
        String url = OssUtils.getZipUrl(user.getHeadImage(),len);
        Glide.with((FragmentActivity) getActivity()).load(url)
                .error(R.mipmap.ic_logo_blue)
                .into(ivPortrait);
        // A null birthday is replaced with the current time before `TimeUtil.getAge`, so the age
        // line always has a value.
        String age = TimeUtil.getAge(user.getBirthday() == null ? new Date(System.currentTimeMillis()) : user.getBirthday())+" "+getActivity().getString(R.string.sui);
        String sex;
        // "F" and "M" pick their strings; null or any other value shows the secret string.
        if("F".equals(user.getSex()))
            sex = getActivity().getString(R.string.femail);
        else if("M".equals(user.getSex()))
            sex = getActivity().getString(R.string.mail);
        else
            sex = getActivity().getString(R.string.secret);

        // Sex and age are joined by five spaces in one `TextView`.
        tvSexAndAge.setText(sex+"     "+age);
        tvNickname.setText(user.getNickname());
    }

}
