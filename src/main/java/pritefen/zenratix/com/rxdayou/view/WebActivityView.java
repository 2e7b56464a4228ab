/*
 * Hosts a WebView under a toolbar. register sets up back navigation and JavaScript once. showPage
 * then sets the title and loads the address, and it can be called again to switch pages.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * A web page under a toolbar carrying its title.
 */
public class WebActivityView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The toolbar's back arrow behaves like the system back key and hands the press to the
        // activity.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed in the page stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * The title and the page are set independently: the toolbar keeps the given title even after
     * links lead to other pages.
     */
    public void showPage(String title, String url) {
        toolbar.setTitle(title);
        webView.loadUrl(url);
    }
}
