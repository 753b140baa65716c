/*
 * Loads promo images from the server and lists them. onCreate binds an adapter to the shared
 * listPromo list with an empty base URL before anything is fetched. getPromoList then posts an
 * encrypted empty string keyed by the first 16 characters of the access token. On success the
 * decrypted reply is parsed into Promo, the adapter's base URL is replaced and listPromo is
 * refilled in place, so the adapter shows the new rows without being recreated.
 */
package com.nordeto.market.promo

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nordeto.market.R
import com.nordeto.market.common.AccessToken
import com.nordeto.market.common.CryptoCustom
import com.nordeto.market.common.MyApi
import com.nordeto.market.common.RestGenerator
import com.nordeto.market.common.SharedPreferenceCredentials
import com.nordeto.market.common.helper.StringUtils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

class PromoHomeActivity : AppCompatActivity() {

    var pref: SharedPreferenceCredentials? = null
    var requestDialog: ProgressDialog? = null
    private val TAG = "PromoHomeActivity"
    var mAdapter: PromoHomeAdapter? = null
    /**
     * The same list object is given to the adapter, so it must be changed in place with clear and
     * addAll rather than reassigned, or the adapter keeps showing the old list.
     */
    var listPromo: MutableList<Promo.ListPromo>? = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_home)

        setSupportActionBar(findViewById(R.id.toolbar_actionbar_up) as Toolbar)
        supportActionBar?.title = "Promo"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        (findViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View?) {
                this@PromoHomeActivity.onBackPressed()
            }
        })

        pref = SharedPreferenceCredentials(this)

        // The empty base URL keeps baseUrl non-null for binding until the reply supplies one.
        mAdapter = PromoHomeAdapter(listPromo, this, "")
        val mRecyclerView = findViewById(R.id.list) as RecyclerView
        mRecyclerView.adapter = mAdapter
        // A missing stored credential or token throws here and ends onCreate.
        getPromoList(pref!!.token!!)
    }

    fun getPromoList(token: AccessToken) {
        requestDialog = ProgressDialog.show(this, "", "Loading..")

        //start <--- Api calling -->
        val crypt: CryptoCustom = CryptoCustom()

        val api = RestGenerator.createService(MyApi::class.java, token)
        // The request body is an encrypted empty string; a token shorter than 16 characters throws
        // before the request is sent.
        val param = crypt.encrypt("", token.access_token!!.substring(0, 16))

        api.getListPromoNew(TypedString(param), object : Callback<Response> {
            override fun failure(error: RetrofitError) {
                if (requestDialog?.isShowing!!) {
                    requestDialog?.dismiss()
                }
                error.printStackTrace()
                // Failure shows a long toast and leaves the list empty.
                Toast.makeText(this@PromoHomeActivity, "Gagal memuat promo", Toast.LENGTH_LONG).show()
            }

            override fun success(response: Response, response2: Response) {
                if (requestDialog?.isShowing!!) {
                    requestDialog?.dismiss()
                }

                // All double quotes are stripped from the raw body before it is decrypted with the
                // same key that was used for the request.
                val raw = String((response.body as TypedByteArray).bytes)
                val promo = Gson().fromJson(crypt.decrypt(raw.replace("\"", ""), token.access_token!!.substring(0, 16))
                        , Promo::class.java)

                StringUtils.longLog(crypt.decrypt(raw.replace("\"", ""), token.access_token!!.substring(0, 16)))

                // The base URL is set before rows are added. A reply without baseurl keeps the
                // empty base URL.
                promo?.baseurl?.let { mAdapter!!.setBaseUrl(it) }

                if (promo != null) {
                    // Rows are replaced, not appended; a reply with no list_promo leaves the list
                    // empty.
                    listPromo!!.clear()
                    promo.list_promo?.let { listPromo?.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
