/*
 * Shows the assist settings screen. It inflates the layout, makes the toolbar's navigation button
 * act as Back, and sets a fixed toolbar title.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.components.RxActivity;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class AssistSettingsActivity extends RxActivity {
    SmartToolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_settings);
        // Lookup must follow setContentView, or findViewById finds nothing.
        toolbar= (SmartToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle("小秘书");
    }
}
