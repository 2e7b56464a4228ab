/*
 * Shows the outcome of a Zhiwu recognition using values passed in the launching Intent, and sends
 * the user back to ZhiwuChoosePicActivity to try again. onCreate copies the extras into fields and
 * hands them to the view. onClick later reuses the stored from value so the picker opens in the
 * same mode as before.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ZhiwuResultView;

public class ZhiwuResultActivity extends BasePresenterActivity<ZhiwuResultView> {


    /**
     * onCreate reads all six fields once from the Intent extras. A missing string extra leaves
     * null, and a missing result leaves false.
     */
    private String imagePath;
    private boolean result;
    private String name;
    private String from;
    private String imageUrl;
    private String familyName;

    @Override
    public Class<ZhiwuResultView> getPresenterClass() {
        return ZhiwuResultView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        result = intent.getBooleanExtra("result",false);
        name = intent.getStringExtra("name");
        from = intent.getStringExtra("from");
        imageUrl = intent.getStringExtra("imageUrl");
        familyName = intent.getStringExtra("familyName");

        // The image path goes to initView before setValue fills in the name, image address, family
        // name and result flag.
        mView.initView(imagePath);
        mView.setValue(name, imageUrl,familyName,result);
    }

    @Override
    protected void onClick(View v) {
        // Only the two known from values are forwarded. Any other or absent value leaves the
        // bundle empty, so the picker gets no from extra.
        Bundle bundle = new Bundle();
        if ("choose".equals(from)){
            bundle.putString("from","choose");
        }else if("photo".equals(from)){
            bundle.putString("from","photo");
        }
        // Both buttons act the same way: they close this screen and open the picker with the
        // bundle built above.
        switch (v.getId()){
            case R.id.bt_repost:
                finish();
                toActivity(ZhiwuChoosePicActivity.class,bundle);
                break;
            case R.id.bt_re_try:
                finish();
                toActivity(ZhiwuChoosePicActivity.class,bundle);
                break;
        }
    }
}
