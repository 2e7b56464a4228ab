/*
 * Hosts GoodReadView with the search menu; both handled menu items open another screen carrying
 * the extra "code" set to 2.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.GoodReadView;

public class GoodReadActivity extends BasePresenterActivity<GoodReadView> {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            toSearchActivity();
        } else if (item.getItemId() == R.id.post) {
            Intent intent = new Intent(this, WriteDiaryActivity.class);
            intent.putExtra("code", 2);
            startActivity(intent);
        }
        // True is returned for every item, matched or not, so no item is passed on to other
        // handlers.
        return true;
    }

    @Override
    public Class<GoodReadView> getPresenterClass() {
        return GoodReadView.class;
    }

    private void toSearchActivity() {
        Intent intent = new Intent(this, SearchDiaryActivity.class);
        intent.putExtra("code", 2);
        startActivity(intent);
    }

    /**
     * This resource must contain the search and post item ids that onOptionsItemSelected compares.
     */
    @Override
    protected int getMenuRes() {
        return R.menu.search;
    }
}
