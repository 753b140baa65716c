/*
 * Shows product images full screen in a swipeable pager. onCreate sets up a toolbar with an up
 * arrow and a fixed title, then reads an image list and a start index from the launching intent's
 * extras. It hands the list to FullscreenAdapter and jumps to that index. On each later page
 * change it asks the adapter's stored PhotoViewAttacher to recompute its zoom state.
 */
package com.nordeto.market.detailProduct;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.nordeto.market.R;

import java.util.List;

public class FullScreenActivity extends AppCompatActivity {

    SliderLayout sliderShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_main);

        // ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar_details);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle("Gambar Produk");

        Bundle extras = getIntent().getExtras();
        int position=0;
        List<ProductImages> images=null;
        if(extras !=null) {
            // The "images" extra is cast unchecked, so the caller must put a List<ProductImages>
            // under that key; getInt returns 0 when "index" is absent.
            images = (List<ProductImages>) extras.get("images");
            position = extras.getInt("index");
        }

        HackyViewPager viewPager = findViewById(R.id.viewpager);
        final FullscreenAdapter adapter = new FullscreenAdapter(this, images);
        viewPager.setAdapter(adapter);
        // The listener is added only after this jump, so selecting the starting page does not
        // trigger onPageSelected.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getmAttacher returns the attacher of whichever page the adapter built last,
                // which the pager decides by its own page creation order.
                adapter.getmAttacher().update();
                Log.d("debug","hai");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
