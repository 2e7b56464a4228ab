/*
 * Stores each user's group records (Qunzu) through ORMLite and returns each operation as an RxJava
 * Observable that does its database work when subscribed. Rows are keyed by a composite string id
 * "userId&groupId", built before every write, so saving the same user and group again updates one
 * row instead of adding another. Queries filter on the userId and groupId columns and give back an
 * empty list or a blank Qunzu instead of null. The Dao is fetched once in the constructor from the
 * shared DatabaseHelper and used by every method.
 */
package pritefen.zenratix.com.rxdayou.model.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.model.DatabaseHelper;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QunzuDao {

  private Dao<Qunzu, String> mDao;
  private DatabaseHelper mHelper;

  public QunzuDao(Context c) {
    try {
      // Passing the application context keeps the shared helper from holding a shorter-lived
      // context.
      mHelper = DatabaseHelper.getHelper(c.getApplicationContext());
      mDao = mHelper.getDao(Qunzu.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public Observable<Boolean> saveQunzu(Qunzu q) {
    return Observable.create(e -> {
      try {
        // Example: userId 7 and groupId 12 give id "7&12", the primary key createOrUpdate matches
        // on.
        q.setId(q.getUserId() + "&" + q.getGroupId());

        Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(q);
        // Emits true when the row was either inserted or changed.
        e.onNext(status.isCreated() || status.isUpdated());
      } catch (SQLException e1) {
        e.onError(e1);
      } finally {
        e.onComplete();
      }
    });
  }

  public Observable<Boolean> deleteQunzu(long userId, long qunzuId) {
    return Observable.create(e -> {
      final DeleteBuilder<Qunzu, String> deleteBuilder = mDao.deleteBuilder();
      // Both conditions must match, so only that one user's membership in that group is removed.
      deleteBuilder.where().eq("userId", userId).and().eq("groupId", qunzuId);
      deleteBuilder.delete();
      e.onNext(true);
      e.onComplete();
    });
  }

  /**
   * 先删除所有的该用户的群组数据 再存入
   * @param userId 用户id
   * @param group  群组list
   * @return       存入结果
   */
  public Observable<Boolean> saveQunzus(long userId, List<Qunzu> group) {
    return Observable.create(e -> {
      try {

        final DeleteBuilder<Qunzu, String> deleteBuilder = mDao.deleteBuilder();
        // All of this user's rows are cleared first, so groups absent from the new list do not
        // remain stored.
        deleteBuilder.where().eq("userId", userId);
        deleteBuilder.delete();

        for (Qunzu q : group) {
          // The id and userId come from the argument rather than the item, so every saved row
          // belongs to this user.
          q.setId(userId + "&" + q.getGroupId());
          q.setUserId(userId);
          mDao.createOrUpdate(q);
          // One true is emitted per saved group; an empty list emits nothing and only completes.
          e.onNext(true);
        }
      } catch (SQLException e1) {
        e.onError(e1);
      } finally {
        e.onComplete();
      }
    });
  }

  public Observable<List<Qunzu>> fuzzyQuery(long userId, String name) {
    return Observable.create(e -> {
      QueryBuilder<Qunzu, String> queryBuilder = mDao.queryBuilder();
      // SelectArg binds the pattern as a query parameter; name "ab" becomes "%ab%" and matches any
      // name containing it.
      queryBuilder.where().eq("userId", userId).and().like("name", new SelectArg("%" + name + "%"));

      List<Qunzu> result = queryBuilder.query();
      // Subscribers receive an empty list rather than null.
      if (result == null) {
        result = new ArrayList<>();
      }

      e.onNext(result);
      e.onComplete();
    });
  }

  /**
   * 查询群组
   * @param userId  用户id
   * @return        群组list
   */
  public Observable<List<Qunzu>> queryQunzus(long userId) {
    return Observable.create(e -> {
      List<Qunzu> data = mDao.queryForEq("userId", userId);
      if (data == null) {
        data = new ArrayList<>();
      }
      e.onNext(data);
      e.onComplete();
    });
  }

  /**
   * 查询群组
   * @param userId 用户id
   * @param qunzuId 群组id
   * @return        群组
   */
  public Observable<Qunzu> queryQunzus(long userId, long qunzuId) {
    return Observable.create(e -> {
      Qunzu qunzu = mDao.queryBuilder()
          .where().eq("userId", userId)
          .and().eq("groupId", qunzuId).queryForFirst();
      // A missing record yields a new empty Qunzu, because RxJava 2 does not allow emitting null.
      if (qunzu == null) {
        qunzu = new Qunzu();
      }
      e.onNext(qunzu);
      e.onComplete();
    });
  }
}
