package pritefen.zenratix.com.rxdayou.tours;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.DiaryItem;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.presenter.activity.MyTourDiaryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tours.Screen.*;
import static pritefen.zenratix.com.rxdayou.tours.TourOrderTest.fromTourMine;
import static pritefen.zenratix.com.rxdayou.tours.TourOrderTest.tours;

@RunWith(RobolectricTestRunner.class)
public class DiaryWriteTest {
    /** Taps the "+" under the paragraphs and picks text or picture in its menu. */
    static void addParagraph(Activity write, int kind) {
        RecyclerView rv = write.findViewById(R.id.rv_diary);
        last(rv, ImageView.class, View.NO_ID).performClick();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(kind).performClick();
        idle();
    }

    /** Whether the picture behind an address the app posted is in the backend's object store. */
    static boolean stored(String url) {
        try {
            java.net.URL at = new java.net.URL("http://127.0.0.1:" + TestApplication.backend.port()
                    + "/" + url.replace("http://image.app.example/", ""));
            return ((java.net.HttpURLConnection) at.openConnection()).getResponseCode() == 200;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<TourDiary> mine() {
        return tours().getMyDiaries(1).blockingFirst().getData();
    }

    /** Title, cover, a text and a picture paragraph, preview, publish: the pictures go to OSS and the diary is posted. */
    @Test
    public void writeAndPublishDiaryWithPictures() {
        Users.signInNew("阿记");
        Activity write = fromTourMine(R.id.bt_write_diary);
        tap(write, R.id.tv_title_head);
        answerEdit(write, "泸沽湖三日");
        tap(write, R.id.tv_change);
        pickPicture(write);
        addParagraph(write, R.id.tv_text);
        answerEdit(write, "湖水很蓝");
        addParagraph(write, R.id.tv_pic);
        pickPicture(write);
        tap(write, R.id.tv_title_right);
        Activity pre = next(write);
        tap(pre, R.id.tv_title_right);
        until(() -> "发表成功".equals(toast()));
        TourDiary d = mine().get(0);
        assertEquals("泸沽湖三日", d.getTitle());
        assertTrue(stored(d.getCover()));
        List<DiaryItem> p = d.getTravelDiariesContentPoList();
        assertEquals("湖水很蓝", p.get(0).getContent());
        assertTrue(stored(p.get(1).getImageUrl()));
    }

    /** A diary needs a title, then a cover, before its preview. */
    @Test
    public void titleThenCoverAreRequired() {
        Users.signInNew("阿缺");
        Activity write = fromTourMine(R.id.bt_write_diary);
        tap(write, R.id.tv_title_right);
        assertEquals("为你的文章起一个标题吧", toast());
        tap(write, R.id.tv_title_head);
        answerEdit(write, "无题");
        pause();
        tap(write, R.id.tv_title_right);
        assertEquals("为你的文章选一个封面吧", toast());
    }

    /** One diary of the signed-in user, as the writer publishes it; the list of my diaries showing it. */
    static Activity myDiaries(String title) {
        tours().postTourDiary("http://image.app.example/tourDiary/c.jpg", title, new String[]{"晴"}, new String[]{""}).blockingFirst();
        Activity list = fromTourMine(R.id.bt_my_diary);
        until(() -> row(list.findViewById(R.id.recycle_view), title) != null);
        return list;
    }

    /** Edit a diary of mine from my list: its title changes. */
    @Test
    public void editMyDiary() {
        Users.signInNew("阿改");
        Activity list = myDiaries("旧题");
        tap(list, R.id.tv_edit);
        Activity write = next(list);
        until(() -> "旧题".equals(((TextView) write.findViewById(R.id.tv_title_head)).getText().toString()));
        tap(write, R.id.tv_title_head);
        answerEdit(write, "新题");
        tap(write, R.id.tv_title_right);
        tap(next(write), R.id.tv_title_right);
        until(() -> "修改成功".equals(toast()));
        assertEquals("新题", mine().get(0).getTitle());
    }

    /** A new picture for a picture paragraph of my diary leaves the diary's cover as it was. */
    @Test
    public void newParagraphPictureKeepsTheCover() {
        Users.signInNew("阿换");
        tours().postTourDiary("http://image.app.example/tourDiary/c.jpg", "换图", new String[]{""}, new String[]{"http://image.app.example/tourDiary/p.jpg"}).blockingFirst();
        Activity list = fromTourMine(R.id.bt_my_diary);
        until(() -> row(list.findViewById(R.id.recycle_view), "换图") != null);
        tap(list, R.id.tv_edit);
        Activity write = next(list);
        until(() -> write.findViewById(R.id.image_picture) != null);
        tap(write, R.id.image_picture);
        pickPicture(write);
        tap(write, R.id.tv_title_right);
        tap(next(write), R.id.tv_title_right);
        until(() -> "修改成功".equals(toast()));
        TourDiary d = mine().get(0);
        assertEquals("http://image.app.example/tourDiary/c.jpg", d.getCover());
        assertTrue(stored(d.getTravelDiariesContentPoList().get(0).getImageUrl()));
    }

    /** Back on my list after its second page was loaded (from the edit screen, say), it shows page 1 again, each diary once. */
    @Test
    public void myListReloadsOnReturn() {
        Users.signInNew("阿页");
        for (int i = 0; i < 11; i++) tours().postTourDiary("http://image.app.example/tourDiary/c.jpg", "第" + i + "篇", new String[]{"晴"}, new String[]{""}).blockingFirst();
        ActivityController<MyTourDiaryActivity> c = Robolectric.buildActivity(MyTourDiaryActivity.class, new Intent()).setup(); // as "my diaries" opens it
        RecyclerView rv = c.get().findViewById(R.id.recycle_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        until(() -> rows.getData().size() == 10);
        rv.scrollBy(0, 100000);
        until(() -> rows.getData().size() == 11);
        c.pause().resume();
        until(() -> rows.getData().size() != 11);
        assertEquals(10, rows.getData().size());
    }

    static void deleteFirst(Activity list) {
        tap(list, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    /** Delete a diary of mine after the warning: it leaves the list and the backend. */
    @Test
    public void deleteMyDiary() {
        Users.signInNew("阿删");
        Activity list = myDiaries("要删的");
        deleteFirst(list);
        until(() -> row(list.findViewById(R.id.recycle_view), "要删的") == null);
        assertTrue(mine().isEmpty());
    }

    /** Deleting a diary that is gone already says so. */
    @Test
    public void deleteOfMissingDiaryFails() {
        Users.signInNew("阿迟");
        Activity list = myDiaries("已删");
        tours().deleteDiary(mine().get(0).getDiariesId()).blockingFirst();
        deleteFirst(list);
        until(() -> "删除失败".equals(toast()));
    }
}
