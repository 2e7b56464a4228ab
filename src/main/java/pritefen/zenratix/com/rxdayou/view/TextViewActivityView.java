/*
 * Shows a static text page: `register` sets a fixed Chinese toolbar title, makes the navigation
 * icon behave like the back button, and fills the body from a string resource.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class TextViewActivityView extends MvpView {
	
	@BindView(R.id.toolbar)
	SmartToolbar toolbar;
	@BindView(R.id.tv_custom_title)
	TextView tvCustomTitle;
	@BindView(R.id.tv_title_right)
	TextView tvTitleRight;
	@BindView(R.id.tv_text)
	TextView tvText;
	
	@Override
	public int getLayoutId() {
		return R.layout.text_activity;
	}
	
	@Override
	public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider
			lifecycleProvider) {
		super.register(inflater, container, lifecycleProvider);
		// The title is a literal in code, not a string resource, so it is not localised.
		toolbar.setTitle("搭友旅行定制条款");
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Delegates to the activity's back handling, so the icon closes the page the same
				// way the system back button does.
				getActivity().onBackPressed();
			}
		});
		tvText.setText(R.string.tour_lesnces);
	}
}
