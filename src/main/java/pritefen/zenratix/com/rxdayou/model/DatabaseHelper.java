package pritefen.zenratix.com.rxdayou.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.RongToken;
import pritefen.zenratix.com.rxdayou.entity.User;

import java.sql.SQLException;

/**
 * The app's one local database, a cache of what the server sent: users, friends, friend groups,
 * chat groups, their members and the IM token. The DAOs share the instance from getHelper.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "pritefen.db";
    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] TABLES = {
            User.class, FriendDB.class, Group.class, Qunzu.class, GroupMember.class, RongToken.class
    };

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The shared helper, built on the application context at the first call.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops every table and creates them anew; the rows come back from the server after the next
     * login.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
