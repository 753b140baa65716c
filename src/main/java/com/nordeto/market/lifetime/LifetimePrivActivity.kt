/*
 * Shows a paged, two-column product grid for the tab named by the intent extras, with a full-width
 * banner row at the front and dialogs for sorting and filtering. Every request body is Gson JSON
 * encrypted by CryptoCustom with the first 16 characters of the stored access token as the key.
 * Every response has its quote characters stripped and is then decrypted with that same key before
 * Gson parses it. Product pages go into the items list that LifetimePrivAdapter renders: page one
 * clears the list and calls initSlider to put a banner at index 0, and later pages are appended.
 * The scroll listener, the sort dialog and the filter result all call getProducts and share the
 * paging counters page, loading, previousTotal and totalItemCount, which the sort and filter paths
 * set back to a first-page state before they request page 1.
 */
package com.nordeto.market.lifetime

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nordeto.market.R
import com.nordeto.market.categories.common.BannerResponse
import com.nordeto.market.common.AccessToken
import com.nordeto.market.common.CryptoCustom
import com.nordeto.market.common.FavoriteTransact
import com.nordeto.market.common.FilterActivity
import com.nordeto.market.common.MenuSorts
import com.nordeto.market.common.MyApi
import com.nordeto.market.common.Product
import com.nordeto.market.common.Products
import com.nordeto.market.common.RestGenerator
import com.nordeto.market.common.SharedPreferenceCredentials
import com.nordeto.market.lifetime.adapter.LifetimePrivAdapter
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

class LifetimePrivActivity : AppCompatActivity() {
    /**
     * List shared with the adapter. It mixes a BannerResponse at the front with Product entries.
     */
    var items: MutableList<Any>? = ArrayList()
    var progressBar: ProgressBar? = null
    var adapter: LifetimePrivAdapter? = null
    /**
     * Index of the sort option last tapped, used to preselect it when the sort dialog opens again.
     */
    var choice: Int = 0
    /**
     * Code of the chosen sort option. It is sent with every later page request, the filter reload
     * and the sort reload.
     */
    var codeSort = ""
    var layoutManager: GridLayoutManager? = null
    var totalItemCount: Int = 0
    /**
     * Vertical delta of the last onScrolled call; a positive value hides the bottom bar when the
     * scroll state next changes.
     */
    var dyx: Int = 0
    var visibleItemCount: Int = 0
    var firstVisibleItem: Int = 0
    var previousTotal = 0 // The total number of items in the dataset after the last load
    /**
     * Items per page as reported by the server; the scroll listener stops paging once a page comes
     * back smaller than this.
     */
    var jumitempage: Int = 0
    /**
     * Size of the most recently received page, not the size of the whole list.
     */
    var totalitems: Int = 0
    var requestDialog: ProgressDialog? = null
    var filter = ""
    /**
     * Filter values returned by FilterActivity, handed back to it on the next open so it can
     * restore its state.
     */
    private var filterSame = ""
    var priceMax = ""
    var priceMin = ""
    var idTab: String? = null
    var jsonSort: String? = null
    var titleTab:String? = null
    private var tipeOrder: String? = null
    var favoriteTransact: FavoriteTransact? = null
    /**
     * True while a page request counts as pending; the scroll listener clears it once
     * totalItemCount grows past previousTotal.
     */
    var loading = true
    /**
     * The next page is requested when no more than 10 items remain below the first visible
     * position.
     */
    val visibleThreshold = 10
    var page = 1
    var favourites: List<Product>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lifetime_priv)

        // read tab data from the intent extras
        val extras = intent.extras
        if (extras != null) {
            idTab = extras.getString("idtab")
            titleTab = extras.getString("title")
            tipeOrder = extras.getString("tipe")
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = titleTab
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }

        progressBar = findViewById(R.id.progress_bar)
        layoutManager = GridLayoutManager(this, 2)
        // The span lookup dereferences adapter, which is assigned further down in onCreate.
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 0 spans the full row, view type 1 takes one column
                return when (adapter!!.getItemViewType(position)) {
                    0 -> 2
                    1 -> 1
                    else -> -1
                }
            }
        }

        val rv = findViewById<RecyclerView>(R.id.rv_products)
        rv.setLayoutManager(layoutManager)
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Downward scrolling slides the bar down by its bottom coordinate and then sets it
                // to GONE; any other scroll slides it back and makes it VISIBLE. setListener
                // replaces the previous listener, so only the latest animation's end action
                // applies.
                if (dyx > 0) {
                    findViewById<LinearLayout>(R.id.layout_navbar_product).animate().translationY(findViewById<LinearLayout>(R.id.layout_navbar_product).bottom.toFloat()).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            findViewById<LinearLayout>(R.id.layout_navbar_product).visibility = View.GONE
                        }
                    })
                } else {
                    findViewById<LinearLayout>(R.id.layout_navbar_product).animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            findViewById<LinearLayout>(R.id.layout_navbar_product).visibility = View.VISIBLE
                        }
                    })
                }

                // Example: after page 1 loads 20 items, totalItemCount is 20 and previousTotal is
                // 0, so loading turns false and previousTotal becomes 20.
                if (loading && totalItemCount > previousTotal) {
                    loading = false
                    previousTotal = totalItemCount
                }
                // Continuing the example, with 6 visible children and a first visible position of
                // 5, 20 - 6 = 14 <= 5 + 10, so the next page is due.
                if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                    // End has been reached

                    page++
                    if (totalitems < jumitempage) {
                        return
                    }
                    // Reached only when the last page was full. For example, with jumitempage 20,
                    // a previous page of 7 items returns above without a request.
                    progressBar!!.visibility = View.VISIBLE
                    val token = SharedPreferenceCredentials(this@LifetimePrivActivity).token
                    getProducts(idTab, token, "", page.toString(), codeSort, filter)
                    // Setting loading blocks duplicate requests from further scroll events until
                    // the item count grows.
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                dyx = dy

                // The counts change only while scrolling down, so the paging check uses the last
                // downward snapshot.
                if (dy > 0) {
                    // track the scroll position used for paging
                    visibleItemCount = findViewById<RecyclerView>(R.id.rv_products).getChildCount()
                    totalItemCount = layoutManager!!.itemCount
                    firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                }
            }
        })

        (findViewById<Button>(R.id.buttonSortProduct)).setOnClickListener {
            // A blocking progress dialog stays up until the sort options arrive or the request
            // fails.
            requestDialog = ProgressDialog.show(this@LifetimePrivActivity, "", "Loading..")
            val token = SharedPreferenceCredentials(this@LifetimePrivActivity).token

            val cc = CryptoCustom()
            val map= ArrayMap<String,String>()
            map.put("filter","lifetime")
            // The encrypted body {"filter":"lifetime"} is sent only when the title is exactly
            // "Lifetime" or contains lowercase "lifetime"; otherwise the empty string is sent as
            // is.
            if (titleTab == "Lifetime" || titleTab!!.contains("lifetime")){
                jsonSort = Gson().toJson(map)
                jsonSort = cc.encrypt(jsonSort, token!!.access_token.substring(0, 16))
            }else{
                jsonSort = ""
            }
            println("jsonSort=$jsonSort")
            val api = RestGenerator.createService(MyApi::class.java, token)
            api.getMenuSort(TypedString(jsonSort), object : Callback<Response> {
                override fun success(response: Response, response2: Response) {
                    val typedByteArray = response.body as TypedByteArray
                    val str = String(typedByteArray.bytes)
                    val gson = Gson()
                    val menuSorts = gson.fromJson(
                        cc.decrypt(str.replace("\"", ""), token!!.access_token.substring(0, 16)),
                        MenuSorts::class.java
                    )
                    val alertDialog = AlertDialog.Builder(this@LifetimePrivActivity)
                    // Tapping an option stores its code and index at once; pressing OK is what
                    // reloads the list with that sort.
                    alertDialog.setSingleChoiceItems(
                        Array(menuSorts.sortby.size) { i -> menuSorts.sortby[i].title },
                        choice
                    ) { dialog, which ->
                        codeSort = menuSorts.sortby[which].code
                        choice = which
                    }
                    // Resetting the counters lets the scroll logic start again from the first page
                    // of the newly sorted list.
                    alertDialog.setPositiveButton("OK") { dialog, which ->
                        page = 1
                        previousTotal = 0
                        totalItemCount = 0

                        getProducts(idTab, token, "", "1", codeSort, filter)
                    }

                    val dialog = alertDialog.create()
                    dialog.show()

                    if (requestDialog!!.isShowing) {
                        requestDialog!!.dismiss()
                    }
                }

                override fun failure(error: RetrofitError) {
                    error.printStackTrace()
                    if (requestDialog != null && requestDialog!!.isShowing) {
                        requestDialog!!.dismiss()
                    }
                }
            })
        }

        (findViewById<Button>(R.id.buttonFilterProduct)).setOnClickListener {
            // The result comes back to onActivityResult under request code 1.
            val intent = Intent(this@LifetimePrivActivity, FilterActivity::class.java)
            intent.putExtra("priceMax", priceMax)
            intent.putExtra("priceMin", priceMin)
            intent.putExtra("filterSame", filterSame)
            startActivityForResult(intent, 1)
        }

        // The adapter receives this same list instance, so later changes to items followed by
        // notify calls update the grid.
        items = ArrayList()
        adapter = LifetimePrivAdapter(items as ArrayList<Any>, idTab!!,titleTab!!)
        val view = findViewById<RecyclerView>(R.id.rv_products)
        view.adapter = adapter

        favoriteTransact = FavoriteTransact(this)

        // load data
        val token = SharedPreferenceCredentials(this).token
        // The first load asks for page 1 with no sort and no filter.
        getProducts(idTab, token, "", "1", "", "")
    }


    /**
     * Builds the Products request from the arguments plus tipeOrder. The calling path shows the
     * progress bar when it needs one; this method always hides it when the response or a failure
     * arrives.
     */
    fun getProducts(idtab:String?, token: AccessToken, type: String?, pageNo: String?, sort: String?, filter: String?) {
        val products = Products()
        products.page = pageNo
        products.typecat = type
        products.sort = sort
        products.filter = filter
        products.tipe = tipeOrder
        products.idtab = idtab
        val gson1 = Gson()
        var json1 = gson1.toJson(products)
        // Drops backslashes and the quotes around bracketed values, so a string field holding
        // [\"a\"] is sent as the JSON array ["a"].
        json1 = json1.replace("\\", "").replace("\"[", "[").replace("]\"", "]")
        System.out.println("coba req2 $json1")
        val cc = CryptoCustom()
        val api2 = RestGenerator.createService(MyApi::class.java, token)
        // substring(0, 16) throws if the access token has fewer than 16 characters; the same
        // applies to every key derivation here.
        api2.getProducts(
            TypedString(cc.encrypt(json1, token.access_token.substring(0, 16))),
            object : Callback<Response> {
                override fun success(response: Response, response2: Response) {
                    // The body is read as raw bytes, and the quotes that wrap the ciphertext are
                    // removed before it is decrypted.
                    val typedByteArray = response.body as TypedByteArray
                    val str = String(typedByteArray.bytes)
                    val gson = Gson()
                    val product = gson.fromJson(
                        cc.decrypt(str.replace("\"", ""), token.access_token.substring(0, 16)),
                        Products::class.java
                    )
                    System.out.println("coba out2 " + cc.decrypt(str.replace("\"", ""), token.access_token.substring(0, 16)))

                    // When prod is null the list is left untouched and only the progress bar is
                    // hidden.
                    if (product.prod != null) {
                        progressBar!!.visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_products).visibility = View.VISIBLE

                        // An empty first page shows the empty-state image and clears the list, but
                        // it still requests the banner.
                        if (product.prod.isEmpty() && pageNo!!.toInt() == 1) {
                            findViewById<ImageView>(R.id.product_empty).visibility = View.VISIBLE
                            items!!.clear()
                            if (adapter != null) {
                                adapter!!.notifyDataSetChanged()
                            }

                            if (adapter != null) {
                                initSlider(token, adapter!!)
                            }
                            progressBar!!.visibility = View.GONE
                            return
                        }
                        findViewById<ImageView>(R.id.product_empty).visibility = View.GONE


                        // These two values drive the end-of-data check in the scroll listener.
                        jumitempage = product.jumitempage
                        totalitems = product.prod.size
                        // Example: with a banner and 20 products, oldCount is 21, so a second page
                        // of 20 is announced as inserted at position 21 with count 20.
                        val oldCount = items!!.size
                        // A first page resets the list and counters and asks for the banner again;
                        // the banner arrives asynchronously and is inserted at index 0 then.
                        if (pageNo!!.toInt() <= 1) {
                            items!!.clear()
                            totalItemCount = 0
                            previousTotal = 0

                            if (adapter != null) {
                                initSlider(token, adapter!!)

                            }
                        }
                        items!!.addAll(product.prod)
                        if (pageNo!!.toInt() > 1) {
                            adapter!!.notifyItemRangeInserted(oldCount, product.prod.size)
                        } else {
                            adapter!!.notifyDataSetChanged()
                        }
                        // Favourite flags are applied after the new products are in the list.
                        getFavorite()
                    }

                    progressBar!!.visibility = View.GONE
                }

                override fun failure(error: RetrofitError) {
                    error.printStackTrace()
                    progressBar!!.visibility = View.GONE
                    // Only a failure of the newest page request rolls page back and clears
                    // loading, so the next scroll retries that same page.
                    if (pageNo!!.toInt() > 1 && pageNo.toInt() == page) {
                        page--
                        loading = false
                    }
                }
            })

    }

    /**
     * Compares every item with every stored favourite by code and sets isFav on matching Product
     * entries. It never clears a flag and does not notify the adapter.
     */
    fun getFavorite() {
        favourites = favoriteTransact!!.all()
        for (i in items!!.indices) {
            for (j in favourites!!.indices) {
                if (items!![i] is Product) {

                    val product = items!![i] as Product
                    if (product.code == favourites!![j].code) {
                        product.isFav = true
                        items!![i] = product
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code is ignored; a missing extra makes the !! checks
        // throw NullPointerException.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val extras = data!!.extras
            filter = extras!!.getString("filter")!!
            priceMax = extras.getString("priceMax")!!
            priceMin = extras.getString("priceMin")!!
            filterSame = extras.getString("filterSame")!!

            // Resets paging in the same way as the sort dialog's OK button before page 1 is
            // requested with the new filter.
            page = 1
            previousTotal = 0
            totalItemCount = 0

            progressBar!!.visibility = View.VISIBLE
            val token = SharedPreferenceCredentials(this).token
            getProducts(idTab, token, "", "1", codeSort, filter)
        }
    }

    /**
     * The banner request carries only tipeOrder and idTab; the decrypted result is placed at the
     * front of items.
     */
    fun initSlider(token: AccessToken, slideAdapter:LifetimePrivAdapter){
        val bannerResponse = BannerResponse()
        bannerResponse.tipe = tipeOrder
        bannerResponse.idtab = idTab
        val g = Gson()
        var j = g.toJson(bannerResponse)
        println("coba req1 $j")
        val cc = CryptoCustom()
        val api1 = RestGenerator.createService(MyApi::class.java, token)
        api1.getBanner(
            TypedString(cc.encrypt(j, token.access_token.substring(0, 16))),
            object : Callback<Response> {
                override fun success(response1: Response, response2: Response) {
                    val typedByteArray = response1.body as TypedByteArray
                    val str = String(typedByteArray.bytes)
                    val gson = Gson()
                    val b = gson.fromJson(
                        cc.decrypt(str.replace("\"", ""), token.access_token.substring(0, 16)),
                        BannerResponse::class.java
                    )
                    println("coba out1 " + cc.decrypt(str.replace("\"", ""), token.access_token.substring(0, 16)))

                    // A banner is inserted at index 0 only when that slot does not already hold
                    // one.
                    if (items!!.isEmpty()) {
                        items!!.add(b)
                    } else {
                        if (items!![0] !is BannerResponse) {
                            items!!.add(0, b)
                        }
                    }

                    slideAdapter.notifyDataSetChanged()
                }

                // A failure only logs the error; items and the adapter stay unchanged.
                override fun failure(error: RetrofitError) {
                    error.printStackTrace()

                    if (error.response != null) {
                        val statusCode = error.response.status
                    }
                }
            })
    }


}
