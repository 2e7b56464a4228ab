/*
 * Identity-verification form: three photo slots, a name field and an ID-card field. register sizes
 * four image views to equal squares and routes the three photo slots and the submit button through
 * postClick. The setXxxImage methods display either a remote URL or a local file in a slot. The
 * two getters return the typed text for submission. Every image load casts the hosting activity to
 * FragmentActivity, so this view must live in one.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;

public class AuthenticationView extends MvpView{
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_handled)
    ImageView ivHandled;
    @BindView(R.id.iv_example)
    ImageView ivExample;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Example: a 1080px-wide screen at density 3 gives dip2px(30) = 90, so each side is (1080
        // - 90) / 2 = 495px.
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        // two square pictures per row, minus 30dp of margins
        int picWidht= (int) (((float)(screenWidth-DensityUtil.dip2px(getActivity(),30)))/2f);
        // All four views get the same width and height, including the example picture.
        ivBack.getLayoutParams().height=picWidht;
        ivBack.getLayoutParams().width=picWidht;
        ivExample.getLayoutParams().height=picWidht;
        ivExample.getLayoutParams().width=picWidht;
        ivFront.getLayoutParams().height=picWidht;
        ivFront.getLayoutParams().width=picWidht;
        ivHandled.getLayoutParams().height=picWidht;
        ivHandled.getLayoutParams().width=picWidht;

        // Only the three photo slots and submit are clickable through postClick; ivExample is left
        // out and only displays.
        postClick(ivFront);
        postClick(ivBack);
        postClick(ivHandled);
        postClick(btSubmit);
    }


    /**
     * A null uri returns early and keeps whatever image is already shown. Any string beginning
     * with "http" (so "https" too) loads as a URL; anything else is treated as a local file path.
     */
    public void setFrontImage(String uri){
        if(uri==null){
           return;
        }
        if (uri.startsWith("http")){
            Glide.with(((FragmentActivity)getActivity())).load(uri).into(ivFront);
        }else{
            Glide.with(((FragmentActivity)getActivity())).load(new File(uri)).into(ivFront);
        }
    }

    /**
     * Same rule as the front slot: null is ignored, an "http…" prefix loads from the network, and
     * any other string is read as a file path.
     */
    public void setBackImage(String uri){
        if(uri==null){
            return;
        }
        if (uri.startsWith("http")){
            Glide.with(((FragmentActivity)getActivity())).load(uri).into(ivBack);
        }else{
            Glide.with(((FragmentActivity)getActivity())).load(new File(uri)).into(ivBack);
        }
    }

    /**
     * Mirrors the other two setters for the handheld photo slot, with identical null and prefix
     * handling.
     */
    public void setHandledImage(String uri){
        if(uri==null){
            return;
        }
        if (uri.startsWith("http")){
            Glide.with(((FragmentActivity)getActivity())).load(uri).into(ivHandled);
        }else{
            Glide.with(((FragmentActivity)getActivity())).load(new File(uri)).into(ivHandled);
        }
    }

    /**
     * Returns the raw field text with no trimming or validation; an untouched field gives "".
     */
    public String getNameText(){
        return etName.getText().toString();
    }

    /**
     * Returns the raw ID-card text as typed, possibly empty; checking its format is left to the
     * caller.
     */
    public String getIdCardText(){
        return etIdCard.getText().toString();
    }

}
