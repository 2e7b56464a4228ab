/*
 * Stores and reads the signed-in user's friend records through three ORMLite DAOs, for friend
 * rows, users and groups, all taken from one DatabaseHelper in the constructor. A friend row's
 * string id joins the owner's dyuu and the friend's dyuu with "&", so each lookup by pair rebuilds
 * that key from two numbers. Most methods wrap their work in an RxJava Observable built with
 * create, so the database is only touched when someone subscribes. Read methods replace each
 * friend row's userInfo with the full User row loaded by id. The methods that return no Observable
 * run at once on the caller's thread and print SQL errors rather than throwing them.
 */
package pritefen.zenratix.com.rxdayou.model.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Optional;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.DatabaseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名: FriendDao <br/>
 * 功能: 好友信息类<br/>
 */
public class FriendDao {

    /**
     * Shared database helper; the three DAOs below all come from it.
     */
    private DatabaseHelper mHelper;
    /**
     * Friend rows, keyed by the "owner&friend" string id.
     */
    private Dao<FriendDB, String> mDao;
    /**
     * User rows keyed by dyuu; read methods use it to fill in each friend's userInfo.
     */
    private Dao<User, Long> mUserDao;
    /**
     * Group rows; only fuzzyQueryFriends reads them, to fill in a missing group name.
     */
    private Dao<Group, String> mGroupDao;


    /**
     * Used only by saveFriends, to store each friend's User before the friend row.
     */
    private UserDao userDao;


    public FriendDao(Context context) {
        try {
            // The helper is fetched with the application context, not the caller's context.
            context = context.getApplicationContext();
            mHelper = DatabaseHelper.getHelper(context);
            mDao = mHelper.getDao(FriendDB.class);
            mUserDao = mHelper.getDao(User.class);
            mGroupDao = mHelper.getDao(Group.class);
            userDao = new UserDao(context);

        } catch (SQLException e) {
            // If a getDao call throws, the stack trace is printed and every field not yet assigned
            // stays null.
            e.printStackTrace();
        }
    }

    /**
     * 修改好友列表中好友的分组名称
     * */
    public void updateGroupInfo(Friend friend,Group group){
        // Runs at once rather than on subscribe; every row whose owner dyuu, friend dyuu and
        // friend type all match gets the new groupId and groupName.
        UpdateBuilder<FriendDB,String> updateBuilder=mDao.updateBuilder();
        try {
            Where<FriendDB, String> where= updateBuilder.where()
                    .eq("dyuu",friend.getDyuu())
                    .and()
                    .eq("friendDyuu",friend.getFriendDyuu())
                    .and()
                    .eq("friendType",friend.getFriendType());
            updateBuilder.updateColumnValue("groupId",group.getGroupId());
            updateBuilder.updateColumnValue("groupName",group.getGroupName());
            updateBuilder.setWhere(where);
            updateBuilder.update();

        }catch (SQLException e){
            // SQL errors are printed and swallowed, so the caller cannot tell whether the update
            // happened.
            e.printStackTrace();
        }
    }

    /**
     * 保存一条好友信息
     *
     * @return 保存是否成功
     */
    public Observable<Boolean> saveFriend(final FriendDB friend) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> em) throws Exception {
                // A missing id is built in the same format that deleteFriend and queryFriendById
                // rebuild; for example owner 100 and friend 200 give "100&200".
                if (TextUtils.isEmpty(friend.getId())) {
                    friend.setId(friend.getDyuu() + "&" + friend.getUserInfo().getDyuu());
                }

                User user = friend.getUserInfo();
                // The User row is only inserted when absent; an existing row is left as it is,
                // even if the given User has newer fields.
                User tmp = mUserDao.queryForId(user.getDyuu());
                if (tmp == null) {
                    // 本地还未存有该user，保存user
                    mUserDao.create(user);
                }
                // createOrUpdate inserts or updates by id; the emitted value is true when either
                // happened.
                Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(friend);
                em.onNext(status.isCreated() || status.isUpdated());
                em.onComplete();
            }
        });
    }


    /**
     * 保存好友列表
     *
     * @param friendType mi 我的米友，da 我的哒友
     * @return 保存是否成功
     */
    public Observable<Boolean> saveFriends(final List<FriendDB> friends, final String friendType) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> em) throws Exception {
                //删除我的所有好友
                DeleteBuilder<FriendDB, String> deleteBuilder = mDao.deleteBuilder();      //得到删除的构建
                // Clears every stored row of this type for the user held by the application, not
                // by the friends' own dyuu, so the stored list becomes exactly the given one.
                deleteBuilder.where().eq("dyuu", PritefenApplication.getInstance().getCurrentUser().getDyuu())
                        .and().eq("friendType", friendType);
                deleteBuilder.delete();     //执行删除
                // On null input the old rows are already deleted, so the stored list for this type
                // ends up empty and false is emitted.
                if (friends == null) {
                    em.onNext(false);
                    em.onComplete();
                    return;
                }
                for (FriendDB f : friends) {
                    User user = f.getUserInfo();
                    // The User row is saved before its friend row is written.
                    userDao.smartSave(user);
                    Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(f);
                    // Statuses are only printed; true is emitted once the loop ends, whatever each
                    // status was.
                    System.out.print(status);
                }
                em.onNext(true);
                em.onComplete();
            }
        });
    }

    /**
     * 查询某一类型的所有好友
     *
     * @param dy         自己的id
     * @param friendType 好友类型
     * @return 好友列表
     */
    public Observable<List<FriendDB>> queryFriends(final long dy, final String friendType) {
        return Observable.create(new ObservableOnSubscribe<List<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendDB>> em) throws Exception {
                // Only rows that match both this owner and this type; for example "mi" or "da", as
                // used by queryMiYous and queryDaYous.
                List<FriendDB> friends = mDao.queryBuilder().where()
                        .eq("friendType", friendType)
                        .and()
                        .eq("dyuu", dy)
                        .query();

                if (friends != null) {
                    for (FriendDB f : friends) {
                        // userInfo is replaced by the full User row; if that user is missing from
                        // the user table, queryForId yields null and userInfo becomes null.
                        long fUserId = f.getUserInfo().getDyuu();
                        User friend = mUserDao.queryForId(fUserId);
                        f.setUserInfo(friend);
                    }
                }

                // An empty list is emitted instead of null, because RxJava 2 rejects null in
                // onNext.
                if (friends == null) {
                    friends = new ArrayList<FriendDB>();
                }
                em.onNext(friends);
                em.onComplete();
            }
        });

    }


    /**
     * 查询所有米友
     *
     * @param dy 自己的id
     * @return 米友列表
     */
    public Observable<List<FriendDB>> queryMiYous(final long dy) {
        return Observable.create(new ObservableOnSubscribe<List<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendDB>> em) throws Exception {
                // Same steps as queryFriends with the type fixed to "mi".
                List<FriendDB> friends = mDao.queryBuilder().where()
                        .eq("friendType", "mi")
                        .and()
                        .eq("dyuu", dy)
                        .query();

                if (friends != null) {
                    for (FriendDB f : friends) {
                        long fUserId = f.getUserInfo().getDyuu();
                        User friend = mUserDao.queryForId(fUserId);
                        f.setUserInfo(friend);
                    }
                }

                if (friends == null) {
                    friends = new ArrayList<FriendDB>();
                }
                em.onNext(friends);
                em.onComplete();
            }
        });

    }

    /**
     * 查询所有哒友
     *
     * @param dy 自己的id
     * @return 哒友列表
     */
    public Observable<List<FriendDB>> queryDaYous(final long dy) {
        return Observable.create(new ObservableOnSubscribe<List<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendDB>> em) throws Exception {

                // Same steps as queryFriends with the type fixed to "da".
                List<FriendDB> friends = mDao.queryBuilder().where()
                        .eq("friendType", "da")
                        .and()
                        .eq("dyuu", dy)
                        .query();

                if (friends != null) {
                    for (FriendDB f : friends) {
                        long fUserId = f.getUserInfo().getDyuu();
                        User friend = mUserDao.queryForId(fUserId);
                        f.setUserInfo(friend);
                    }
                }

                if (friends == null) {
                    friends = new ArrayList<FriendDB>();
                }
                em.onNext(friends);
                em.onComplete();
            }
        });

    }

    /**
     * 删除好友
     *
     * @param dyou 自己的洋优
     * @param fDy  好友的洋优
     * @return 是否删除成功
     */
    public Observable<Boolean> deleteFriend(final long dyou, final long fDy) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> em) throws Exception {
                try {
                    // Rebuilds the "owner&friend" key; for example 100 and 200 give "100&200".
                    String fId = dyou + "&" + fDy;
                    int i = mDao.deleteById(fId);
                    // true only if at least one row was deleted; a key that does not exist gives
                    // false, not an error.
                    em.onNext(i > 0);
                } catch (SQLException e) {
                    // After onError the onComplete in finally is ignored by the RxJava emitter, so
                    // subscribers see only the error.
                    em.onError(e);
                } finally {
                    em.onComplete();
                }

            }
        });
    }


    /**
     * 查询某个好友信息
     *
     * @param myId     自己的id
     * @param friendId 好友的id
     * @return 好友信息
     */
    public Observable<FriendDB> queryFriendById(final long myId, final long friendId) {

        return Observable.create(new ObservableOnSubscribe<FriendDB>() {
            @Override
            public void subscribe(ObservableEmitter<FriendDB> em) throws Exception {
                String fId = myId + "&" + friendId;
                // A single lookup by the "owner&friend" key, with no query on columns.
                FriendDB friend = mDao.queryForId(fId);
                if (friend != null) {
                    User user = mUserDao.queryForId(friend.getUserInfo().getDyuu());
                    friend.setUserInfo(user);
                }
                // A missing row is emitted as a new empty FriendDB, since RxJava 2 forbids null
                // values.
                if (friend == null) {
                    friend = new FriendDB();
                }

                em.onNext(friend);
                em.onComplete();
            }
        });
    }

    /**
     * Synchronous form of queryFriendById; returns null both when no row exists and when a
     * SQLException occurs.
     */
    public FriendDB queryFriendByIdNoObserbable(final long myId, final long friendId) {
        FriendDB friend = null;
        String fId = myId + "&" + friendId;
        try {
            friend = mDao.queryForId(fId);
            if (friend != null) {
                User user = mUserDao.queryForId(friend.getUserInfo().getDyuu());
                friend.setUserInfo(user);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A row found before the failing user lookup is dropped, so a failure always yields
            // null.
            friend = null;
        }

        return friend;
    }


    /**
     * 查询某个好友信息
     *
     * @param remarks 好友的备注名
     * @return 好友信息
     */
    public Observable<List<FriendDB>> queryFriendsByRemark(final String remarks) {

        return Observable.create(new ObservableOnSubscribe<List<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendDB>> em) throws Exception {
                List<FriendDB> friends = null;
                try {
                    // Exact match on remark with no owner filter, so rows stored for any owner
                    // with that remark are returned.
                    friends = mDao.queryForEq("remark", remarks);
                    if (friends != null) {
                        for (FriendDB f : friends) {
                            long fUserId = f.getUserInfo().getDyuu();
                            User friend = mUserDao.queryForId(fUserId);
                            f.setUserInfo(friend);
                        }
                    }

                    // Keeps the emitted list non-null when the query gives no list.
                    if (friends == null) {
                        friends = new ArrayList<>();
                    }
                    em.onNext(friends);
                } catch (SQLException e) {
                    em.onError(e);
                } finally {
                    em.onComplete();
                }

            }
        });
    }


    /**
     * 根据昵称 查询出所有的好友列表
     *
     * @param nickname 好友的昵称
     * @return 好友信息
     */
    public Observable<List<FriendDB>> queryFriendsByNicknamne(final long myId, final String nickname) {

        return Observable.create(new ObservableOnSubscribe<List<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendDB>> em) throws Exception {
                try {

                    List<FriendDB> friendDBS = new ArrayList<>();
                    // Exact match on the user table; each matching user counts only if a friend
                    // row exists under myId and that user's dyuu.
                    List<User> users = mUserDao.queryForEq("nickname", nickname);
                    if (users != null && users.size() > 0) {
                        for (User u : users) {
                            String fId = myId + "&" + u.getDyuu();
                            FriendDB friend = mDao.queryForId(fId);
                            if (friend != null) {
                                friend.setUserInfo(u);
                                friendDBS.add(friend);
                            }
                        }
                    }

                    // The list may be empty but is never null.
                    em.onNext(friendDBS);
                } catch (SQLException e) {
                    em.onError(e);
                } finally {
                    em.onComplete();
                }

            }
        });
    }

    /**
     * 根据电话号码 查询第一个匹配的好友
     *
     * @param phone 好友的电话号码
     * @return 好友信息
     */
    public Observable<Optional<FriendDB>> queryFriendByPhone(final long myId, final String phone) {

        return Observable.create(new ObservableOnSubscribe<Optional<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<FriendDB>> em) throws Exception {
                try {
                    List<FriendDB> friendDBS = new ArrayList<>();
                    // Users are tried in query order and the loop stops at the first one who is a
                    // friend of myId, so the list holds at most one row.
                    List<User> users = mUserDao.queryForEq("phoneNo", phone);
                    if (users != null && users.size() > 0) {
                        for (User u : users) {
                            String fId = myId + "&" + u.getDyuu();
                            FriendDB friend = mDao.queryForId(fId);
                            if (friend != null) {
                                friend.setUserInfo(u);
                                friendDBS.add(friend);
                                break;
                            }
                        }
                    }

                    // The value passed to Optional.of is null when no user with this phone is a
                    // friend of myId.
                    em.onNext(Optional.of(friendDBS.size() > 0 ? friendDBS.get(0) : null));
                } catch (SQLException e) {
                    em.onError(e);
                } finally {
                    em.onComplete();
                }

            }
        });
    }

    /**
     * Synchronous form of queryFriendByPhone; returns null when nothing matched or the query
     * failed before any match.
     */
    public FriendDB queryFriendByPhoneNoObservable(final long myId, final String phone) {
        List<FriendDB> friendDBS = new ArrayList<>();
        try {
            List<User> users = mUserDao.queryForEq("phoneNo", phone);
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    String fId = myId + "&" + u.getDyuu();
                    FriendDB friend = mDao.queryForId(fId);
                    if (friend != null) {
                        friend.setUserInfo(u);
                        friendDBS.add(friend);
                        break;
                    }
                }
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The break after the first add means the list has zero or one element here.
        return friendDBS.size() > 0 ? friendDBS.get(0) : null;
    }

    /**
     * 根据邮箱 查询第一个匹配的好友
     *
     * @param email 好友的邮箱
     * @return 好友信息
     */
    public Observable<Optional<FriendDB>> queryFriendByEmail(final long myId, final String email) {

        return Observable.create(new ObservableOnSubscribe<Optional<FriendDB>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<FriendDB>> em) throws Exception {
                try {
                    List<FriendDB> friendDBS = new ArrayList<>();
                    // Same steps as queryFriendByPhone, matching the email column instead.
                    List<User> users = mUserDao.queryForEq("email", email);
                    if (users != null && users.size() > 0) {
                        for (User u : users) {
                            String fId = myId + "&" + u.getDyuu();
                            FriendDB friend = mDao.queryForId(fId);
                            if (friend != null) {
                                friend.setUserInfo(u);
                                friendDBS.add(friend);
                                break;
                            }
                        }
                    }

                    em.onNext(Optional.of(friendDBS.size() > 0 ? friendDBS.get(0) : null));
                } catch (SQLException e) {
                    em.onError(e);
                } finally {
                    em.onComplete();
                }

            }
        });
    }


    /**
     * 模糊查询，可以根据洋优号，昵称查找相关的好友，也可以根据备注查找我的好友
     *
     * @param myId  自己的id
     * @param regex 查询的条件
     * @return 符合条件的好友列表
     */
    public Observable<List<FriendDB>> fuzzyQueryFriends(final long myId, final String regex) {
        return Observable.create(new ObservableOnSubscribe<List<FriendDB>>() {

            @Override
            public void subscribe(ObservableEmitter<List<FriendDB>> em) throws Exception {

                // Surrounds the text with SQL wildcards; for example "12" becomes "%12%", matching
                // any value that contains 12.
                String pattern = "%" + regex + "%";
                // dyuu is a number column, whose value ORMLite writes into the SQL as it is, so
                // its pattern carries its own quotes.
                String quotedPattern = "'" + pattern + "'";
                // First pass: users whose dyuu or nickname contains the text, whether or not they
                // are friends.
                List<User> users = mUserDao.queryBuilder().where()
                        .like("dyuu", quotedPattern)
                        .or()
                        .like("nickname", pattern)
                        .query();

                List<FriendDB> friendDBS = new ArrayList<>();
                if (users != null && users.size() > 0) {
                    for (User u : users) {
                        // Only users with a friend row under myId are kept; others are skipped
                        // below.
                        String fId = myId + "&" + u.getDyuu();
                        FriendDB friend = mDao.queryForId(fId);
                        // The group name is only filled in when the stored one is empty.
                        if (friend != null && TextUtils.isEmpty(friend.getGroupName())) {
                            //说明没有groupName，从分组表中补上
                            List<Group> groups = mGroupDao.queryForEq("groupId", friend.getGroupId());
                            if (groups != null && groups.size() > 0) {

                                // With one group, or when the first group's type equals the
                                // friend's type, the first name is used; for example two groups
                                // with this groupId typed "da" then "mi" for a "mi" friend give
                                // the second group's name.
                                if (groups.size() == 1 || friend.getFriendType().equals(groups.get(0).getGroupType())) {
                                    //说明这个friend的group不是自定义的分组，
                                    friend.setGroupName(groups.get(0).getGroupName());
                                } else if (groups.size() > 1) {
                                    friend.setGroupName(groups.get(1).getGroupName());
                                }

                            }
                        }

                        // friend is null here when the user is not a friend of myId, so nothing is
                        // added.
                        if (friend != null) {
                            friend.setUserInfo(u);
                            friendDBS.add(friend);
                        }
                    }

                }

                //2,查询所有的备注中符合条件的好友
                Where<FriendDB, String> where = mDao.queryBuilder().where();
                where.like("remark", pattern).and().eq("dyuu", myId);
                // The remark match is limited to myId, so only this owner's friend rows are
                // included.
                List<FriendDB> friendDBs2 = where.query();

                // Second pass: rows of this owner whose remark contains the text.
                if (friendDBs2 != null && friendDBs2.size() > 0) {
                    for (FriendDB f : friendDBs2) {
                        long fUserId = f.getUserInfo().getDyuu();
                        // A remark match whose User row is missing is dropped rather than added
                        // with null userInfo.
                        User u = mUserDao.queryForId(fUserId);
                        if (u != null) {
                            f.setUserInfo(u);
                            // Rows already added by the first pass are skipped, as judged by
                            // FriendDB.equals.
                            if (!friendDBS.contains(f)) {
                                if (TextUtils.isEmpty(f.getGroupName())) {
                                    //说明没有groupName，从分组表中补上
                                    List<Group> groups = mGroupDao.queryForEq("groupId", f.getGroupId());
                                    if (groups != null && groups.size() > 0) {

                                        if (groups.size() == 1 || f.getFriendType().equals(groups.get(0).getGroupType())) {
                                            //说明这个friend的group不是自定义的分组，
                                            f.setGroupName(groups.get(0).getGroupName());
                                        } else if (groups.size() > 1) {
                                            f.setGroupName(groups.get(1).getGroupName());
                                        }

                                    }
                                }
                                // Remark matches are added after the user matches, so they come
                                // later in the list.
                                friendDBS.add(f);
                            }
                        }
                    }
                }

                // Emits the combined list from both passes, which may be empty but is never null.
                em.onNext(friendDBS);
                em.onComplete();
            }
        });

    }


}
