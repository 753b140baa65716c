/*
 * Shows product categories in a three-column grid fetched from the server with an encrypted
 * request. onCreate sets up the toolbar, reads the stored access token and configures the grid,
 * then calls getCategory. getCategory serializes a Categories request to JSON, encrypts it with
 * the first 16 characters of the access token and posts it. The reply is decrypted with the same
 * key, parsed back into Categories and handed to a new CategoryAdapter.
 */
package com.nordeto.market.categories

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nordeto.market.R
import com.nordeto.market.categories.main.CategoryAdapter
import com.nordeto.market.common.AccessToken
import com.nordeto.market.common.BaseActivity
import com.nordeto.market.common.Categories
import com.nordeto.market.common.CryptoCustom
import com.nordeto.market.common.MyApi
import com.nordeto.market.common.RestGenerator
import com.nordeto.market.common.SharedPreferenceCredentials
import com.nordeto.market.common.widget.GridSpacingItemDecoration
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

class CategoryActivity : BaseActivity() {
    /**
     * Replaced with a new instance on every successful reply; null until the first reply arrives.
     */
    var adapter: CategoryAdapter? = null
    var pref: SharedPreferenceCredentials? = null
    /**
     * Assigned in getCategory before the request is sent, so both callbacks find it set when they
     * check whether it is still showing.
     */
    var requestDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        setSupportActionBar(findViewById(R.id.toolbar_actionbar_up) as Toolbar)
        supportActionBar?.title = "Category"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        (findViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            // Navigation clicks on the toolbar view go back the same way as the system back
            // button.
            override fun onClick(v : View?) {
                this@CategoryActivity.onBackPressed()
            }
        })

        pref = SharedPreferenceCredentials(this)

        // The three columns here must match the span count given to GridSpacingItemDecoration
        // below, or the spacing is computed for the wrong number of columns.
        val mLayoutManager = GridLayoutManager(this, 3)
        (findViewById(R.id.list) as RecyclerView).layoutManager = mLayoutManager
        (findViewById(R.id.list) as RecyclerView).addItemDecoration(GridSpacingItemDecoration(3, dpToPx(8), true))
        (findViewById(R.id.list) as RecyclerView).isNestedScrollingEnabled = false
        // Both the stored credentials and their token must be present; a missing one throws here
        // and ends onCreate.
        getCategory(pref!!.token!!)
    }

    /**
     * Shows a blocking progress dialog, then sends the request asynchronously; the dialog is
     * dismissed in either callback, so it stays up until the server answers or the call fails.
     */
    fun getCategory(token: AccessToken) {
        requestDialog = ProgressDialog.show(this, "", "Loading..")
        val cat: Categories = Categories()
        cat.from = "0"
        cat.idtab = "1"
        cat.type = "1"
        cat.itemtype = "ready"
        //start <--- Api calling -->
        val crypt: CryptoCustom = CryptoCustom()

        val api = RestGenerator.createService(MyApi::class.java, token)
        val catJson = Gson().toJson(cat)
        // The key is the first 16 characters of the access token, so a token shorter than 16
        // characters throws StringIndexOutOfBoundsException before any request is made; the reply
        // is decrypted with the same key.
        val key = token.access_token!!.substring(0, 16)
        val param = crypt.encrypt(catJson, key)

        api.getCategories(TypedString(param), object : Callback<Response> {
            override fun failure(error: RetrofitError) {
                val showing = requestDialog?.isShowing
                if (showing!!) {
                    requestDialog?.dismiss()
                }
                // Failure only logs the stack trace; no message is shown and the grid stays empty.
                error.printStackTrace()
            }

            override fun success(response: Response, response2: Response) {
                val showing = requestDialog?.isShowing
                if (showing!!) {
                    requestDialog?.dismiss()
                }

                // The body is read as raw bytes and every double quote is removed before
                // decrypting, so a ciphertext sent as a JSON string becomes the bare text.
                val raw = String((response.body as TypedByteArray).bytes)
                val catTemp = Gson().fromJson(crypt.decrypt(raw.replace("\"", ""), token.access_token!!.substring(0, 16))
                        , Categories::class.java)

                Log.d("show", crypt.decrypt(raw.replace("\"", ""), token.access_token!!.substring(0, 16)))

                // Gson yields null when the decrypted text is empty, and in that case the grid is
                // left without an adapter.
                if (catTemp != null) {
                    adapter = CategoryAdapter(catTemp.cat, this@CategoryActivity, catTemp.baseurl)
                    (findViewById(R.id.list) as RecyclerView).adapter = adapter
                }

            }
        })
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen, e.g. 8 dp at
     * density 2.0 becomes 16 px after rounding.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

}
