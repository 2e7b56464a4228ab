/*
 * Screen that opens SearchPritefenActivity from its search button, passing a "jump" extra set to
 * Constants.JUMP_TO_FIND_PRITEFEN; clicks on other views do nothing.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.treeView;

public class TreeActivity extends BasePresenterActivity<treeView> {

    @Override
    protected void onClick(View v) {
        // A fresh Bundle is built on every click, so extras never carry over between launches.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.bt_search:
                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                toActivity(SearchPritefenActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public Class<treeView> getPresenterClass() {
        return treeView.class;
    }
}
