/*
 * Shows either inline HTML or a web page in a WebView. The app bar title comes from the "title"
 * extra, or from the loaded page when no title was given. Links that pass TextUtil.isUrl open
 * inside the same WebView.
 */
package com.evnovio.rocago;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovio.rocago.fragment.AppBarFragment;
import com.evnovio.rocago.util.TextUtil;

/**
 * 页面外的网页加载
 */
public class WebActivity extends AppCompatActivity {
  @BindView(R.id.wbContent)
  WebView wbContent;
  AppBarFragment appbar;
  private String title;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String url = getIntent().getStringExtra("url");
    title = getIntent().getStringExtra("title");
    String content = getIntent().getStringExtra("content");
    // With neither a url nor a content extra there is nothing to show, so the screen closes before
    // any layout is set.
    if (TextUtil.isEmpty(url) && TextUtil.isEmpty(content)) {
      finish();
      return;
    }
    setContentView(R.layout.activity_web);
    ButterKnife.bind(this);
    appbar = (AppBarFragment) getSupportFragmentManager().findFragmentById(R.id.appbar);
    appbar.setTitle(title);
    WebSettings settings = wbContent.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName("utf-8");
    wbContent.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Accepted links load in this view and return true; anything else returns false, leaving
        // the WebView to handle it.
        if (TextUtil.isUrl(url)) {
          view.loadUrl(url);
          return true;
        }
        return false;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // title is null only when the "title" extra was missing, so a given title is never
        // replaced.
        if (title == null) appbar.setTitle(view.getTitle());
      }
    });
    // When both extras are present, content wins over url.
    if (!TextUtil.isEmpty(content)) {
      // Content is loaded as inline HTML in utf-8, as it is, so non-ASCII text, '%' and '#' show
      // correctly.
      wbContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    } else wbContent.loadUrl(url);
  }
}
