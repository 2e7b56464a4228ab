/*
 * Checks the local DAOs against Robolectric's SQLite, with each DAO built on the test application
 * and each call made blocking. Users are saved once and looked up by different identifiers. Friend
 * rows are saved per owner and type, listed, fuzzy-searched and deleted. Group rows are saved per
 * user and searched by name. Tests that need an owner sign in a new user through Users first.
 */
package pritefen.zenratix.com.rxdayou.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local tables on Robolectric's SQLite: save, query, fuzzy query, delete. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    @Test
    public void usersAreFoundByDyuuPhoneOrEmail() {
        User user = new User(200001);
        user.setPhoneNo("13900000001");
        user.setEmail("a@mail.example.com");
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.smartSave(user);
        // queryByUsername takes the dyuu as text, the phone or the email, and each must resolve to
        // the same saved user.
        for (String name : Arrays.asList("200001", "13900000001", "a@mail.example.com")) {
            assertEquals(200001, dao.queryByUsername(name).blockingFirst().get().getDyuu());
        }
    }

    @Test
    public void friendsSavedByTypeAreFoundByNicknameAndDeleted() {
        long me = Users.signInNew("我").getDyuu();
        Friend friend = new Friend();
        friend.setDyuu(me);
        friend.setFriendDyuu(300001);
        friend.setNickname("小红帽");
        friend.setFriendType("mi");
        FriendDao dao = new FriendDao(RuntimeEnvironment.getApplication());
        // convertToDb turns the friend into its table row, and saving it under type mi reports
        // true.
        assertTrue(dao.saveFriends(FriendDB.convertToDb(Arrays.asList(friend)), "mi").blockingFirst());
        assertEquals(1, dao.queryFriends(me, "mi").blockingFirst().size());
        // 红 is part of the nickname 小红帽, so the fuzzy search finds the friend.
        List<FriendDB> found = dao.fuzzyQueryFriends(me, "红").blockingFirst();
        assertEquals(300001, found.get(0).getUserInfo().getDyuu());
        dao.deleteFriend(me, 300001).blockingFirst();
        assertEquals(0, dao.queryFriends(me, "mi").blockingFirst().size());
    }

    @Test
    public void remarkSearchKeepsToTheOwnersFriends() {
        long other = Users.signInNew("他").getDyuu();
        Friend friend = new Friend();
        friend.setDyuu(other);
        friend.setFriendDyuu(300002);
        friend.setNickname("阿蓝");
        friend.setRemark("老同学");
        friend.setFriendType("mi");
        FriendDao dao = new FriendDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.saveFriends(FriendDB.convertToDb(Arrays.asList(friend)), "mi").blockingFirst());
        // The remark 老同学 contains 同学, so its owner finds the friend, while a newly signed-in user
        // searching the same word finds none.
        assertEquals(1, dao.fuzzyQueryFriends(other, "同学").blockingFirst().size());
        long me = Users.signInNew("我").getDyuu();
        assertEquals(0, dao.fuzzyQueryFriends(me, "同学").blockingFirst().size());
    }

    @Test
    public void groupsAreReplacedPerUserAndMatchedByName() {
        QunzuDao dao = new QunzuDao(RuntimeEnvironment.getApplication());
        dao.saveQunzus(7, Arrays.asList(qunzu(7, 1, "周末旅行团"), qunzu(7, 2, "读书会"))).blockingFirst();
        dao.saveQunzus(8, Arrays.asList(qunzu(8, 3, "旅行"))).blockingFirst();
        // User 8's group 旅行 would match as well but belongs to another user, so user 7 gets only
        // 周末旅行团.
        assertEquals(1, dao.fuzzyQuery(7, "旅行").blockingFirst().size());
        dao.deleteQunzu(7, 1).blockingFirst();
        // Deleting group 1 leaves 读书会 as user 7's only group.
        assertEquals(1, dao.queryQunzus(7).blockingFirst().size());
    }

    /**
     * Builds a group row with only the owner, the group id and the name set.
     */
    private static Qunzu qunzu(long user, long group, String name) {
        Qunzu q = new Qunzu();
        q.setUserId(user);
        q.setGroupId(group);
        q.setName(name);
        return q;
    }
}
