/*
 * Stores User rows through an ORMLite Dao keyed by Long and offers reads and writes both as cold
 * RxJava Observables and as blocking calls. The constructor resolves the Dao once from the shared
 * DatabaseHelper, and the query and save methods all go through that mDao field. Each Observable
 * does its database work only when subscribed, on whatever thread the subscriber uses, and reports
 * SQL failures through onError. The blocking variants print the exception and return null or
 * nothing. The last-logged-in user is found by reading a stored id under the preference key
 * "lastLogin" and looking it up by primary key.
 */
package pritefen.zenratix.com.rxdayou.model.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Optional;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.DatabaseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.sql.SQLException;
import java.util.Date;

public class UserDao {

    private Context context;
    private DatabaseHelper mHelper;
    private Dao<User, Long> mDao;

    public UserDao(Context ctx) {
        try {
            // Keeping the application context rather than the caller's one avoids holding on to an
            // Activity passed in.
            context = ctx.getApplicationContext();
            mHelper = DatabaseHelper.getHelper(context);
            mDao = mHelper.getDao(User.class);
        } catch (java.sql.SQLException e) {
            // On failure the exception is only printed, and mDao stays null for every later call.
            e.printStackTrace();
        }

    }


    /**
     * 保存用户对象
     *
     * @param user
     * @return
     */
    public Observable<Boolean> saveUser(final User user) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> o) throws Exception {
                try {
                    // The login time is set on the caller's object before writing, so it is stored
                    // with the row.
                    user.setLastLoginTime(new Date());
                    // createOrUpdate inserts when no row has the entity's id and otherwise updates
                    // every column, so fields left null on user overwrite stored values, unlike
                    // smartSave.
                    Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(user);
                    o.onNext(status.isCreated() || status.isUpdated());
                } catch (SQLException e) {
                    o.onError(e);
                } finally {
                    // RxJava's create emitter ignores this onComplete once onError has fired, so
                    // subscribers see exactly one terminal event.
                    o.onComplete();
                }
            }
        });
    }

    /**
     * 根据id查询用户对象
     *
     * @param userId
     * @return
     */
    public Observable<Optional<User>> queryUserById(final long userId) {
        return Observable.create(new ObservableOnSubscribe<Optional<User>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<User>> o) throws Exception {
                try {
                    // queryForId returns null when no row has this id, and that null is passed to
                    // Optional.of rather than reported as an error.
                    User user = mDao.queryForId(userId);
                    Optional<User> userOptional = Optional.of(user);
                    o.onNext(userOptional);
                } catch (Exception e) {
                    o.onError(e);
                } finally {
                    o.onComplete();
                }
            }
        });
    }

    /**
     * 同步获取用户对象
     *
     * @param userId
     * @return
     */
    public User queryUser(final long userId) {
        try {
            return mDao.queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null comes back both when no row matches and when the query throws, so callers cannot
        // tell the two apart.
        return null;
    }

    /**
     * 根据用户名查询用户对象
     *
     * @param username
     * @return
     */
    public Observable<Optional<User>> queryByUsername(final String username) {
        return Observable.create(new ObservableOnSubscribe<Optional<User>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<User>> o) throws Exception {
                QueryBuilder<User, Long> qb = mDao.queryBuilder();
                try {
                    // The single input is matched against the dyuu, email and phoneNo columns
                    // joined by OR, and queryForFirst gives the first matching row or null. For
                    // example, a string equal to one user's phone number and another's email
                    // resolves to whichever row the database returns first.
                    User user = qb.where().eq("dyuu", new SelectArg(SqlType.STRING, username))
                            .or().eq("email", username)
                            .or().eq("phoneNo", username)
                            .queryForFirst();
                    Optional<User> optional = Optional.of(user);
                    o.onNext(optional);
                } catch (SQLException e) {
                    o.onError(e);
                } finally {
                    o.onComplete();
                }
            }
        });
    }

    /**
     * 智能保存
     *
     * @param user onNext => true
     *             <p>
     *             1.如果用户不存在 那么直接保存
     *             2.如果用户存在则智能更新
     */
    public Observable<Boolean> smartSaveObervable(final User user) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // A failed write is thrown out of subscribe and reaches subscribers as an error.
                smartSaveOrThrow(user);
                // True is emitted on both the insert and the update path, and the row count from
                // update() is not checked.
                e.onNext(true);
                e.onComplete();
            }
        });
    }

    /**
     * 智能保存
     * @param user
     */
    public void smartSave(User user) {
        try {
            smartSaveOrThrow(user);
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get no signal that the save failed.
            e.printStackTrace();
        }
    }

    private void smartSaveOrThrow(User user) throws Exception {
        // The user's dyuu serves as the primary key. A missing row takes the insert path, which
        // writes every field, including nulls.
        User saveUser = mDao.queryForId(user.getDyuu());
        if (saveUser == null) {
            mDao.create(user);
        } else {
            // For an existing row, only fields that are non-null, or non-empty for strings, are
            // set, and the other stored columns stay untouched. For example, a User carrying only
            // nickname "Tom" and assist false updates nickname and assist and keeps the stored
            // password and email.
            UpdateBuilder<User, Long> updateBuilder = mDao.updateBuilder();
            Where<User, Long> where = updateBuilder.where().eq("dyuu", user.getDyuu());
            if (!TextUtils.isEmpty(user.getPassword())) {
                updateBuilder.updateColumnValue("password", user.getPassword());
            }
            if (user.getBirthday() != null) {
                updateBuilder.updateColumnValue("birthday", user.getBirthday());
            }
            if (!TextUtils.isEmpty(user.getSchool())) {
                updateBuilder.updateColumnValue("school", user.getSchool());
            }
            if (user.getRegisterTime() != null) {
                updateBuilder.updateColumnValue("registerTime", user.getRegisterTime());
            }
            if (!TextUtils.isEmpty(user.getHeadImage())) {
                updateBuilder.updateColumnValue("headImage", user.getHeadImage());
            }
            if (!TextUtils.isEmpty(user.getSex())) {
                updateBuilder.updateColumnValue("sex", user.getSex());
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                updateBuilder.updateColumnValue("nickname", user.getNickname());
            }
            if (!TextUtils.isEmpty(user.getJob())) {
                updateBuilder.updateColumnValue("job", user.getJob());
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                updateBuilder.updateColumnValue("email", user.getEmail());
            }
            if (!TextUtils.isEmpty(user.getPhoneNo())) {
                updateBuilder.updateColumnValue("phoneNo", user.getPhoneNo());
            }
            if (!TextUtils.isEmpty(user.getHobby())) {
                updateBuilder.updateColumnValue("hobby", user.getHobby());
            }
            if (!TextUtils.isEmpty(user.getToken())) {
                updateBuilder.updateColumnValue("token", user.getToken());
            }
            if (!TextUtils.isEmpty(user.getSignature())) {
                updateBuilder.updateColumnValue("signature", user.getSignature());
            }
            if (user.getLastLoginTime() != null) {
                updateBuilder.updateColumnValue("lastLoginTime", user.getLastLoginTime());
            }
            // assist is written whatever the other fields hold, so even a mostly empty User
            // overwrites the stored assist value.
            updateBuilder.updateColumnValue("assist", user.isAssist());
            updateBuilder.setWhere(where);
            updateBuilder.update();

        }
    }


    /**
     * 从缓存读取上一次登录用户对象
     *
     * @return
     */
    public Observable<Optional<User>> queryLastLoginUser() {
        return Observable.create(new ObservableOnSubscribe<Optional<User>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<User>> o) throws Exception {
                // The stored value is expected to be a decimal id string, which Long.parseLong
                // reads below.
                String lastUser = SharedPreferencesUtil.pop(context, "lastLogin");
                if (TextUtils.isEmpty(lastUser)) {
                    // An absent or empty entry emits an Optional built from null, not an error.
                    o.onNext(Optional.of(null));
                    o.onComplete();
                } else {
                    try {
                        User user = mDao.queryForId(Long.parseLong(lastUser));
                        Optional<User> optional = Optional.of(user);
                        o.onNext(optional);
                    } catch (SQLException e) {
                        o.onError(e);
                    } finally {
                        o.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 同步获取上一次登录的用户
     *
     * @return
     */
    public User queryLastUser() {
        String lastUser = SharedPreferencesUtil.pop(context, "lastLogin");
        if (TextUtils.isEmpty(lastUser)) {
            return null;
        } else {
            try {
                return mDao.queryForId(Long.parseLong(lastUser));
            } catch (Exception e) {
                // Catching Exception here also turns a non-numeric stored id, which raises
                // NumberFormatException, into a null result.
                e.printStackTrace();
            }
        }
        return null;
    }

    public void clearLastUser(){
        // Only a "logout" flag is written, through the application instance; this method does not
        // touch the "lastLogin" entry that the query methods read.
        SharedPreferencesUtil.push(PritefenApplication.getInstance(), "logout", "true");
    }

}
