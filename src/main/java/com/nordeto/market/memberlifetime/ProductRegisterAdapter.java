/*
 * Fills a RecyclerView whose entries are either banner carousels or product cards. getItemViewType
 * returns HEADER for any BannerResponse entry and ITEM for everything else. onCreateViewHolder
 * inflates the matching holder and records the context and the parent's width. onBindViewHolder
 * fills the slider or the card. Banner taps go to the listener, open a product list or store
 * screen, or launch another app, depending on each banner's action. Card taps pass the Product at
 * that row to the listener. Product image URLs are base_url followed by product.pic.
 */
package com.nordeto.market.memberlifetime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nordeto.market.R;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.common.Product;
import com.nordeto.market.memberlifetime.listen.ProductRegisterListener;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.toko.TokoActivity;

import java.util.List;

public class ProductRegisterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * This is set from the parent in onCreateViewHolder. Binding, Glide and the banner click
	 * handlers all use it, so it is null until the first holder is created.
	 */
	Context _context;
	/**
	 * These are the view-type codes returned by getItemViewType and switched on when creating and
	 * binding holders.
	 */
	private final int HEADER = 0;
	private final int ITEM = 1;

	/**
	 * Each entry is a BannerResponse (header) or a Product (card). Any other type falls into the
	 * ITEM branch and fails its Product cast.
	 */
	List<Object> items;
	private BannerResponse bannerResponse;
	private Banner banner;
	/**
	 * This is the parent's width, captured when a header holder is created. It is used to size the
	 * slider at 16:9.
	 */
	private int width;
	private HeaderViewHolder headerViewHolder;
	private ProductRegisterListener mListener;
	private String base_url;

	/**
	 * The list is kept as given, not copied, so changes the caller makes appear after a notify
	 * call.
	 */
	public ProductRegisterAdapter(List<Object> items, ProductRegisterListener mListener) {
		this.items = items;
		this.mListener = mListener;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// This stays null for a view type other than HEADER or ITEM; getItemViewType never returns
		// such a type.
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		_context = parent.getContext();

		switch (viewType){
			case HEADER :
				View headerView = inflater.inflate(R.layout.item_header_product_preorder,parent,false);
				viewHolder = new HeaderViewHolder(headerView);

				// Only header creation updates width. Each later header bind reads whatever value
				// was captured last.
				width = parent.getWidth();

				break;
			case ITEM:
				View view = inflater.inflate(R.layout.item_products_lifetime, parent, false);
				viewHolder = new ProductViewHolder(view);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (holder.getItemViewType()){
			case HEADER:
				// The value is assigned to both a final local and the field. The click lambdas
				// below capture the local, so each tap reads this bind's banner list.
				final BannerResponse bannerResponse = this.bannerResponse = (BannerResponse) items.get(position);
				final HeaderViewHolder headerViewHolder = this.headerViewHolder = (HeaderViewHolder) holder;

				// An empty banner list collapses the header to 0 by 0 so it takes no space.
				// Otherwise it is reset to wrap content, because a recycled holder may have been
				// collapsed earlier.
				if (bannerResponse.banner.size() == 0){
					headerViewHolder.mContainer.setVisibility(View.GONE);
					headerViewHolder.mContainer.setLayoutParams(new RecyclerView.LayoutParams(0,0));
				} else {
					headerViewHolder.mContainer.setVisibility(View.VISIBLE);
					headerViewHolder.mContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
				}

				// Slides from a previous bind are cleared so that rebinding does not add
				// duplicates.
				headerViewHolder.sliderShow.removeAllSliders();
				for (int i = 0; i < bannerResponse.banner.size(); i++) {
					// banner is the shared field and is overwritten for each slide. The action
					// checks below use it, but the click handlers read the item at the slider's
					// current position instead.
					banner = bannerResponse.banner.get(i);

					DefaultSliderView defaultSliderView = new DefaultSliderView(_context);
					// The image URL is the response's baseurl plus this banner's pic.
					defaultSliderView.image(bannerResponse.baseurl + bannerResponse.banner.get(i).pic)
							.setScaleType(BaseSliderView.ScaleType.CenterCrop);

					// The action string chooses what a tap does. An action matching none of the
					// four branches leaves the slide with no click listener.
					if (banner.action.equals("productdetail")) {
						defaultSliderView.setOnSliderClickListener(slider -> {
							// The banner is looked up by the slider's current position at tap
							// time, not by the loop index i.
							Banner bannerClick = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition());
							if(mListener != null){
								mListener.onBannerProdDet(bannerClick);
							}
						});
					} else if (banner.action.equals("productlist")) {
						defaultSliderView.setOnSliderClickListener(slider -> {
							Banner bannerClick = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition());

							// This opens the product list with the banner's targetcode as code and
							// desc as title.
							Intent intent = new Intent(_context, ProductsActivity.class);
							intent.putExtra("code", bannerClick.targetcode);
							intent.putExtra("title", bannerClick.desc);
							_context.startActivity(intent);
						});
					} else if (banner.action.equals("link")) {
						defaultSliderView.setOnSliderClickListener(slider -> {
							String codeTarget = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition()).targetcode;

							// Only the target code kb does anything; every other code is ignored.
							switch (codeTarget) {
								case "kb":

									// open the business app, or its store page when it is not installed
									Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage("com.nordeto.business");
									// getLaunchIntentForPackage returns null when the package is
									// not installed or has no launcher activity.
									if (launchIntent != null) {
										// NEW_TASK lets startActivity work even when the context
										// is not an activity.
										launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

										_context.startActivity(launchIntent);
									} else {
										Intent intentMarketPlace = new Intent(Intent.ACTION_VIEW);
										intentMarketPlace.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intentMarketPlace.setData(Uri.parse("market://details?id=com.nordeto.business"));
										_context.startActivity(intentMarketPlace);
									}

									break;
								default:
									break;
							}
						});
					}else if(banner.action.equals("toko")) {
						defaultSliderView.setOnSliderClickListener(slider -> {
							Banner bannerClick = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition());
							// The store screen opens only when targetcode, desc, logotoko,
							// citytoko and idtab are all non-null and non-empty. Otherwise the tap
							// does nothing.
							if (bannerClick.targetcode != null && bannerClick.desc != null && bannerClick.logotoko != null && bannerClick.citytoko != null && bannerClick.idtab != null) {
								if (!(bannerClick.targetcode.equals("") || bannerClick.desc.equals("") || bannerClick.logotoko.equals("") || bannerClick.citytoko.equals(""))
										&& !(bannerClick.idtab.equals("")) ) {

									Intent intent = new Intent(_context, TokoActivity.class);
									intent.putExtra("code", bannerClick.targetcode);
									intent.putExtra("from", "supplier");
									intent.putExtra("title", bannerClick.desc);
									intent.putExtra("image",bannerClick.logotoko);
									intent.putExtra("city",bannerClick.citytoko);
									intent.putExtra("idtab",bannerClick.idtab);

									_context.startActivity(intent);

								}
							}
						});
					}

					headerViewHolder.sliderShow.addSlider(defaultSliderView);
				}

				headerViewHolder.sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom); //set indicator to bottom center of the slider
				headerViewHolder.sliderShow.setDuration(6000); //duration between next slide is 6 second

				// The slider's height is 9/16 of the captured width. For example, a 1080 px parent
				// gives 1080 * 9 / 16 = 607 px, because integer division drops the .5.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 9 / 16);
				headerViewHolder.sliderShow.setLayoutParams(params);

				break;
			case ITEM:

				// The cast holds because getItemViewType returns ITEM only for entries that are
				// not a BannerResponse.
				Product product = (Product) items.get(position);
				ProductViewHolder hPL = (ProductViewHolder) holder;

				hPL.text_prod_name.setText(product.title);
				hPL.text_prod_price.setText(product.saleprice);
				hPL.text_prod_supp.setText(product.offers);

				if (product.isFav){
					hPL.fav.setSelected(true);
				} else {
					hPL.fav.setSelected(false);
				}

				// disc is parsed as a number. A positive value shows the badge as disc plus %, so
				// 15 shows "15%". A null or non-numeric disc throws here.
				if (Double.valueOf(product.disc) > 0){
					String discProdList = product.disc + "%";

					hPL.text_prod_disc.setText(discProdList);
					hPL.image_bgrnd_disc.setVisibility(View.VISIBLE);
					hPL.text_prod_disc.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the badge's space, so the card layout does not shift between
					// rows.
					hPL.image_bgrnd_disc.setVisibility(View.INVISIBLE);
					hPL.text_prod_disc.setVisibility(View.INVISIBLE);
				}

				// An empty normal price hides the row; a non-empty one is shown with a
				// strike-through.
				if (product.normalprice.isEmpty()){
					hPL.text_prod_normal_price.setVisibility(View.GONE);
				} else {
					hPL.text_prod_normal_price.setVisibility(View.VISIBLE);
					hPL.text_prod_normal_price.setText(product.normalprice);
					// OR adds the strike flag without clearing other paint flags. The empty branch
					// only hides the view and leaves the flag set.
					hPL.text_prod_normal_price.setPaintFlags(hPL.text_prod_normal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//add strikethrough
				}

				// A non-empty saleprice2 shows a second price, with labeljudul as its label.
				if (!product.saleprice2.isEmpty()){
					hPL.text_prod_special_price_label.setVisibility(View.VISIBLE);
					hPL.text_prod_special_price_label.setText(product.labeljudul);
					hPL.text_prod_special_price.setText(product.saleprice2);
					hPL.text_prod_special_price.setVisibility(View.VISIBLE);
				} else {
					hPL.text_prod_special_price_label.setVisibility(View.GONE);
					hPL.text_prod_special_price.setVisibility(View.GONE);
				}

				// If the image fails to load, R.mipmap.icon is shown instead.
				Glide.with(_context)
						.load(base_url + product.pic)
						.apply(new RequestOptions().fitCenter().centerCrop().error(R.mipmap.icon))
						.into(hPL.image_prod);
				break;
		}

	}

	@Override
	public int getItemCount() {
		// There is one row per list entry, header entries included.
		return (items.size());
	}

	@Override
	public int getItemViewType(int position) {
		// A BannerResponse at any position becomes a header row, not only the first.
		if(items.get(position) instanceof BannerResponse) {
			return HEADER;
		} else {
			return ITEM;
		}
	}

	/**
	 * mContainer is bound through the generated binding, while sliderShow is looked up directly by
	 * id.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		SliderLayout sliderShow;
		@BindView(R.id.container)
		RelativeLayout mContainer;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);

			sliderShow = itemView.findViewById(R.id.slider);
		}
	}

	/**
	 * fav is hidden when the holder is created and stays hidden, although binding still sets its
	 * selected state.
	 */
	class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		CardView cv;
		ImageView image_prod, image_bgrnd_disc;
		TextView text_prod_name, text_prod_price, text_prod_supp, text_prod_disc;
		TextView text_prod_normal_price, text_prod_special_price, text_prod_special_price_label;
		ImageButton fav;

		public ProductViewHolder(View v) {
			super(v);
			cv = v.findViewById(R.id.cv_products);
			image_prod = v.findViewById(R.id.products_pic);
			image_bgrnd_disc = v.findViewById(R.id.product_background_disc);
			fav = v.findViewById(R.id.buttonFavourite);
			text_prod_name = v.findViewById(R.id.products_desc);
			text_prod_price = v.findViewById(R.id.products_price);
			text_prod_supp = v.findViewById(R.id.products_supp);
			text_prod_disc = v.findViewById(R.id.product_disc);
			text_prod_normal_price = v.findViewById(R.id.products_normal_price);
			text_prod_special_price = v.findViewById(R.id.products_special_price);
			text_prod_special_price_label = v.findViewById(R.id.products_special_price_label);
			// Only the card view listens for taps, so taps on its children that consume them do
			// not reach onClick.
			cv.setOnClickListener(this);
			fav.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View view) {
			// getLayoutPosition gives the row as currently laid out, and it indexes the same list
			// used for binding.
			Product productGet = (Product) items.get(getLayoutPosition());

			if(mListener != null){
				mListener.onProductClick(productGet);
			}

		}
	}
}
