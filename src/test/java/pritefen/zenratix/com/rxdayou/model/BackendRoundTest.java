/*
 * Runs one exchange between two newly registered users through the app's own service interfaces,
 * with every call made blocking. Logging in changes which user the shared services act for, so the
 * order matters. A logs in and asks for B as a friend. B then logs in, sees A's notice and agrees.
 * Finally B posts a moment, which must then appear in the feed.
 */
package pritefen.zenratix.com.rxdayou.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One round through the app's Retrofit interfaces, converter and cookie interceptors against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTest {
    @Test
    public void registerLoginBefriendPublishAndList() {
        String phoneA = Users.newPhone(), phoneB = Users.newPhone();
        long a = Users.register(phoneA, "abc123", "阿甲");
        long b = Users.register(phoneB, "abc123", "阿乙");
        RetrofitHelper helper = RetrofitHelper.getInstance();
        UserService users = helper.getUserService(RuntimeEnvironment.getApplication());
        FriendService friends = helper.getFriendService(RuntimeEnvironment.getApplication());
        MomentService moments = helper.getMomentService(RuntimeEnvironment.getApplication());

        // Status code 1 marks success for every call in this test.
        assertEquals(1, users.loginByPhone(phoneA, "abc123").blockingFirst().getStatusCode());
        // A's first group of type mi is the group used for the request.
        Group group = friends.querGroups("mi").blockingFirst().getData().get(0);
        assertEquals(1, friends.addFriend(b, "mi", group.getGroupId(), "", "你好", "search").blockingFirst().getStatusCode());

        // B logs in by account number instead of phone, and the calls after this act as B.
        assertEquals(1, users.loginByDyuu(String.valueOf(b), "abc123").blockingFirst().getStatusCode());
        List<FriendNotice> notices = friends.queryFriendNotices().blockingFirst().getData();
        assertEquals(a, notices.get(0).getSender());
        long groupB = friends.querGroups("mi").blockingFirst().getData().get(0).getGroupId();
        // B agrees and files A into B's own first group.
        assertEquals(1, friends.handleFriend(a, "mi", groupB, "", "agree").blockingFirst().getStatusCode());
        List<Friend> mine = friends.queryFriends("mi").blockingFirst().getData();
        assertTrue(mine.stream().anyMatch(f -> f.getFriendDyuu() == a));

        DuanBoSimple posted = moments.publishMoment("今天天气不错").blockingFirst().getData();
        List<DuanBoSimple> feed = moments.obtainAllMomens().blockingFirst().getData();
        // The post is matched by topic id and content, not by its place in the feed.
        assertTrue(feed.stream().anyMatch(m -> m.getTopicId().equals(posted.getTopicId()) && "今天天气不错".equals(m.getContent())));
    }
}
