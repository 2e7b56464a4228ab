/*
 * Backs the screen for writing or editing a post: title and content inputs, a section label that
 * opens a picker, an image button, a change button and a publish button. register sends the image,
 * change and publish clicks through postClick, and sends section taps to showPickerDialog. The
 * picker is created once and reused, and its choice is written into the section label. setInfo
 * fills the form from an existing post, and setImageFilePath shows a locally chosen image. Both
 * load images with Glide and fall back to the add-picture icon.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ZibaFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditTieziView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.tv_bankuai)
    TextView tvBankuai;
    @BindView(R.id.bt_publish)
    Button btPublish;
    @BindView(R.id.bt_add_picture)
    ImageView btAddPicture;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.bt_xiugai)
    TextView btXiugai;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;


    /**
     * Created on the first showPickerDialog call and kept for later calls.
     */
    private PickerDialogFragment dialogFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_tiezi;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btAddPicture);
        postClick(btXiugai);
        postClick(btPublish);
        // throttleFirst passes the first tap and drops the rest within 500 ms, so a quick double
        // tap does not open the picker twice.
        RxView.clicks(tvBankuai)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> showPickerDialog());
    }

    public void showPickerDialog() {
        // Assumes the host activity is a FragmentActivity; the cast throws otherwise.
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (dialogFragment == null) {
            dialogFragment = PickerDialogFragment.newInstance();
        }
        // Labels are built in the same order as BAN_KUAIS, so a picker index maps directly to an
        // entry of items.
        List<String> items = new ArrayList<>(ZibaFragment.BAN_KUAIS.length);
        for (int i = 0; i < ZibaFragment.BAN_KUAIS.length; i++) {
            items.add(activity.getString(ZibaFragment.BAN_KUAIS[i]));
        }
        dialogFragment.addItems(0, items);
        dialogFragment.setInitPositionData(0, activity.getString(R.string.bankuai));
        // The listener is set again on each call so it uses this call's items list; for example,
        // index 2 puts the third section name into the label.
        dialogFragment.setOnSelectedCompletedLister((fragment, indexs) -> {
            int index = indexs[0];
            tvBankuai.setText(items.get(index));
        });
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    public String getTitle() {
        return etTitle.getText().toString();
    }

    public String getContent() {
        return etContent.getText().toString();
    }

    public String getBankuai() {
        // Returns the displayed text, so with no section chosen it is the placeholder string set
        // by setBankuai, not an empty string.
        return tvBankuai.getText().toString();
    }

    public void setBankuai(String name) {
        // Null or empty names show the placeholder instead.
        if (TextUtils.isEmpty(name)) {
            tvBankuai.setText(R.string.module);
        } else {
            tvBankuai.setText(name);
        }
    }

    public void setTitle(String title) {
        etTitle.setText(title);
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    public void setInfo(DabaTiziSimple tiezi) {
        // A null post leaves every field as it was.
        if (tiezi != null) {
            etTitle.setText(tiezi.getTitle());
            etContent.setText(tiezi.getContent());
            Glide.with((FragmentActivity) getActivity())
                    .load(tiezi.getImage())
                    .error(R.mipmap.ic_add_picture)
                    .into(btAddPicture);
            // The change button depends on the head image, not on the image loaded above.
            if (!TextUtils.isEmpty(tiezi.getHeadImage())) {
                btXiugai.setVisibility(View.VISIBLE);
            } else {
                btXiugai.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null path makes the File constructor throw.
     */
    public void setImageFilePath(String imagePath) {
        Glide.with((FragmentActivity) getActivity())
                .load(new File(imagePath))
                .error(R.mipmap.ic_add_picture)
                .into(btAddPicture);
        // Shown even if the image fails to load and the error icon appears.
        btXiugai.setVisibility(View.VISIBLE);
    }

    public void setRepublish() {
        // Only the button label changes; the click still goes through postClick.
        btPublish.setText(R.string.republish);
    }
}
