/*
 * Stores and reads chat-group rows through an ORMLite DAO and wraps each operation in an RxJava
 * Observable, so the database work runs only when a subscriber subscribes, and runs again for each
 * one. Every method emits one value and completes; a SQLException thrown inside a lambda reaches
 * the subscriber as onError. The save methods build a composite key from dyuu, groupId and
 * groupType before upserting, which keeps a group unique per owner and type. Queries filter on the
 * same column names, and most return an empty list or string rather than null.
 */
package pritefen.zenratix.com.rxdayou.model.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.model.DatabaseHelper;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GroupDao {


    private DatabaseHelper mHelper;
    /**
     * Keyed by Long, but the save methods upsert on the composite string key they set on the
     * entity.
     */
    private Dao<Group, Long> mDao;

    public GroupDao(Context context) {
        try {
            mHelper = DatabaseHelper.getHelper(context);
            mDao = mHelper.getDao(Group.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Observable<Boolean> saveGroup(Group group) {
        return Observable.create(emitter -> {
            // For example, dyuu 7, groupId 12 and groupType "a" give the key "7&12&a", so saving
            // the same triple again updates rather than duplicates.
            group.setKey(group.getDyuu() + "&" + group.getGroupId() + "&" + group.getGroupType());
            Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(group);
            // True when createOrUpdate reports either an insert or an update.
            emitter.onNext(status.isCreated() || status.isUpdated());
            emitter.onComplete();
        });
    }

    public Observable<Boolean> saveGroups(List<Group> list) {
        return Observable.create(emitter -> {
                    // Replaces the whole set: every stored row with the first element's dyuu and
                    // groupType is deleted before the list is written. This assumes all elements
                    // share those two values; rows of other types stay. An empty list deletes
                    // nothing and still emits true.
                    if (list != null && list.size() > 0) {
                        DeleteBuilder<Group, Long> builder = mDao.deleteBuilder();
                        builder.where().eq("dyuu", list.get(0).getDyuu()).and().eq("groupType", list.get(0).getGroupType());
                        builder.delete();
                    }
                    for (Group group : list) {
                        group.setKey(group.getDyuu() + "&" + group.getGroupId() + "&" + group.getGroupType());
                        mDao.createOrUpdate(group);
                    }
                    emitter.onNext(true);
                    emitter.onComplete();
        });
    }

    public Observable<Boolean> checkGroupNameIsExists(long dyuu, String groupType, String groupName) {
        return Observable.create(emitter -> {
                    // queryForFirst returns null when no row matches, which becomes false.
                    Group group = mDao.queryBuilder().where().eq("dyuu", dyuu)
                            .and().eq("groupType", groupType)
                            .and().eq("groupName", groupName)
                            .queryForFirst();
                    emitter.onNext(group != null);
                    emitter.onComplete();
        });
    }

    public Observable<Boolean> deleteGroup(long dyuu,long groupId,String groupType) {
        return Observable.create(emitter -> {
                    DeleteBuilder<Group,Long> builder = mDao.deleteBuilder();
                    builder.where().eq("dyuu",dyuu).and().eq("groupType",groupType).and().eq("groupId",groupId);
                    // delete() returns the number of rows removed, so 0 means nothing matched.
                    int res = builder.delete();
                    emitter.onNext(res > 0);
                    emitter.onComplete();
        });
    }

    public Observable<List<Group>> queryGroups(long dyuu) {
        return Observable.create(emitter -> {
                    // Returns the groups of every type for this dyuu.
                    List<Group> list = mDao.queryForEq("dyuu", dyuu);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
        });
    }

    public Observable<List<Group>> queryGroups(long dyuu, String groupType) {
        return Observable.create(emitter -> {
                    List<Group> list = mDao.queryBuilder()
                            .where().eq("dyuu", dyuu)
                            .and().eq("groupType", groupType)
                            .query();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
        });
    }

    public Observable<String> queryNameForId(long dyuu, String groupType,long groupId) {
        return Observable.create(emitter -> {
                    QueryBuilder<Group, Long> builder = mDao.queryBuilder();
                    builder.where().eq("dyuu", dyuu).and().eq("groupType", groupType).and().eq("groupId", groupId);
                    Group group = builder.queryForFirst();
                    // Both a missing row and a stored null name produce "", so subscribers can't
                    // tell them apart.
                    if (group != null) {
                        String groupName = group.getGroupName();
                        if (groupName == null) {
                            groupName = "";
                        }
                        emitter.onNext(groupName);
                        emitter.onComplete();
                    } else {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
        });
    }

    public Observable<List<Group>> fuzzyQuery(long dyuu, String condition) {
        return Observable.create(emitter -> {
                    // Wraps the text in LIKE wildcards, so "ab" becomes "%ab%" and matches any
                    // name containing "ab"; a % or _ typed in the condition also acts as a
                    // wildcard.
                    String pattern = "%" + condition + "%";
                    List<Group> list = mDao.queryBuilder().where().eq("dyuu", dyuu).and().like("groupName", pattern).query();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
        });
    }

    //查询最新现有的群组
    public Observable<Long> queryFirstGroupId(long userId) {
        return Observable.create(emitter -> {
                    QueryBuilder<Group,Long> builder = mDao.queryBuilder();
                    builder.where().eq("dyuu",userId);
                    // Descending order makes the first row the one with the largest groupId for
                    // this user.
                    builder.orderBy("groupId",false);
                    Group group = builder.queryForFirst();
                    if(group != null) {
                        emitter.onNext(group.getGroupId());
                        emitter.onComplete();
                    }else {
                        // -1 marks that the user has no stored groups.
                        emitter.onNext(-1l);
                        emitter.onComplete();
                    }
        });
    }
}
