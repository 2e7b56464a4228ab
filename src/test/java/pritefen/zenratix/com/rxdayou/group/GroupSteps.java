package pritefen.zenratix.com.rxdayou.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pritefen.zenratix.com.rxdayou.Run;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the group and friend tests: screens (destroyed after each test), dialogs, list rows,
 * picked photos, and accounts, friends and groups set up through the app's own services.
 */
public abstract class GroupSteps {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The phones of the two accounts of request, befriend or qun; the dyuu of the asker of request. */
    protected String[] phones;
    protected long asker;

    protected <T extends Activity> T open(Class<T> c, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) intent.putExtras(extras);
        return open(c, intent);
    }

    protected <T extends Activity> T open(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        opened.add(controller);
        controller.setup();
        Run.idle();
        return controller.get();
    }

    /** The activity the given one started last. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return openStarted(intent);
    }

    @SuppressWarnings("unchecked")
    protected Activity openStarted(Intent intent) {
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Activity waitNext(Activity from) {
        Run.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return from;
    }

    @After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        Run.idle();
    }

    /** Waits out the 500 ms in which the app drops a second tap on the same view. */
    protected static void sleep() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void tapIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        Run.idle();
    }

    /** The row view at a position of a list, laid out. */
    protected static View row(Activity a, int listId, int position) {
        return row((RecyclerView) a.findViewById(listId), position);
    }

    private static View row(RecyclerView rv, int position) {
        Run.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position);
        return h.itemView;
    }

    /** Taps a row of the list a dialog shows. */
    protected static void tapRowIn(Dialog d, int position) {
        row(find(d.getWindow().getDecorView(), RecyclerView.class), position).performClick();
        Run.idle();
    }

    /** The first view of this class in the tree. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void tapRow(Activity a, int listId, int position, int childId) {
        row(a, listId, position).findViewById(childId).performClick();
        Run.idle();
    }

    /** A JPEG photo written into the folder. */
    protected static File image(File dir) {
        File image = new File(dir, "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(1600, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return image;
    }

    /** Answers the photo pick the activity asked for last. */
    protected static void pickPhoto(Activity a) {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(a.getCacheDir()))));
    }

    protected static QunzuService quns() {
        return RetrofitHelper.getInstance().getQunzuService(RuntimeEnvironment.getApplication());
    }

    /** A group made by a new master (phones[0]), signed in at the end. */
    protected Qunzu qun(String name) {
        phones = new String[]{Users.newPhone(), Users.newPhone()};
        Users.register(phones[0], "abc123", "群主");
        Users.register(phones[1], "abc123", "群员");
        Users.signIn(phones[0], "abc123");
        return quns().createQunzu("http://image.dy-uu.com/qun/logo.jpg", name).blockingFirst().getData();
    }

    /** A group whose member (phones[1]) has joined; the given one of the two is signed in at the end. */
    protected Qunzu qunWithMember(int signedIn) {
        long group = qun("周末骑行").getGroupId();
        long member = Users.signIn(phones[1], "abc123").getDyuu();
        quns().applyJoinQunzu(group).blockingFirst();
        Users.signIn(phones[0], "abc123");
        quns().handleApply(group, member, "agree").blockingFirst();
        if (signedIn == 1) Users.signIn(phones[1], "abc123");
        return quns().queryQunzu().blockingFirst().getData().get(0);
    }

    protected static FriendService friends() {
        return RetrofitHelper.getInstance().getFriendService(RuntimeEnvironment.getApplication());
    }

    /** Two accounts; the first asks the second to be a friend of the given kind ("mi" or "da"). */
    protected String[] request(String type) {
        String a = Users.newPhone(), b = Users.newPhone();
        phones = new String[]{a, b};
        asker = Users.register(a, "abc123", "阿甲");
        long dyuuB = Users.register(b, "abc123", "阿乙");
        Users.signIn(a, "abc123");
        Group g = friends().querGroups(type).blockingFirst().getData().get(0);
        friends().addFriend(dyuuB, type, g.getGroupId(), "", "我是阿甲", "phone").blockingFirst();
        return new String[]{a, b};
    }

    /** Two friends of the given kind, the first one signed in; returns the first one's Friend of the second. */
    protected Friend befriend(String type) {
        String[] p = request(type);
        Users.signIn(p[1], "abc123");
        long sender = friends().queryFriendNotices().blockingFirst().getData().get(0).getSender();
        friends().handleFriend(sender, type, 0L, "", "agree").blockingFirst();
        Users.signIn(p[0], "abc123");
        return friends().queryFriends(type).blockingFirst().getData().get(0);
    }
}
