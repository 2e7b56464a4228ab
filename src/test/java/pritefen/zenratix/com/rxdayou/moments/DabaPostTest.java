/*
 * Drives the post board from its main screen. Posts are created on the server before the screen
 * opens, so the lists have known content. account() gives a name and, at index 1, a value used
 * both as a unique tag in titles and, as the chat check shows, as the chat target id. Posts made
 * after as(x) belong to x, as the author check confirms. dabaMain(false) is the case that ends in
 * the permission refusal. Rows are found by their text, and each test follows the list as the
 * city, sex toggle, location fix or section changes.
 */
package pritefen.zenratix.com.rxdayou.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.presenter.activity.PictureLookupActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TieziContentActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ZibaActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.moments.Moments.*;

/** Daba (DabaMainActivity ← myProfile bt_review): recommended posts by area and sex, reading one, a section. */
@RunWith(RobolectricTestRunner.class)
public class DabaPostTest {
    /**
     * The picture one post carries; it must reach the picture viewer unchanged.
     */
    private static final String IMAGE = "http://image.photos.example/daba/1_1";


    @Test
    public void recommendedPostsFollowTheCityPickedThenTheSexToggle() {
        // Posts go to areas 1 and 11 with sexes M and F, and the default list shows the area-11
        // male post.
        String[] a = account("阿午");
        as(a);
        String tag = a[1];
        post("海外男" + tag, "M", 1, null);
        post("海外女" + tag, "F", 1, null);
        post("北京男" + tag, "M", 11, null);
        signIn(a);
        Activity main = dabaMain(true);
        View list = main.findViewById(R.id.rv_daba_list);
        row(screen(main), R.id.rv_daba_list, "北京男" + tag);

        click(main.findViewById(R.id.tv_city));
        // Confirming the city picker without moving it selects area 1, shown as area_1, and the
        // list switches to that area's posts.
        dialog(main, "PickerDialogFragment", R.id.bt_complete);
        row(screen(main), R.id.rv_daba_list, "海外男" + tag);
        assertEquals(string(R.string.area_1), text(screen(main), R.id.tv_city));

        // The sex toggle switches the list from the male posts to the female posts of the same
        // area.
        click(main.findViewById(R.id.cb_setting_of_notice));
        row(screen(main), R.id.rv_daba_list, "海外女" + tag);
        assertFalse(texts(list).contains("海外男" + tag));
    }

    /**
     * The area comes from the location fix. Robolectric's Geocoder knows no address, so the fix is placed
     * outside the country: the code's 海外 area and its posts.
     */
    @Test
    public void locationFixPicksTheAreaAndItsPosts() {
        String[] a = account("阿辰");
        as(a);
        post("海外男" + a[1], "M", 1, null);
        post("北京男" + a[1], "M", 11, null);
        signIn(a);
        android.location.LocationManager locations = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // The network provider is enabled so that the simulated fix below is delivered.
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        Activity main = dabaMain(true);
        // The fix comes after the first list (of the default area), as it would on a phone.
        row(screen(main), R.id.rv_daba_list, "北京男" + a[1]);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The city label changing to other_country shows that the fix was handled.
        until(() -> string(R.string.other_country).equals(text(screen(main), R.id.tv_city)));
        row(screen(main), R.id.rv_daba_list, "海外男" + a[1]);
    }

    @Test
    public void refusingLocationSaysSo() {
        signIn(account("阿酉"));
        dabaMain(false);
        assertEquals(string(R.string.refuse_permission), toast());
    }

    @Test
    public void readPostLookAtItsPictureThenContactTheAuthor() {
        String[] a = account("阿未"), b = account("阿申");
        as(b);
        post("找搭子" + b[1], "M", 11, IMAGE);
        signIn(a);
        Activity main = dabaMain(true);
        click(row(screen(main), R.id.rv_daba_list, "找搭子" + b[1]));
        Activity post = next(main);
        assertTrue(post instanceof TieziContentActivity);
        // The title is shown with a bracketed label in front of it.
        assertEquals("【" + string(R.string.female) + "】 找搭子" + b[1], text(screen(post), io.rong.imkit.R.id.tv_title));

        tap(post, R.id.iv_image);
        Activity look = next(post);
        assertTrue(look instanceof PictureLookupActivity);
        // The viewer gets the images list with this post's picture first.
        assertEquals(IMAGE, look.getIntent().getStringArrayListExtra("images").get(0));

        // The author is no friend: the author box opens the stranger's profile.
        tap(post, R.id.container_user_info);
        until(() -> shadowOf(post).peekNextStartedActivity() != null);
        Activity author = next(post);
        assertTrue(author instanceof StrangerInfoActivity);
        assertTrue(texts(screen(author)).contains("阿申"));

        tap(post, R.id.bt_link_ta);
        Intent chat;
        // Started intents are taken from the application until one carries a data URI, which is
        // the chat request.
        do {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chat.getData() == null);
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("private", chat.getData().getLastPathSegment());
        // The chat targets the author by b[1].
        assertEquals(b[1], chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void contactingMyselfIsRefused() {
        String[] a = account("阿戌");
        as(a);
        post("我自己的" + a[1], "M", 11, null);
        signIn(a);
        Activity main = dabaMain(true);
        click(row(screen(main), R.id.rv_daba_list, "我自己的" + a[1]));
        Activity post = next(main);
        tap(post, R.id.bt_link_ta);
        // The refusal toast is read at once, since the author is the signed-in user.
        assertEquals(string(R.string.can_not_link_oneself), toast());
    }

    /** The 子吧 tab lists the sections; a section opens ZibaActivity with its posts of the area. */
    @Test
    public void sectionListsItsPostsOfTheArea() {
        String[] a = account("阿亥");
        as(a);
        post("女生版的" + a[1], "M", 11, null);
        signIn(a);
        Activity main = dabaMain(true);
        tap(main, R.id.rb_ziba);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.view_pager);
        // The second pager page holds the section list, and the rb_ziba tap makes it the current
        // page.
        View sections = pager.getChildAt(1);
        assertEquals(1, pager.getCurrentItem());
        click(row(sections, R.id.rv_daba_list, string(R.string.female)));
        Activity ziba = next(main);
        assertTrue(ziba instanceof ZibaActivity);
        row(screen(ziba), R.id.rv_daba_list, "女生版的" + a[1]);
        // The opened section's title is the section name.
        until(() -> string(R.string.female).equals(text(screen(ziba), R.id.tv_custom_title)));
    }
}
