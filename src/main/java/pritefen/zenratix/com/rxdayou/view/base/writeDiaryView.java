/*
 * Builds the diary editing screen: a vertical list of diary paragraphs with a header (title,
 * image, change button) and a footer button for adding content. Clicks are turned into EventBus
 * events that carry this view, the clicked view and the adapter's live paragraph list, so a
 * subscriber elsewhere can act on them. register must run first, because it creates the adapter in
 * initRv; setData, setHeadText, setHeadImage and the other header setters all go through that
 * adapter and its header layout.
 */
package pritefen.zenratix.com.rxdayou.view.base;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.DisplayUtil;
import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.entity.OnAddPictureEvent;
import pritefen.zenratix.com.rxdayou.entity.OnEditPictureEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ChooseTakePhotoOrFromXiangceDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.WriteDiaryAdapter;
import pritefen.zenratix.com.rxdayou.widget.MLog;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class writeDiaryView extends MvpView {

    @BindView(R.id.image_add_item)
    ImageView imageAdd;
    @BindView(R.id.tv_title_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.rv_diary)
    RecyclerView rvDiary;
    private WriteDiaryAdapter writeDiaryAdapter;
    private LinearLayoutManager linearLayoutManager;
    private final int EDIT_DIARY = 0;
    private final int ADD_DIARY = 1;
    private PopupWindow popupWindow;


    @Override
    public int getLayoutId() {
        return R.layout.activity_write_diary;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycle) {
        super.register(inflater,container,lifecycle);
        // The title is set through post, so it runs as a later message on the UI thread, after
        // register has returned, while the other toolbar and text setup happens right away.
        smartToolbar.post(() -> smartToolbar.setTitle("编辑"));
        smartToolbar.setNavigationOnClickListener((v) -> getActivity().onBackPressed());
        tvRight.setText("下一步");
        postClick(tvRight);
        // initRv uses rvDiary, so it relies on the bound widget fields already being set when this
        // line runs.
        initRv();
    }

    private void initRv() {
        writeDiaryAdapter = new WriteDiaryAdapter(R.layout.etit_diary);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        rvDiary.setLayoutManager(linearLayoutManager);
        writeDiaryAdapter.bindToRecyclerView(rvDiary);
        // Text and picture taps post the same OnEditPictureEvent type and differ only in the flag:
        // false for tv_content, true for image_picture. Any other child id posts nothing.
        writeDiaryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_content:
                    EventBus.getDefault().post(new OnEditPictureEvent(writeDiaryView.this,
                            false, view, writeDiaryAdapter.getData()).setPosition(position));
                    break;
                case R.id.image_add:
                    showPopWindow(view, writeDiaryAdapter.getData(), position);
                    MLog.d("add item");
                    break;
                case R.id.image_picture:
                    EventBus.getDefault().post(new OnEditPictureEvent(writeDiaryView.this,
                            true, view, writeDiaryAdapter.getData()).setPosition(position));
                    break;
                case R.id.image_delete:
                    // OnClickEvent carries only the view, so the row position is stored in the
                    // view's tag for the subscriber to read back.
                    view.setTag(R.id.delete_position_tag,position);
                    EventBus.getDefault().post(new OnClickEvent(writeDiaryView.this,view));
            }
        });

        addHeadAndFootView();

    }

    /**
     * 将内容显示到adapter中
     *
     * @param list 日记段落
     */
    public void setData(List<DiaryParagraph> list) {
        // replaceData swaps in the new list; the explicit notify then redraws every row.
        writeDiaryAdapter.replaceData(list);
        writeDiaryAdapter.notifyDataSetChanged();

    }

    @Override
    public View getToolbar() {
        return smartToolbar;
    }

    private void addHeadAndFootView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        //添加head
        View head = layoutInflater.inflate(R.layout.diary_head, rvDiary, false);
        View LayParent = head.findViewById(R.id.lay_parent);
        final TextView tvTitle = (TextView) head.findViewById(R.id.tv_title_head);
        TextView tvChange = (TextView) head.findViewById(R.id.tv_change);
        writeDiaryAdapter.addHeaderView(head);
        postClick(LayParent);
        postClick(tvTitle);
        postClick(tvChange);
        //添加footView

        ImageView imageView = new ImageView(context);

        // The footer is a full-width row 50dp high with a 30dp image centred in it; its click
        // passes position -1, which marks the footer rather than a paragraph row.
        ViewGroup.LayoutParams relativelayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 50));
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(relativelayoutParams);

        imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.pic_add_picture));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 30),
                DisplayUtil.dip2px(context, 30));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        relativeLayout.addView(imageView);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener((v) -> showPopWindow(v, writeDiaryAdapter.getData(), -1));
        writeDiaryAdapter.addFooterView(relativeLayout);

    }


    /**
     * 显示弹出菜单
     *
     * @param anchor 弹出菜单所依附的view
     * @param list   当前的日记段落
     * @param position 点击的位置，footView中为-1
     */
    private void showPopWindow(View anchor, List<DiaryParagraph> list, int position) {
        // Each call builds a new PopupWindow and overwrites the field, so dismissPopWindow can
        // only reach the one opened most recently.
        popupWindow = new PopupWindow(getActivity());
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getColor(R.color.grey_light));

        popupWindow.setBackgroundDrawable(colorDrawable);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add_diary_content,
                null, false);//获取弹出布局文件
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        TextView tvAddPic = (TextView) view.findViewById(R.id.tv_pic);
        TextView tvAddText = (TextView) view.findViewById(R.id.tv_text);
        // The event carries the popup's content view, not the anchor, along with the list and
        // position captured when the popup was opened. The text option sends false and the picture
        // option sends true.
        tvAddText.setOnClickListener((p) -> {
            EventBus.getDefault().post(new OnAddPictureEvent(writeDiaryView.this,
                    false, view, list)
                    .setPosition(position));
        });
        tvAddPic.setOnClickListener((p) -> {
            EventBus.getDefault().post(new OnAddPictureEvent(writeDiaryView.this,
                    true, view, list)
                    .setPosition(position));
        });

        // The x offset is half of 110dp, so the popup shifts left by 55dp; the y offset lifts it
        // 100dp up from the anchor's bottom edge.
        popupWindow.showAsDropDown(anchor, -DisplayUtil.dip2px(context, 110) / 2, -DisplayUtil.dip2px(context, 100));
    }

    public void dismissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    public void setAritleTitle(String aritleTitle) {
        // This looks up the same header TextView as setHeadText, so the two methods overwrite each
        // other's text.
        TextView tvAritleTitle = (TextView) writeDiaryAdapter.getHeaderLayout().findViewById(R.id.tv_title_head);
        tvAritleTitle.setText(aritleTitle);
    }

    private ChooseTakePhotoOrFromXiangceDialogFragment dialogFragment;

    public void showPickDilag() {
        // The dialog is created once and reused on later calls. Cancel only dismisses it; any
        // other button posts an OnClickEvent with that button and then dismisses.
        if (dialogFragment == null) {
            dialogFragment = new ChooseTakePhotoOrFromXiangceDialogFragment();
            dialogFragment.setOnClickListener((fragment, v) -> {
                if (v.getId() == R.id.bt_cancel) {
                    fragment.dismiss();
                } else {
                    EventBus.getDefault().post(new OnClickEvent(writeDiaryView.this,
                            v));
                    fragment.dismiss();
                }
            });
        }
        // The cast assumes the host activity is a FragmentActivity; any other activity throws
        // ClassCastException here.
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    //更新head中标题
    public void setHeadText(String title) {
        TextView tvTitle = (TextView) writeDiaryAdapter.getHeaderLayout().findViewById(R.id.tv_title_head);
        tvTitle.setText(title);
    }

    public void setHeadImage(String path) {
        ImageView imageView = (ImageView) writeDiaryAdapter.getHeaderLayout().findViewById(R.id.tv_head_image);
        // setHeadImage treats the string as a local file path, while setHeadImageUrl hands the
        // string to Glide unchanged. Both show bg_data if loading fails.
        Glide.with(imageView.getContext()).load(new File(path)).error(R.mipmap.bg_data).into(imageView);
    }

    public void setHeadImageUrl(String Uri) {
        ImageView imageView = (ImageView) writeDiaryAdapter.getHeaderLayout().findViewById(R.id.tv_head_image);
        Glide.with(imageView.getContext()).load(Uri).error(R.mipmap.bg_data).into(imageView);

    }
}
