/*
 * Shows one notification from intent extras: the title in the toolbar, the body text, an optional
 * image and a rating button. The button appears when a cart id is present.
 */
package com.nordeto.market.notificationBox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.orderHistoryDetail.RatingActivity;

public class NotificationDetailActivity extends AppCompatActivity {
    Button rating;
    /**
     * Kept as a field because the rating button's click listener reads it after onCreate returns.
     */
    String idcart="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title="";
        String body="";
        String image="";

        Bundle extras = getIntent().getExtras();
        // getString returns null for a missing key, replacing the empty defaults, so later checks
        // must handle null.
        if (extras != null) {
            title= extras.getString("title");
            body= extras.getString("body");
            image= extras.getString("image");
            idcart= extras.getString("idcart");
        }

        if (toolbar != null) {
            // getSupportActionBar is non-null here because setSupportActionBar was just given this
            // toolbar.
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        System.out.println("NotificationDetailActivity");
        System.out.println("body="+body);
        System.out.println("image="+image);
        System.out.println("idcart="+idcart);

        rating=findViewById(R.id.rating);
        // The button stays hidden until the cart id check below decides whether to show it.
        rating.setVisibility(View.GONE);
        TextView body_notif=findViewById(R.id.bodyNotif);
        body_notif.setText(body);
        final ImageView imageNotif=findViewById(R.id.imageNotif);
        // A null image hides the view; any non-null path, even an empty one, is loaded.
        if (image!=null){
            imageNotif.setVisibility(View.VISIBLE);

            // The image path is appended to RestGenerator.BaseUrl and scaled with fitCenter.
            Glide.with(this)
                    .load(RestGenerator.BaseUrl+image)
                    .apply(new RequestOptions()
                            .fitCenter())
                    .into(imageNotif);
        }else {
            imageNotif.setVisibility(View.GONE);
        }

        // A cart id that is both non-null and non-empty shows the button, which opens
        // RatingActivity with that id.
        if (idcart!=null && !idcart.isEmpty()){
            rating.setVisibility(View.VISIBLE);

            rating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i2 = new Intent(NotificationDetailActivity.this, RatingActivity.class);
                    i2.putExtra("idcart",idcart);
                    startActivity(i2);
                }
            });
        }else {
            rating.setVisibility(View.GONE);
        }



    }



}
