/*
 * Shows menu entries as grid cells, each with a label and an icon loaded from baseUrl joined to
 * the entry's icon path. A tap sends the user to a screen chosen by the entry's name. context is
 * taken from the parent in onCreateViewHolder; the view holder then uses it to measure the screen
 * and, on click, to check the network through BaseActivity, so the host must be a BaseActivity.
 * Cell height and icon height both come from the screen width, which makes each cell about square
 * in a three-column grid.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.amaze.RegisterAmazeActivity;
import com.nordeto.market.asuransi.AsuransiHomeActivity;
import com.nordeto.market.categories.payment.PaymentDetailActivity;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.voucher.HomeVoucherActivity;

import java.util.List;

public class PpobAdapter extends RecyclerView.Adapter<PpobAdapter.PpobViewHolder> {
    List<PpobGrids> ppobs;
    Context context;
    /**
     * Icon URLs join this prefix and the icon path with no separator added, so the prefix must
     * carry any needed trailing slash.
     */
    String baseUrl;

    public PpobAdapter(List<PpobGrids> ppobGridsList) {
        this.ppobs = ppobGridsList;
    }

    /**
     * Every row is rebound so icons drawn before the prefix arrived load again with it.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        notifyDataSetChanged();
    }

    @Override
    public PpobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the holder is built on the next line, because the holder's
        // constructor reads context to get the window manager.
        context = parent.getContext();

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category2, parent, false);
        return new PpobViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PpobViewHolder holder, int position) {
        holder.text_desc.setText(ppobs.get(position).label);

        Glide.with(context).load(baseUrl + ppobs.get(position).icon).apply(
                new RequestOptions()
                        .error(R.mipmap.icon)
        ).into(holder.image_category);
    }

    @Override
    public int getItemCount() {
        return ppobs.size();
    }

    class PpobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        ImageView image_category;
        TextView text_desc;

        public PpobViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv_category);

            image_category = itemView.findViewById(R.id.category_pic);
            image_category.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // size the cell to a third of the screen width
            Point point = new Point();
            // With a 1080 px wide screen, the cell height is 1080/3 = 360 and the icon height is
            // 360 - 1080/12 = 360 - 90 = 270, using integer division.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(point);

            // The cast holds only while cv is the row's root view, whose layout params the
            // GridLayoutManager supplies.
            GridLayoutManager.LayoutParams cvLayoutParams = (GridLayoutManager.LayoutParams) cv.getLayoutParams();
            cvLayoutParams.height = point.x/3;

            cv.setLayoutParams(cvLayoutParams);

            // A RelativeLayout params object fits only while the icon's direct parent is a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, // This will set Width to Match_Parent
                    point.x/3 - point.x/12
            );
            image_category.setLayoutParams(params);

            text_desc = itemView.findViewById(R.id.category_desc);

            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The context is cast to BaseActivity for the connectivity check, so a host of any
            // other type would throw on the first tap.
            boolean connected = ((BaseActivity) context).isNetworkConnected(context);
            if(connected){
                // registercode and game pass NavActivity's static wallet and point, not the values
                // PaymentFragment refreshed, together with the entry's name and jenis.
                if(ppobs.get(getAdapterPosition()).name.equals("registercode")) {
                    Intent intent = new Intent(v.getContext(), RegisterAmazeActivity.class);
                    intent.putExtra("wallet", NavActivity.wallet);
                    intent.putExtra("point", NavActivity.point);
                    intent.putExtra("tipe", ppobs.get(getAdapterPosition()).name);
                    intent.putExtra("jenis", ppobs.get(getAdapterPosition()).jenis);

                    v.getContext().startActivity(intent);
                }
                else if(ppobs.get(getAdapterPosition()).name.equals("game")) {
                    Intent intent = new Intent(v.getContext(), VoGameActivity.class);
                    intent.putExtra("wallet", NavActivity.wallet);
                    intent.putExtra("point", NavActivity.point);
                    intent.putExtra("tipe", ppobs.get(getAdapterPosition()).name);
                    intent.putExtra("jenis", ppobs.get(getAdapterPosition()).jenis);
                    v.getContext().startActivity(intent);
                }
                else if(ppobs.get(getAdapterPosition()).name.equals("axafinancial")){
                    Intent intent = new Intent(v.getContext(), AsuransiHomeActivity.class);
                    intent.putExtra("id_menu", ppobs.get(getAdapterPosition()).id_menu);
                    intent.putExtra("titlemenu", ppobs.get(getAdapterPosition()).label);
                    intent.putExtra("namamenu", ppobs.get(getAdapterPosition()).name);
                    v.getContext().startActivity(intent);
                }
                else if(ppobs.get(getAdapterPosition()).name.equals("voucherwallet")){
                    Intent intent = new Intent(v.getContext(), HomeVoucherActivity.class);
                    intent.putExtra("id_menu", ppobs.get(getAdapterPosition()).id_menu);
                    intent.putExtra("titlemenu", ppobs.get(getAdapterPosition()).label);
                    intent.putExtra("namamenu", ppobs.get(getAdapterPosition()).name);
                    v.getContext().startActivity(intent);
                }
                else{
                    // Any name not matched above opens the generic payment detail screen, with the
                    // name passed as tipe.
                    Intent intent = new Intent(v.getContext(), PaymentDetailActivity.class);
                    intent.putExtra("tipe", ppobs.get(getAdapterPosition()).name);
                    intent.putExtra("title", ppobs.get(getAdapterPosition()).label);
                    intent.putExtra("jenis", ppobs.get(getAdapterPosition()).jenis);

                    v.getContext().startActivity(intent);
                }
            }
            else{
                // When offline, a toast is shown and no screen is opened.
                Toast.makeText(context, "Tidak terdapat koneksi intenet", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
