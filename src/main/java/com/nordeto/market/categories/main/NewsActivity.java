/*
 * Shows one news item on its own screen: its text, an optional image and a button that closes the
 * screen. The item arrives as a Serializable extra under "news". The image loads from the REST
 * base URL plus the item's image path.
 */
package com.nordeto.market.categories.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.RestGenerator;

public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Bundle data = getIntent().getExtras();
        Opennews on = null;

        if (data != null) {
            // The key must match the sender's key; NewsDialogFragment puts the item under "news".
            on = (Opennews)data.getSerializable("news");
        }

        TextView category_news_text = findViewById(R.id.category_news_text);
        category_news_text.setText(on.content);

        ImageView category_news_pic = findViewById(R.id.category_news_pic);
        // With no image path the image view is set to GONE, so it takes no space. If a load fails,
        // the app icon is shown instead.
        if (on.image != null) {
            Glide.with(this)
                    .load(RestGenerator.BaseUrl + on.image)
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.icon))
                    .into(category_news_pic);
        }
        else {
            category_news_pic.setVisibility(View.GONE);
        }

        Button category_news_ok = findViewById(R.id.category_news_ok);
        category_news_ok.setOnClickListener((v)->{
            finish();
        });
    }
}
