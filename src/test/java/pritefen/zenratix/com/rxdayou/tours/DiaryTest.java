/*
 * Tests the tour diaries: the list and search on the tour home, the diary page with like, comment
 * and share, and an author's diary messages. Diaries are seeded through the tour service with
 * diaryBy, which leaves the author signed in. Tests that need a different reader sign in again,
 * while the empty-comment and refused-like tests keep acting as the author. show, diary and
 * comment are shared steps built on the Screen helpers all, last, row and answerEdit.
 */
package pritefen.zenratix.com.rxdayou.tours;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.presenter.activity.ActivityShowDiary;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tours.Screen.*;
import static pritefen.zenratix.com.rxdayou.tours.TourOrderTest.tours;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /** A diary written by a new user (DiaryWriteTest writes one through the screens); returns its id. */
    static String diaryBy(String author, String title) {
        // Signs in a new user under the given name and posts as that user, who stays signed in
        // after return.
        Users.signInNew(author);
        // The data of the reply is the new diary's id.
        return (String) tours().postTourDiary("", title, new String[]{"第一天到了山脚"}, new String[]{""}).blockingFirst().getData();
    }

    /** The tour home's page 1, the diaries. */
    static Activity diaryPage() {
        Activity home = start(TourMainActivity.class, new Intent());
        // bt_make switches the home to its diary page.
        tap(home, R.id.bt_make);
        return home;
    }

    /** The diary list shows a new diary; its row opens it, its author's name opens the author's page. */
    @Test
    public void diaryListOpensDiaryAndAuthor() {
        // The number from newPhone makes the title unique to this run.
        String title = "游记" + Users.newPhone();
        String id = diaryBy("阿山", title);
        Users.signInNew("阿读");
        Activity home = diaryPage();
        until(() -> row(home.findViewById(R.id.recycle_view), title) != null);
        View row = row(home.findViewById(R.id.recycle_view), title);
        row.performClick();
        // Reading the row click's intent consumes it, so the peek below waits for the author page
        // instead.
        assertEquals(id, shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        // The author's name is a ClickableSpan at the start of tv_detail; performClick on the
        // TextView would not fire it, so the first span over offsets 0 to 1 is invoked directly.
        TextView detail = row.findViewById(R.id.tv_detail);
        ((Spanned) detail.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(detail);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity author = next(home);
        assertTrue(author instanceof StrangerInfoActivity);
        assertEquals("阿山", author.getIntent().<User>getParcelableExtra("user").getNickname());
    }

    /** Typing a word on the search screen lists the diaries holding it. */
    @Test
    public void searchFindsDiaryByWord() {
        String word = "梯田" + Users.newPhone();
        diaryBy("阿搜", "元阳" + word);
        Activity home = diaryPage();
        tap(home, R.id.tv_title_right);
        Activity search = next(home);
        type(search, R.id.et_search, word);
        // The word is unique to the seeded diary, so a matching row only appears once the search
        // has answered with it.
        until(() -> row(search.findViewById(R.id.recycle_view), word) != null);
    }

    static Activity show(String id) {
        // code 1 is what the travel-inspiration list sends; the wait ends once a like button is on
        // screen, which shows the diary has loaded.
        Activity show = start(ActivityShowDiary.class, new Intent().putExtra("id", id).putExtra("code", 1));
        until(() -> !all(show.getWindow().getDecorView(), TextView.class, R.id.tv_zan).isEmpty());
        return show;
    }

    static TourDiary diary(String id) {
        // Reads the diary back from the server, to check counts that the screen changed.
        return tours().getDiariy(id).blockingFirst().getData();
    }

    static void comment(Activity show, String text) {
        // Taps the last comment button in the window, idles so the input appears, then hands the
        // text to answerEdit.
        last(show.getWindow().getDecorView(), View.class, R.id.tv_comment).performClick();
        idle();
        answerEdit(show, text);
    }

    /** Like, comment and share a diary. */
    @Test
    public void likeCommentAndShareDiary() {
        String id = diaryBy("阿写", "苍山");
        Users.signInNew("阿赞");
        Activity show = show(id);
        last(show.getWindow().getDecorView(), View.class, R.id.tv_zan).performClick();
        // The like button's text turns to 已赞 once the server accepts the like.
        until(() -> "已赞".equals(last(show.getWindow().getDecorView(), TextView.class, R.id.tv_zan).getText().toString()));
        comment(show, "真美");
        until(() -> row(show.findViewById(R.id.rv_diary), "真美") != null);
        // The server reports the like count as the string 1.
        assertEquals("1", diary(id).getZan());
        shadowOf(show).clickMenuItem(R.id.share2xiuxiu);
        // Sharing starts a chooser whose EXTRA_INTENT is the share intent, and that intent's text
        // must end with the share path carrying this diary's id.
        Intent shared = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("travel/diaries/share?diariesId=" + id));
    }

    /** An empty comment is not sent. */
    @Test
    public void emptyCommentIsRefused() {
        Activity show = show(diaryBy("阿空", "洱海"));
        // The reader here is still the author, since diaryBy left them signed in.
        comment(show, "");
        assertEquals("请输入评论内容", toast());
    }

    /** Liking a diary already liked elsewhere fails with the app's message. */
    @Test
    public void likeRefusedByServerSaysSo() {
        String id = diaryBy("阿重", "大理");
        Activity show = show(id);
        // The author likes the diary through the service first, so the like on screen is refused
        // and its toast shown.
        tours().zanDiary(id, "YES").blockingFirst();
        last(show.getWindow().getDecorView(), View.class, R.id.tv_zan).performClick();
        until(() -> "点赞失败".equals(toast()));
    }

    /** A comment on my diary shows in my diary messages. */
    @Test
    public void commentOnMyDiaryShowsInMessages() {
        String phone = Users.newPhone();
        Users.register(phone, "abc123", "阿主");
        Users.signIn(phone, "abc123");
        String id = (String) tours().postTourDiary("", "玉龙雪山", new String[]{"冷"}, new String[]{""}).blockingFirst().getData();
        Users.signInNew("阿评");
        tours().commenteDiary(id, "拍得好").blockingFirst();
        Users.signIn(phone, "abc123");
        // fromTourMine from TourOrderTest opens the author's messages page.
        Activity messages = TourOrderTest.fromTourMine(R.id.bt_message);
        until(() -> row(messages.getWindow().getDecorView(), "拍得好") != null);
        // The comment's row also names the diary it was left on.
        assertTrue(texts(row(messages.getWindow().getDecorView(), "拍得好")).contains("玉龙雪山"));
    }
}
