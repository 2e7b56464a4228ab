/*
 * Stores and reads group-member rows through an ORMLite DAO keyed by a "groupId&memberId" string,
 * each operation wrapped in an RxJava Observable that runs when subscribed and emits one value
 * before completing. saveMembers replaces a group's members wholesale, while save upserts a single
 * member.
 */
package pritefen.zenratix.com.rxdayou.model.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.model.DatabaseHelper;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberDao {

    private DatabaseHelper mHelper;
    private Dao<GroupMember,String> mDao;

    public GroupMemberDao(Context context) {
        try {
            mHelper = DatabaseHelper.getHelper(context.getApplicationContext());
            mDao = mHelper.getDao(GroupMember.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Observable<Boolean> save(GroupMember groupMember) {
        return Observable.create(emitter -> {
                    // For example, groupId 12 and memberId 5 give "12&5", so one member appears at
                    // most once per group.
                    groupMember.setKey(groupMember.getGroupId()+"&"+groupMember.getMemberId());
                    Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(groupMember);
                    emitter.onNext(status.isCreated() || status.isUpdated());
                    emitter.onComplete();
        });
    }

    public Observable<Boolean> saveMembers(long groupId,List<GroupMember> list) {
        return Observable.create(emitter -> {
                    // Deletes by the groupId argument, but each new row's key uses the member's
                    // own groupId, so members should carry the same groupId as the argument.
                    DeleteBuilder<GroupMember,String> builder = mDao.deleteBuilder();
                    builder.where().eq("groupId",groupId);
                    builder.delete();
                    for (GroupMember member : list) {
                        member.setKey(member.getGroupId()+"&"+member.getMemberId());
                        mDao.createOrUpdate(member);
                    }
                    emitter.onNext(true);
                    emitter.onComplete();
        });
    }

    public Observable<ArrayList<GroupMember>> queryMembers(long groupId) {
        return Observable.create(emitter -> {
                    QueryBuilder<GroupMember,String> builder = mDao.queryBuilder();
                    builder.where().eq("groupId",groupId);
                    List<GroupMember> list = builder.query();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // The declared return type is ArrayList, so a list of any other List type is
                    // copied element by element into a new ArrayList of the same size.
                    if(list instanceof ArrayList) {
                        emitter.onNext((ArrayList<GroupMember>) list);
                    }else {
                        ArrayList<GroupMember> arrayList = new ArrayList<>(list.size());
                        for (GroupMember groupMember : list) {
                            arrayList.add(groupMember);
                        }
                        emitter.onNext(arrayList);
                    }
                    emitter.onComplete();
        });
    }
}
