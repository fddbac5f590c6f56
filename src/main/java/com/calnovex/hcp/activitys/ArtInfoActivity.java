/*
 * Shows one web page, whose address comes in the "content_url" intent extra, in a WebView with
 * JavaScript on. A loading dialog from BaseActivity stays up until the page reports full progress,
 * and the back control closes the screen.
 */
package com.calnovex.hcp.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hcp.R;

public class ArtInfoActivity extends BaseActivity{

    private WebView wb_view;
    private RelativeLayout iv_finish;
    private TextView tv_title_name;
    private String content_url;

    @Override
    protected int getContentView() {
        return R.layout.activity_art_info;
    }

    @Override
    protected void initData() {
        showProgressDialog("加载中...");
        tv_title_name.setText("详情");
        content_url = getIntent().getStringExtra("content_url");
        wb_view.getSettings().setJavaScriptEnabled(true);
        wb_view.loadUrl(content_url);
        // With a WebViewClient set, links on the page open inside this WebView instead of being
        // handed to another app.
        wb_view.setWebViewClient(new WebViewClient() );
        iv_finish.setOnClickListener(this);
        wb_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, and only the final value hides the dialog.
                if (newProgress == 100){
                    hintProgressDialog();
                }
            }
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_finish:
                finish();
                break;
        }
    }
}
