/*
 * Declares the backend's HTTP endpoints as a Retrofit 1 interface. A RestAdapter turns it into a
 * runtime proxy, so no class implements these methods by hand. Every method has the same shape:
 * the caller passes the whole request body already serialized in a TypedString, plus a Callback,
 * and the call returns at once while the exchange runs in the background. No converter type is
 * named, so the result arrives as a raw Response and each caller reads and parses the body itself.
 * Only the path in each @POST, resolved against the endpoint the adapter was built with, decides
 * which server action runs.
 */
package com.nordeto.market.common;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Streaming;
import retrofit.mime.TypedString;

/**
 * Each method returns void and takes a Callback as its last parameter, which is how Retrofit 1
 * marks it as asynchronous. Giving a method a return type would mean dropping the Callback and
 * having the call block its thread. Because the body is a TypedString, it goes out as text/plain
 * in UTF-8, so whatever format the server parses must already be encoded into that string by the
 * caller.
 */
public interface MyApi {
    /**
     * Only 2xx replies reach Callback.success. Retrofit 1 hands any other status to
     * Callback.failure wrapped in a RetrofitError, so callers that expect an error message in the
     * body have to read it from there. Unless the adapter sets another callback executor, both
     * success and failure run on the Android main thread.
     */
    @POST("/listprovidergame")
    void listprovidergame(@Body TypedString data,Callback<Response> callback);
    /**
     * Paths are sent exactly as written, without case folding or normalisation, so a server route
     * and its string here must match character for character.
     */
    @POST("/histbuyreglt")
    void histBuyRegLT(@Body TypedString data,Callback<Response> calback);


    /**
     * sendSms is bound to /registeruserstep1, registerStep1 to /registeruserstep1fix and register
     * to /registeruserstep2. The server sees only these path strings and never the Java method
     * names, so when tracing a request between client and server, match it by path.
     */
    @POST("/registeruserstep1")
    void sendSms(@Body TypedString data, Callback<Response> callback);
    @POST("/newpasswordhash")
    void forgetPassword(@Body TypedString data, Callback<Response> callback);
    @POST("/bookingpesawat")
    void flightBooking(@Body TypedString data, Callback<Response> callback);

    @POST("/processphonenumber")
    void smsProses(@Body TypedString data, Callback<Response> callback);
    @POST("/getairportlist")
    void getAirportsList(@Body TypedString data, Callback<Response> callback);
    /**
     * getlistloc posts to /listautocompletesearchhotel. Each call runs independently on the
     * adapter's executor, so callers that fire one request per keystroke can get their callbacks
     * back in a different order from the one they sent.
     */
    @POST("/listautocompletesearchhotel")
    void getlistloc(@Body TypedString data, Callback<Response> callback);

    @POST("/deletealamat")
    void setDelete(@Body TypedString data, Callback<Response> callback);

    @POST("/searchhotel")
    void searchHotel(@Body TypedString data, Callback<Response> callback);

    @POST("/searchflightcitylink")
    void searchFlightCitylink(@Body TypedString data, Callback<Response> callback);

    @POST("/getflightcitilink")
    void getFlightDetailCitylink(@Body TypedString data, Callback<Response> callback);

    @POST("/searchflight")
    @Streaming
    void getListPenerbangan(@Body TypedString data,Callback<Response> callback);

    @POST("/searchflightsriwijaya")
    void searchFlightSriwijaya(@Body TypedString data,Callback<Response> callback);

    @POST("/logout")
    void logout(@Body TypedString data, Callback<Response> callback);

    @POST("/hargapin")
    void getHargaPin(@Body TypedString data, Callback<Response> callback);

    @POST("/buypin")
    void buyPin(@Body TypedString data, Callback<Response> callback);

    @POST("/histbuypin")
    void getHistBuyPin(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetbuypin")
    void getHistDetBuyPin(@Body TypedString data, Callback<Response> callback);

    @POST("/cekmaintenance")
    void cekMaintenance(@Body TypedString data, Callback<Response> callback);

    @POST("/sortproddet")
    void sortProddet(@Body TypedString data, Callback<Response> callback);

    @POST("/histcart")
    void getHistCart(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetcart")
    void getHistCartDet(@Body TypedString data, Callback<Response> callback);

    @POST("/sendemailbookingpesawat")
    void sendEmailBookingPesawat(@Body TypedString data, Callback<Response> callback);

    @POST("/histvoucher")
    void getHistVoucher(@Body TypedString data, Callback<Response> callback);

    @POST("/histpromo")
    void getHistPromo(@Body TypedString data, Callback<Response> callback);

    @POST("/listwallet")
    void getListTopUpWallet(@Body TypedString data, Callback<Response> callback);

    @POST("/transferwallet")
    void transferWallet(@Body TypedString data, Callback<Response> callback);

    @POST("/histtransferwallet")
    void histTransWallet(@Body TypedString data, Callback<Response> callback);
    @POST("/histdettopupwallet")
    void getHistoryDetailTopUpWallet(@Body TypedString data, Callback<Response> callback);

    @POST("/histtopupwallet")
    void getHistoryTopUpWallet(@Body TypedString data, Callback<Response> callback);

    @POST("/banner")
    void getBanner(@Body TypedString data, Callback<Response> callback);

    @POST("/banneritem")
    void getBannerProduct(@Body TypedString data, Callback<Response> callback);

    @POST("/city")
    void getCity(@Body TypedString data, Callback<Response> callback);

    @POST("/cat")
    void getCategories(@Body TypedString data, Callback<Response> callback);

    @POST("/prod")
    void getProducts(@Body TypedString data, Callback<Response> callback);

    @POST("/prodsupp")
    void getProductsFromStore(@Body TypedString data, Callback<Response> callback);

    @POST("/proddet")
    void getProduct(@Body TypedString data, Callback<Response> callback);

    @POST("/regisagen")
    void regisAgen(@Body TypedString data, Callback<Response> callback);

    @POST("/upgradeagenwithcode")
    void regisAgenWithCode(@Body TypedString data, Callback<Response> callback);



    /**
     * login and requestTokenGuest both post to /tokenv4 with the same signature, so the proxy
     * builds identical requests for identical bodies. Whether the server treats a call as a user
     * login or a guest token request depends only on the fields the caller puts in the string.
     */
    @POST("/tokenv4")
    void login(@Body TypedString data, Callback<Response> callback);


    @POST("/tokenv4")
    void requestTokenGuest(@Body TypedString data, Callback<Response> callback);


    @POST("/prodfav")
    void getfavorite(@Body TypedString data, Callback<Response> callback);

    @POST("/getprofile")
    void getProfile(@Body TypedString data, Callback<Response> callback);

    @POST("/editprofiluser")
    void updateProfile(@Body TypedString data, Callback<Response> callback);

    @POST("/getpoint")
    void getPoin(@Body TypedString data, Callback<Response> callback);

    @POST("/prodsearch")
    void search(@Body TypedString data, Callback<Response> callback);

    @POST("/suppsearch")
    void searchSupp(@Body TypedString data, Callback<Response> callback);

    /**
     * getPrice goes to /countprice. The price is worked out on the server, and the callback
     * receives it inside the raw Response like every other result here.
     */
    @POST("/countprice")
    void getPrice(@Body TypedString data, Callback<Response> callback);

    @POST("/transferpoint")
    void transferPoin(@Body TypedString data, Callback<Response> callback);

    @POST("/histtransferpoint")
    void histTransPoint(@Body TypedString data, Callback<Response> callback);

    @POST("/getcity")
    void getListCity(@Body TypedString data, Callback<Response> callback);

    @POST("/province")
    void getProvince(@Body TypedString data, Callback<Response> callback);

    @POST("/createalamat")
    void createAlamat(@Body TypedString data, Callback<Response> callback);

    /**
     * getOngkir is bound to /confirmbuy, while confirmCourier and confirmCourirReg go to
     * /confirmcourier and /confirmcourierreglt. Going by method names alone would point to the
     * wrong server routes.
     */
    @POST("/confirmbuy")
    void getOngkir(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmcourier")
    void confirmCourier(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmcourierreglt")
    void confirmCourirReg(@Body TypedString data, Callback<Response> callback);

    @POST("/paymentcartbycc")
    void paymentCC(@Body TypedString data, Callback<Response> callback);

    @POST("/getalamat")
    void getAlamat(@Body TypedString data, Callback<Response> callback);

    @POST("/getprodukppob")
    void getProdukPpob(@Body TypedString data, Callback<Response> callback);

    @POST("/histpulsa")
    void getHistPulsa(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetpulsa")
    void getHistDetPulsa(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmbuyvoucherwallet")
    void getConfirmVoucher(@Body TypedString data, Callback<Response> callback);

    /**
     * checkPin, createPin, lupaPin and editPin post to four separate paths. Nothing in the
     * interface enforces an order among them, so any sequence such as checking before creating is
     * up to the callers.
     */
    @POST("/checkuserpinexist")
    void checkPin(@Body TypedString data, Callback<Response> callback);

    @POST("/createpin")
    void createPin(@Body TypedString data, Callback<Response> callback);

    @POST("/forgetpin")
    void lupaPin(@Body TypedString data, Callback<Response> callback);

    @POST("/updatepin")
    void editPin(@Body TypedString data, Callback<Response> callback);

    @POST("/modifyalamat")
    void editAlamat(@Body TypedString data, Callback<Response> callback);

    @POST("/listnotif")
    void getListNotif(@Body TypedString data, Callback<Response> callback);

    @POST("/buyvoucherwallet")
    void buyvoucher(@Body TypedString data, Callback<Response> callback);

    @POST("/buyvouchergame")
    void buyvouchergame(@Body TypedString data, Callback<Response> callback);

    /**
     * Each invocation sends exactly one request and nothing here removes duplicates. Calling buy
     * twice, for example from a repeated tap, sends two separate POSTs that the server receives
     * independently.
     */
    @POST("/buy")
    void buy(@Body TypedString data, Callback<Response> callback);

    @POST("/checkuserrecipient")
    void checkRecipient(@Body TypedString data, Callback<Response> callback);

    @POST("/menufilter")
    void getMenuFilter(@Body TypedString data, Callback<Response> callback);
    @POST("/detailratingproduct")
    void detailRatingProduct(@Body TypedString data, Callback<Response> callback);
    @POST("/listratingproduct")
    void listRatingProduct(@Body TypedString data, Callback<Response> callback);
    @POST("/addratingproduct")
    void addRatingProduct(@Body TypedString data, Callback<Response> callback);
    @POST("/menusort")
    void getMenuSort(@Body TypedString data, Callback<Response> callback);

    @POST("/itembest")
    void getItemBest(@Body TypedString data, Callback<Response> callback);

    @POST("/itemfullpoint")
    void getItemFullPoint(@Body TypedString data, Callback<Response> callback);
    @POST("/itemnew")
    void getItemNew(@Body TypedString data, Callback<Response> callback);

    @POST("/listfiltermenuproduct")
    void getListMenu(@Body TypedString data, Callback<Response> callback);

    @POST("/itemcheap")
    void getTermurah(@Body TypedString data, Callback<Response> callback);

    @POST("/itemsameday")
    void getItemSameday(@Body TypedString data, Callback<Response> callback);

    @POST("/gettrackingship")
    void getTrackingShip(@Body TypedString data, Callback<Response> callback);

    @POST("/opennews")
    void getNews(@Body TypedString data, Callback<Response> callback);


    @POST("/itemtop")
    void getItemTop(@Body TypedString data, Callback<Response> callback);

    @POST("/cancelvoucher")
    void cancelVoucher(@Body TypedString data, Callback<Response> callback);

    @POST("/topupwallet")
    void topUpWallet(@Body TypedString data, Callback<Response> callback);

    @POST("/usevoucherwallet")
    void usevoucherwallet(@Body TypedString data, Callback<Response> callback);

    @POST("/buyreglt")
    void buyRegLT(@Body TypedString data, Callback<Response> callback);

    @POST("/buypulsa")
    void buyPulsa(@Body TypedString data, Callback<Response> callback);

    @POST("/buypoint")
    void  BuyPoint(@Body TypedString data, Callback<Response> callback);

    @POST("/histbuypoint")
    void  getHistBuyPoint(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetbuypoint")
    void  getHistDetBuyPoint(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmbuyreglt")
    void confirmRegLt(@Body TypedString data, Callback<Response> callback);
    /**
     * checkVerCode posts to the path string exactly as spelled here, and it is distinct from
     * /checkmobilever used by verifPhone further down.
     */
    @POST("/checkverficationcode")
    void checkVerCode(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetailbuyreglt")
    void gethistdetailbuyreglt(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmorderdelivered")
    void confirmOrder(@Body TypedString data, Callback<Response> callback);

    @POST("/getvendor")
    void getVendor(@Body TypedString data, Callback<Response> callback);

    @POST("/listmenupulsaandbills")
    void getListPPOB(@Body TypedString data, Callback<Response> callback);

    @POST("/getsuppinfo")
    void getSuppInfo(@Body TypedString data, Callback<Response> callback);
    @POST("/listbuypoint")

    void  getListForBuyPoin(@Body TypedString data, Callback<Response> callback);

    /**
     * /gettermconditions and /gettermcondition differ only by the trailing s. They are two
     * separate routes, each bound to its own method, so swapping the callers would reach the other
     * endpoint.
     */
    @POST("/gettermconditions")
    void getTermConditions (@Body TypedString data, Callback<Response> callback);


    @POST("/gettermcondition")
    void getTermCondition (@Body TypedString data, Callback<Response> callback);



    /**
     * redeemPromoCode is bound to /getpromo. The other promo-related paths, /histpromo,
     * /getlistprodpromo and /listpromo, are separate methods, so changing one of them does not
     * affect this call.
     */
    @POST("/getpromo")
    void redeemPromoCode(@Body TypedString data, Callback<Response> callback);

    @POST("/getlistvoucherwallet")
    void getVoucher(@Body TypedString data, Callback<Response> callback);

    @POST("/getretsub")
    void getReturFormData(@Body TypedString data, Callback<Response> callback);

    @POST("/listnewproviderpulsa")
    void getNewListProviderPulsa(@Body TypedString data, Callback<Response> callback);

    @POST("/listproviderpulsa")
    void getListProviderPulsa(@Body TypedString data, Callback<Response> callback);

    @POST("/subbanner")
    void getSubBanner(@Body TypedString data, Callback<Response> callback);

    @POST("/getreferal")
    void getReferal(@Body TypedString data, Callback<Response> callback);

    @POST("/myregistercode")
    void getMyRegisterCode(@Body TypedString data, Callback<Response> callback);

    @POST("/tabmyregistercode")
    void getTabMyRegisterCode(@Body TypedString data, Callback<Response> callback);

    @POST("/codetablist")
    void getTabRegLt (@Body TypedString data, Callback<Response> callback);

    @POST("/tablist")
    void getTabList(@Body TypedString data, Callback<Response> callback);

    @POST("/sendinvoiceregiscode")
    void sendInvoiceRegister(@Body TypedString data, Callback<Response> callback);


    @POST("/setreturn")
    void sendRet(@Body TypedString data, Callback<Response> callback);

    @POST("/paymentpesawat")
    void paymentPesawat(@Body TypedString data, Callback<Response> callback);

    @POST("/ratingpermerchant")
    void getRatingPerMerchant(@Body TypedString data, Callback<Response> callback);

    @POST("/buttonchatmerchant")
    void checkChat(@Body TypedString data, Callback<Response> callback);

    @POST("/changepassworduser")
    void changePassword(@Body TypedString data, Callback<Response> callback);

    @POST("/getinfoprodori")
    void getInfoProdOri(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmclaimproductori")
    void confirmClaimProductOri(@Body TypedString data, Callback<Response> callback);

    @POST("/claimproductori")
    void claimProductOri(@Body TypedString data, Callback<Response> callback);

    @POST("/sellproductori")
    void sellProductOri(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmsellproductori")
    void confirmSellProductOri(@Body TypedString data, Callback<Response> callback);

    @POST("/getlistprodori")
    void getListProdOri(@Body TypedString data, Callback<Response> callback);

    @POST("/otpchangepassworduser")
    void otpChangePass(@Body TypedString data, Callback<Response> callback);

    @POST("/otpforgetpassworduser")
    void otpForgotPass(@Body TypedString data, Callback<Response> callback);

    @POST("/getlistprodpromo")
    void  getListPromo(@Body TypedString data, Callback<Response> callback);

    @POST("/listdatarekeninglifetime")
    void  listDataRekeningLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/listbankrekeninglifetime")
    void  listBankRekeningLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/listcityrekeninglifetime")
    void  listCityRekeningLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/addrekeninglifetime")
    void  addRekeningLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/editrekeninglifetime")
    void  editRekeningLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/getdetailprodori")
    void getDetailProdOri(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetsell")
    void histdetSell(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetclaim")
    void histdetClaim(@Body TypedString data, Callback<Response> callback);

    @POST("/getjenispremi")
    void getJenisPremi(@Body TypedString data, Callback<Response> callback);

    @POST("/getdetailcompany")
    void getDetailCompanyAsuransi(@Body TypedString data, Callback<Response> callback);

    @POST("/registrationprocess")
    void registerAsuransi(@Body TypedString data, Callback<Response> callback);

    @POST("/confirmregistrationprocess")
    void confirmRegisterAsuransi(@Body TypedString data, Callback<Response> callback);
    @POST("/getdetailtab")
    void getDetailTabAsuransi(@Body TypedString data, Callback<Response> callback);

    @POST("/officialstore")
    void getOfficialstore(@Body TypedString data, Callback<Response> callback);

    @POST("/ppobinquiry")
    void ppobInquiry(@Body TypedString data, Callback<Response> callback);

    @POST("/ppobpayment")
    void ppobPayment(@Body TypedString data, Callback<Response> callback);

    @POST("/tagihanccinquiry")
    void tagihanccinquiry(@Body TypedString data, Callback<Response> callback);

    @POST("/tagihanccpayment")
    void tagihanccpayment(@Body TypedString data, Callback<Response> callback);

    @POST("/changemobileverification")
    void sendSmsMobile(@Body TypedString data, Callback<Response> callback);

    @POST("/mobilever")
    void sendVerifCode(@Body TypedString data, Callback<Response> callback);

    @POST("/subtabmemberlifetime")
    void getTabLifetimeMember(@Body TypedString data, Callback<Response> callback);

    @POST("/listlifetimeid")
    void getListMemberLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/setdefaultlifetimeid")
    void setDefaultLifetime(@Body TypedString data, Callback<Response> callback);

    @POST("/getproduktagihancc")
    void getproduktagihancc(@Body TypedString data, Callback<Response> callback);

    @POST("/histasuransi")
    void getHistoryAsuransi(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetasuransi")
    void getHistoryDetailAsuransi(@Body TypedString data, Callback<Response> callback);

    @POST("/histwallet")
    void getHistoryWallet(@Body TypedString data, Callback<Response> callback);

    @POST("/setdefaultalamat")
    void setDefaultAlamat(@Body TypedString data, Callback<Response> callback);

    @POST("/setdefaultalamatstokis")
    void setDefaultStockistAddres(@Body TypedString data, Callback<Response> callback);

    @POST("/checkmobilever")
    void verifPhone(@Body TypedString data, Callback<Response> callback);

    @POST("/registeruserstep2")
    void register(@Body TypedString data, Callback<Response> callback);

    @POST("/verificationcodemethod")
    void verMethod(@Body TypedString data, Callback<Response> callback);

    @POST("/updatephonenumber")
    void updatePhoneNumber(@Body TypedString data, Callback<Response> callback);

    /**
     * deleteBooking sends to /cancelbookingpesawat, which is a different route from
     * /cancelrequestpesawat used by cancelRequest.
     */
    @POST("/cancelbookingpesawat")
    void deleteBooking(@Body TypedString data, Callback<Response> callback);

    @POST("/histbookingpesawat")
    void getHistPesawat(@Body TypedString data, Callback<Response> callback);

    @POST("/histdetbookingpesawat")
    void histDetBook(@Body TypedString data, Callback<Response> callback);

    @POST("/cancelrequestpesawat")
    void cancelRequest(@Body TypedString data, Callback<Response> callback);

    @POST("/registeruserstep1fix")
    void registerStep1(@Body TypedString data, Callback<Response> callback);

    @POST("/resendemailregiscodeva")
    void resendEmailRegister(@Body TypedString data, Callback<Response> callback);

    @POST("/sendinvoiceppob")
    void sendEmail(@Body TypedString data, Callback<Response> callback);

    @POST("/sendotpforgetpin")
    void sendOTPForgetPin(@Body TypedString data, Callback<Response> callback);

    @POST("/changeemailuserstep1")
    void sendNewEmail(@Body TypedString data, Callback<Response> callback);

    @POST("/changephonenumber")
    void sendNewNumber(@Body TypedString data, Callback<Response> callback);

    @POST("/otpchangeemailuser")
    void otpChangeEmail(@Body TypedString data, Callback<Response> callback);

    @POST("/checkusersender")
    void checkUserSender(@Body TypedString data, Callback<Response> callback);


    @POST("/checkmerchant")
    void checkMerchant(@Body TypedString data, Callback<Response> callback);

    @POST("/showbuttonagen")
    void getButton(@Body TypedString data, Callback<Response> callback);

    /**
     * checkProd goes to /getprod, while getProduct goes to /proddet. The similar method names hide
     * the fact that they call different routes.
     */
    @POST("/getprod")
    void checkProd(@Body TypedString data, Callback<Response> callback);

    @POST("/getlisttipe")
    void getHarga(@Body TypedString data, Callback<Response> callback);

    @POST("/kodepos")
    void getKodePos(@Body TypedString data, Callback<Response> callback);

    @POST("/kecamatan")
    void getKecamatan(@Body TypedString data, Callback<Response> callback);

    @POST("/flightdetail")
    void getFlightDetail(@Body TypedString data, Callback<Response> callback);

    @POST("/farepenerbangan")
    void farePergi(@Body TypedString data,Callback<Response> callback);

    @POST("/cekstatandroid")
    void getStat(@Body TypedString data,Callback<Response> callback);

    @POST("/checkupdatesearch")
    void checkUpdateSearch(@Body TypedString data,Callback<Response> callback);

    @POST("/ratingperproduct")
    void getRating(@Body TypedString data,Callback<Response> callback);

    @POST("/getwallet")
    void getWallet(@Body TypedString data,Callback<Response> callback);

    /**
     * Like every method here, this sends only what the caller has placed in the body. Nothing in
     * the interface obtains or keeps a Firebase token, so the value must already be inside the
     * string when this is called.
     */
    @POST("/setfirebaseid")
    void setFirebaseId(@Body TypedString data,Callback<Response> callback);

    @POST("/readnotif")
    void ReadNotif(@Body TypedString data,Callback<Response> callback);

    @POST("/histwalletcoin")
    void HistoryReward(@Body TypedString data,Callback<Response> callback);

    @POST("/getwalletcoin")
    void getReward(@Body TypedString data,Callback<Response> callback);

    /**
     * getCitiesProduct posts to /city, the same path as getCity. The two methods produce identical
     * requests for identical bodies, so any difference in what comes back depends only on the body
     * each caller builds.
     */
    @POST("/city")
    void getCitiesProduct(@Body TypedString data,Callback<Response> callback);

    @POST("/listpromo")
    void getListPromoNew(@Body TypedString data,Callback<Response> callback);

    @POST("/retlist")
    void getRetList(@Body TypedString data,Callback<Response> callback);

    @POST("/otpresetpasswordregamaze")
    void otpPassAmze(@Body TypedString data,Callback<Response> callback);

    @POST("/createpasswordregamaze")
    void sendNewPassAmaze(@Body TypedString data,Callback<Response> callback);

    @POST("/histbuyvoucherwallet")
    void getListVoucherHist(@Body TypedString data,Callback<Response> callback);

    @POST("/sharevoucherwallet")
    void shareVoucherWallet(@Body TypedString data,Callback<Response> callback);

    @POST("/buyori")
    void buyOri(@Body TypedString data,Callback<Response> callback);

    @POST("/profileuserreferal")
    void getProfileRef(@Body TypedString data, Callback<Response> callback);

    @POST("/updatelocation")
    void sendLoc(@Body TypedString data, Callback<Response> callback);

    @POST("/{url}")
    void getWebViewDynamic(@Path("url") String url, @Body TypedString data, Callback<Response> callback);


}
