/*
 * Feeds a RecyclerView from one mixed list, where a BannerResponse entry becomes a banner slider
 * header and every other entry is cast to Product and shown as a product card. getItemViewType
 * picks the layout from the entry's runtime type, onCreateViewHolder inflates it and records the
 * context and, for the header, the parent width, and onBindViewHolder fills it. Slider taps and
 * card taps start other activities with extras taken from the tapped banner or product. The
 * favourite button writes through FavoriteTransact, flips isFav on the shared Product and then
 * redraws the whole list.
 */
package com.nordeto.market.lifetime.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.nordeto.market.R
import com.nordeto.market.categories.common.Banner
import com.nordeto.market.categories.common.BannerResponse
import com.nordeto.market.common.FavoriteTransact
import com.nordeto.market.common.Product
import com.nordeto.market.common.RestGenerator
import com.nordeto.market.detailProduct.DetailProductActivity
import com.nordeto.market.products.ProductsActivity
import com.nordeto.market.toko.TokoActivity

/**
 * The id and title given here are not shown on screen; they are only passed as the idtab and
 * tabtitle extras when a detail screen is opened.
 */
class LifetimePrivAdapter(
    items: MutableList<Any>,
    private val id: String,
    private val title: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * getItemViewType returns only these two values, so one of the two branches in
     * onCreateViewHolder always runs and the non-null assertion on its result holds.
     */
    private val HEADER = 0
    private val ITEM = 1
    /**
     * The favourite handler writes entries back into this list, so it must stay mutable. Any entry
     * that is not a BannerResponse must be a Product, or binding throws ClassCastException.
     */
    var items: MutableList<Any>
    /**
     * The context is captured on every onCreateViewHolder call. Binding, Glide and all click
     * listeners read it later, so they depend on at least one holder having been created first.
     */
    var _context: Context? = null
    /**
     * The header bind reassigns these fields. Slider listeners read them when tapped, not when
     * bound, so a tap always sees the most recently bound header.
     */
    private var bannerResponse: BannerResponse? = null
    private var banner: Banner? = null
    private var headerViewHolder: HeaderViewHolder? = null
    private var width: Int = 0

    init {
        this.items = items
    }

    /**
     * Inflates the header or product layout for the given view type. The header branch also stores
     * the parent's current width, which later sizes the slider.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var mViewHolder: RecyclerView.ViewHolder? = null

        val inflater = LayoutInflater.from(parent.context)
        _context = parent.context
        if (viewType == HEADER) {
            val v1 = inflater.inflate(R.layout.item_header_product_preorder, parent, false)
            mViewHolder = HeaderViewHolder(v1)
            width = parent.width
        } else if (viewType == ITEM) {
            val v1 = inflater.inflate(R.layout.item_products, parent, false)
            mViewHolder = ProductViewHolder(v1)
        }

        return mViewHolder!!
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type is taken from the entry itself. For example, the list [BannerResponse, Product,
     * Product] yields the types 0, 1 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = -1
        if (items[position] is BannerResponse) {
            viewType = HEADER
        } else {
            viewType = ITEM
        }
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType == HEADER) {

            bannerResponse = items[position] as BannerResponse

            headerViewHolder = holder as HeaderViewHolder

            // With no banners the header collapses to 0 by 0, so it takes no space. Otherwise it
            // is restored to wrap content, because a recycled holder may still carry the collapsed
            // size.
            if (bannerResponse!!.banner.size == 0) {
                headerViewHolder!!.container.visibility = View.GONE
                headerViewHolder!!.container.layoutParams =
                    RecyclerView.LayoutParams(0, 0)
            } else {
                headerViewHolder!!.container.visibility = View.VISIBLE
                headerViewHolder!!.container.layoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
            }

            // Rebinding the same header would otherwise append a second copy of every slide.
            headerViewHolder!!.sliderShow.removeAllSliders()

            // Each banner becomes one slide, whose image URL is the response's baseurl joined
            // directly to the banner's pic.
            for (i in 0 until bannerResponse!!.banner.size) {
                banner = bannerResponse!!.banner[i]
                val sliderView = DefaultSliderView(_context)
                sliderView.image(bannerResponse!!.baseurl + bannerResponse!!.banner[i].pic)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                // The banner's action decides which tap listener the slide gets. A slide with any
                // other action is still added but does nothing when tapped.
                if (banner?.action == "productdetail") {
                    // At tap time the banner is looked up by the slider's currentPosition, not by
                    // the loop index i.
                    sliderView.setOnSliderClickListener { _ ->
                        val banner = bannerResponse!!.banner[headerViewHolder!!.sliderShow.currentPosition]
                        val intent = Intent(_context, DetailProductActivity::class.java)
                        intent.putExtra("code", banner.targetcode)
                        // Tipeorder is always the fixed value "ready" for slider-driven detail
                        // screens, unlike card taps, which send idtab instead.
                        intent.putExtra("tipeorder", "ready")
                        intent.putExtra("tabtitle", title)
                        _context!!.startActivity(intent)
                    }
                } else if (banner?.action == "productlist") {
                    sliderView.setOnSliderClickListener { _ ->
                        val banner = bannerResponse!!.banner[headerViewHolder!!.sliderShow.currentPosition]
                        val intent = Intent(_context, ProductsActivity::class.java)
                        intent.putExtra("code", banner.targetcode)
                        intent.putExtra("title", banner.desc)
                        _context!!.startActivity(intent)

                    }
                } else if (banner?.action == "link") {
                    // Only the targetcode "kb" has any effect; every other value is ignored. For
                    // "kb" it launches the named package if an intent for it exists, and otherwise
                    // opens that package's page through a market: URI, both in a new task.
                    sliderView.setOnSliderClickListener { _ ->
                        when (bannerResponse!!.banner[headerViewHolder!!.sliderShow.currentPosition].targetcode) {
                            "kb" -> {
                                val launchIntent =
                                    _context!!.packageManager.getLaunchIntentForPackage("com.nordeto.business")
                                if (launchIntent != null) {
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    _context!!.startActivity(launchIntent)//null pointer check in case package name was not found
                                } else {
                                    val marketIntent = Intent(Intent.ACTION_VIEW)
                                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    marketIntent.data = Uri.parse("market://details?id=com.nordeto.business")
                                    _context!!.startActivity(marketIntent)
                                }
                            }
                        }
                    }
                } else if (banner?.action == "toko") {
                    // The toko screen opens only when all five fields are both non-null and
                    // non-empty; if any one fails, the tap is silently dropped.
                    sliderView.setOnSliderClickListener { _ ->
                        val banner = bannerResponse!!.banner[headerViewHolder!!.sliderShow.currentPosition]
                        if (banner.targetcode != null && banner.desc != null && banner.logotoko != null && banner.citytoko != null && banner.idtab != null) {
                            if (banner.targetcode != "" && banner.desc != "" && banner.logotoko != "" && banner.citytoko != "" && banner.idtab != "") {
                                val intent = Intent(_context, TokoActivity::class.java)
                                intent.putExtra("code", banner.targetcode)
                                intent.putExtra("from", "supplier")
                                intent.putExtra("title", banner.desc)
                                intent.putExtra("image", banner.logotoko)
                                intent.putExtra("city", banner.citytoko)
                                intent.putExtra("idtab", banner.idtab)
                                _context!!.startActivity(intent)
                            }
                        }
                    }
                }
                headerViewHolder!!.sliderShow.addSlider(sliderView)
            }

            // The indicator sits at the bottom centre, and the slider is given a duration of 6000.
            headerViewHolder!!.sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
            headerViewHolder!!.sliderShow.setDuration(6000)

            val bannerRatioHeight = 9
            val bannerRatioWidth = 16

            //landscape
            val larg = width
            // width is the parent width recorded when the header holder was created, and zero
            // until then. The slider is as wide as the parent and 9/16 of that tall, with
            // integer division; a 1080 px parent gives 1080 by 607.
            val layoutParams = RelativeLayout.LayoutParams(
                larg,
                larg * bannerRatioHeight / bannerRatioWidth
            )
            headerViewHolder!!.sliderShow.layoutParams = layoutParams
        } else if (holder.itemViewType == ITEM) {
            // Binding overwrites every view's text, state and visibility on each call, so that a
            // recycled holder shows nothing from its previous product.
            val p = items[position] as Product

            val productViewHolder = holder as ProductViewHolder
            productViewHolder.text_prod_name.text = p.title
            productViewHolder.text_prod_price.text = p.saleprice
            productViewHolder.text_prod_supp.text = p.offers
            // The button's selected state mirrors p.isFav. The favourite click handler reads this
            // state back to decide whether to add or remove the product.
            if (p.isFav) {
                productViewHolder.fav.isSelected = true
            } else {
                productViewHolder.fav.isSelected = false
            }

            // The disc string is parsed as a number, so a value that is not numeric throws
            // NumberFormatException. For example, "15" shows "15%". INVISIBLE keeps the badge's
            // space in the layout, unlike the GONE used for the prices below.
            if (p.disc.toDouble() > 0) {
                productViewHolder.text_prod_disc.text = "${p.disc}%"
                productViewHolder.image_bgrnd_disc.visibility = View.VISIBLE
                productViewHolder.text_prod_disc.visibility = View.VISIBLE
            } else {
                productViewHolder.image_bgrnd_disc.visibility = View.INVISIBLE
                productViewHolder.text_prod_disc.visibility = View.INVISIBLE
            }

            if (p.normalprice.isNotEmpty()) {
                productViewHolder.text_prod_normal_price.visibility = View.VISIBLE
                productViewHolder.text_prod_normal_price.text = p.normalprice
                // The strike-through flag is ORed into the existing paint flags. It is never
                // cleared, so it stays set on recycled views and only shows while the normal price
                // is visible.
                productViewHolder.text_prod_normal_price.paintFlags =
                    productViewHolder.text_prod_normal_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                productViewHolder.text_prod_normal_price.visibility = View.GONE
            }

            // A non-empty saleprice2 shows the special price together with the labeljudul text as
            // its label; when it is empty, both are hidden.
            if (p.saleprice2.isNotEmpty()) {
                productViewHolder.text_prod_special_price_label.visibility = View.VISIBLE
                productViewHolder.text_prod_special_price_label.text = p.labeljudul
                productViewHolder.text_prod_special_price.text = p.saleprice2
                productViewHolder.text_prod_special_price.visibility = View.VISIBLE
            } else {
                productViewHolder.text_prod_special_price_label.visibility = View.GONE
                productViewHolder.text_prod_special_price.visibility = View.GONE
            }

            // The image URL is RestGenerator.BaseUrl joined directly to the product's pic. If
            // loading fails, R.mipmap.icon is shown instead.
            val urlImage: String = RestGenerator.BaseUrl + p.pic

            Glide.with(_context!!)
                .load(urlImage)
                .apply(RequestOptions().fitCenter().centerCrop().error(R.mipmap.icon))
                .into(productViewHolder.image_prod)
        }
    }

    /**
     * ViewHolder class
     */
    inner class ProductViewHolder(item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {

        /**
         * These views are looked up once per holder and reused for every product bound to it.
         */
        var cv: CardView = item.findViewById(R.id.cv_products)
        var image_prod: ImageView = item.findViewById(R.id.products_pic)
        var image_bgrnd_disc: ImageView = item.findViewById(R.id.product_background_disc)
        var fav: ImageButton = item.findViewById(R.id.buttonFavourite)
        var text_prod_name: TextView = item.findViewById(R.id.products_desc)
        var text_prod_price: TextView = item.findViewById(R.id.products_price)
        var text_prod_supp: TextView = item.findViewById(R.id.products_supp)
        var text_prod_disc: TextView = item.findViewById(R.id.product_disc)
        var text_prod_normal_price: TextView = item.findViewById(R.id.products_normal_price)
        var text_prod_special_price: TextView = item.findViewById(R.id.products_special_price)
        var text_prod_special_price_label: TextView = item.findViewById(R.id.products_special_price_label)

        /**
         * Card taps are routed to this holder's onClick. The favourite button starts unselected
         * until the first bind sets its real state.
         */
        init {
            cv.setOnClickListener(this)
            fav.isSelected = false
            fav.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // A holder with no adapter position, for example while detached or during a
                    // pending layout, ignores the tap.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val p = items[adapterPosition] as Product
                    // The toggle direction comes from the button's selected state. Adding inserts
                    // the product and sets isFav to true; removing deletes by p.code and sets
                    // isFav to false. The full redraw that follows then rebinds every row from
                    // isFav.
                    if (!fav.isSelected) {
                        v!!.isSelected = true
                        FavoriteTransact(_context).insert(p)
                        p.isFav = true
                        items[adapterPosition] = p
                        this@LifetimePrivAdapter.notifyDataSetChanged()
                    } else {
                        v!!.isSelected = false
                        FavoriteTransact(_context).delete(p.code)
                        p.isFav = false
                        items[adapterPosition] = p
                        this@LifetimePrivAdapter.notifyDataSetChanged()
                    }
                }
            })
        }

        /**
         * Uses layoutPosition to find the tapped product. It opens the detail screen with the
         * product code plus the adapter's title and id, launched from the view's own context
         * rather than the stored one.
         */
        override fun onClick(v: View) {

            val p = items[layoutPosition] as Product
            val detail = Intent(v.context, DetailProductActivity::class.java)
            detail.putExtra("code", p.code)
            detail.putExtra("tabtitle", title)
            detail.putExtra("idtab", id)
            v.context.startActivity(detail)
        }

    }

    /**
     * Holds the slider and its container, which onBindViewHolder resizes and collapses.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sliderShow: SliderLayout = itemView.findViewById(R.id.slider)
        var container: RelativeLayout = itemView.findViewById(R.id.container)
    }
}
