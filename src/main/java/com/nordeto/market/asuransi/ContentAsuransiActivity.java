package com.nordeto.market.asuransi;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

/**
 * Shows the full text of one tab content entry ("Baca selengkapnya"). The extras "title" and
 * "content" come from the entry; the content is server HTML, shown in a WebView.
 */
public class ContentAsuransiActivity extends AppCompatActivity {

    @BindView(R.id.content)
    WebView mContent;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String title = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_asuransi);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");
            content = extras.getString("content", "");
        }
        if (title == null) title = "";
        if (content == null) content = "";

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }

        // An empty title hides the label, as the list rows do.
        if (!title.isEmpty()) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // Same settings as the short text in the list, so the long text is laid out alike.
        mContent.getSettings().setJavaScriptEnabled(true);
        mContent.getSettings().setLoadWithOverviewMode(true);
        mContent.getSettings().setUseWideViewPort(true);
        // '%' and '#' are escaped, as loadData reads its data as a URL.
        mContent.loadData((StringUtils.headHtml + content + StringUtils.bodyHtml).replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
