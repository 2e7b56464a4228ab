/*
 * Previews a diary built from DiaryParagraph entries, then publishes it or edits an existing one.
 * The launcher passes the paragraph list and flags as intent extras. onCreate reads them, shows
 * the list, and collects the local image paths; the first entry supplies the cover image and
 * title. Tapping the title-bar action uploads those images. The returned URLs feed postDiary,
 * which builds parallel image and text arrays and calls the tour or good-read service, either as a
 * new post or as an edit of id. On success it opens the matching main page.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.model.OssUploadHelper;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.DiaryPreView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import java.util.ArrayList;

public class DiaryPreAcitivity extends BasePresenterActivity<DiaryPreView> {

    UserService userService;
    GoodReadService goodReadService;
    private TourService tourService;
    private FriendDao friendDao;

    /**
     * True means the diary identified by id is edited instead of a new one being posted.
     */
    boolean isRepublish;
    String id;
    /**
     * True when the launch code is 1 or the code extra is absent.
     */
    boolean isTourDiary;


    String image;
    String title;
    /**
     * Local image paths in paragraph order, with the cover first when it has an image; the
     * uploaded URLs come back in this same order.
     */
    ArrayList<String> imageFiles;
    ArrayList<String> contents;
    ArrayList<DiaryParagraph> list;

    /**
     * Launches the preview. Code 1 selects the tour-diary services and any other value selects the
     * good-read ones. The first entry of list is treated as the cover and title paragraph.
     */
    static void startDiaryPre(Context context, ArrayList<DiaryParagraph> list,boolean isRepublish,String id,int code){
        Intent intent = new Intent(context,DiaryPreAcitivity.class);
        intent.putExtra("list",list);
        intent.putExtra("id",id);
        intent.putExtra("code",code);
        MLog.e("aaa"+code);
        intent.putExtra("isRepublish",isRepublish);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        tourService = RetrofitHelper.getInstance().getTourService(this);
        this.friendDao = new FriendDao(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        goodReadService = RetrofitHelper.getInstance().getGoodReadService(this);
        // The list must be non-empty, because splitDiary reads entry 0.
        list = intent.getParcelableArrayListExtra("list");
        isRepublish = intent.getBooleanExtra("isRepublish", false);
        id = intent.getStringExtra("id");
        // A missing code extra defaults to 1, so such a launch counts as a tour diary.
        isTourDiary = intent.getIntExtra("code",1)==1;
        mView.setData(list);
        splitDiary();
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            // Posting happens only after the upload emits its URL array.
            case R.id.tv_title_right://发表
                uploadImages();
                break;
        }
    }

    @Override
    public Class<DiaryPreView> getPresenterClass() {
        return DiaryPreView.class;
    }


    /**
     * urllist is in imageFiles order, so entry 0 is the cover. The arrays leave out the cover
     * paragraph, which is why they have list.size() - 1 slots.
     */
    private void postDiary(String[] urllist) {
        String[] uploadImageUrls = new String[list.size() - 1];
        String[] uploadContents = new String[list.size() - 1];
        // i walks the paragraphs after the cover, while index walks urllist from 1 and advances
        // only for paragraphs with an image. Example: a cover with an image, p1 with an image, p2
        // without and p3 with one give urllist [u0,u1,u2] and uploadImageUrls [u1,"#NBSP",u2].
        for (int i = 1, index = 1; i < list.size(); i++) {
            DiaryParagraph diaryParagraph = list.get(i);
            if (diaryParagraph.getPrcUri() == null || diaryParagraph.getPrcUri().length() == 0) {
                // The "#NBSP" placeholder keeps the image and text arrays aligned paragraph by
                // paragraph.
                uploadImageUrls[i - 1] = "#NBSP";
            } else {
                uploadImageUrls[i - 1] = urllist[index];
                index++;
            }
            if (diaryParagraph.getParagraphText() == null) {
                uploadContents[i - 1] = "#NBSP";
            } else {
                uploadContents[i - 1] = diaryParagraph.getParagraphText();
            }
        }
        // The uploaded cover URL replaces the local path that splitDiary stored.
        image = urllist[0];
        if (isRepublish) {//修改日记
            if (isTourDiary){
                tourService.fixTourDiary(image,title,uploadContents,uploadImageUrls,id)
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            // Loading is dismissed here only on a response; errors go to
                            // errorConsumer instead.
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg("修改成功");
                                go2TravelMainpage();
                            } else {
                                mView.showErrorMsg("修改失败");
                            }
                        }, errorConsumer::accept);
            }else {
                goodReadService.fixRead(image,title,uploadContents,uploadImageUrls,id)
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg("修改成功");
                                go2GooReadMainpage();
                            } else {
                                mView.showErrorMsg("修改失败");
                            }
                        }, errorConsumer::accept);
            }
        }
        else{//发表日记
            if (isTourDiary) {
                tourService.postTourDiary(image, title, uploadContents, uploadImageUrls)
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg("发表成功");
                                go2TravelMainpage();
                            } else {
                                mView.showErrorMsg("发表失败");
                            }
                        }, errorConsumer::accept);
            } else {
                goodReadService.postRead(image, title, uploadContents, uploadImageUrls)
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg("发表成功");
                                go2GooReadMainpage();
                            } else {
                                mView.showErrorMsg("发表失败");
                            }
                        }, errorConsumer::accept);
            }
        }
    }

    /**
     * The loading indicator is shown before the upload. The same "tourDiary" argument is passed
     * for both diary kinds.
     */
    private void uploadImages() {
        mView.showLoading();
        OssUploadHelper.uploadListObjects(imageFiles, "tourDiary").compose(applyIOSchedulersAndLifecycle())
                .subscribe(urlList -> postDiary(urlList), errorConsumer::accept);
    }

    /**
     * The loop also covers the cover entry, so its image, when present, becomes imageFiles[0].
     * URIs that are null, empty or "#NBSP" are skipped, and texts that are null or "#NBSP" are
     * skipped.
     */
    private void splitDiary() {
        imageFiles = new ArrayList<>();
        contents = new ArrayList<>();
        DiaryParagraph diaryParagraph = list.get(0);
        image =diaryParagraph.getPrcUri();
        title = diaryParagraph.getParagraphText();
        for (DiaryParagraph temp : list) {
            if (temp.getPrcUri()!= null && !temp.getPrcUri().equals("#NBSP") && temp.getPrcUri().toString().length()!=0) {
                imageFiles.add(temp.getPrcUri());
            }
            if (temp.getParagraphText()!= null && !temp.getParagraphText().equals("#NBSP")) {
                contents.add(temp.getParagraphText());
            }
        }
    }

    /**
     * The new page is started while this activity stays on the back stack.
     */
    private void go2TravelMainpage() {
        Intent intent = new Intent(this, TourMainActivity.class);
        startActivity(intent);
    }

    private void go2GooReadMainpage() {
        Intent intent = new Intent(this, GoodReadActivity.class);
        startActivity(intent);
    }

}
