/*
 * Caches one RongToken per user id with ORMLite and exposes saving and lookup as Observables.
 * Saving stamps the current time on the token, and lookup returns it wrapped in Optional only
 * while that stamp is less than a day old; otherwise it emits an Optional holding null so callers
 * can request a new token.
 */
package pritefen.zenratix.com.rxdayou.model.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import pritefen.zenratix.com.rxdayou.common.Optional;
import pritefen.zenratix.com.rxdayou.entity.RongToken;
import pritefen.zenratix.com.rxdayou.model.DatabaseHelper;

import io.reactivex.Observable;

import java.sql.SQLException;

public class RongDao {

  private Dao<RongToken, Long> mDao;

  private DatabaseHelper mHelper;

  public RongDao(Context c) {
    try {
      mHelper = DatabaseHelper.getHelper(c);
      mDao = mHelper.getDao(RongToken.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public Observable<Boolean> save(RongToken user) {
    return Observable.create(e -> {
      // This stamp is what queryTokenById measures the token's age against.
      user.setRequestTime(System.currentTimeMillis());
      Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(user);
      e.onNext(status.isCreated() || status.isUpdated());
      e.onComplete();
    });
  }

  public Observable<Optional<RongToken>> queryTokenById(long userId) {
    return Observable.create(e -> {
      RongToken token = mDao.queryForId(userId);
      if (token != null) {
        long rt = token.getRequestTime();
        long now = System.currentTimeMillis();
        // a cached token is valid for one day
        if (now - rt < 1000 * 60 * 60 * 24) {
          e.onNext(Optional.of(token));
          e.onComplete();
          return;
        }
      }
      // Reached both when no row exists for the id and when the stored token is too old.
      e.onNext(Optional.of(null));
      e.onComplete();
    });
  }
}
