package pritefen.zenratix.com.rxdayou.tours;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.DiaryItem;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;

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
                    + "/example-bucket/" + url.replace("http://image.app.example/", ""));
            return ((java.net.HttpURLConnection) at.openConnection()).getResponseCode() == 200;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<TourDiary> mine() {
        return tours().getMyDiaries(1).blockingFirst().getData();
    }

    /** J9: title, cover, a text and a picture paragraph, preview, publish: the pictures go to OSS and the diary is posted. */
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
        tap(write, R.id.tv_title_right);
        assertEquals("为你的文章选一个封面吧", toast());
    }
}
