/*
 * Persists the session in one private SharedPreferences file: a login flag, display name, the
 * access token as Gson JSON, SMS timers, phone and user name, a base URL and cached list and
 * banner strings. Every setter writes through the single editor created in the constructor and
 * commits at once, so values are on disk when the call returns. Getters fall back to an empty
 * string, 0 or false when a key is missing, and logoutUser wipes every key together.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedPreferenceCredentials {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    // Shared pref file name
    private static final String PREF_NAME = "KlikMarketCredentialpPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Token (make variable public to access from outside)
    public static final String KEY_TOKEN = "token";

    // Name (make variable public to access from outside)
    public static final String KEY_NAME = "name";

    // Verification code timer
    public static final String KEY_TIMER = "timer";

    // Constructor
    public SharedPreferenceCredentials(Context context){
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        this.pref = context.getSharedPreferences(PREF_NAME, 0);
        // One editor is reused for all writes; puts stay pending on it until the next commit,
        // which writes them all.
        this.editor = pref.edit();
    }

    /**
     * Create login session
     * */
    public void createCredentials(String pName, AccessToken pToken){

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing name in pref
        editor.putString(KEY_NAME, pName);

        // Storing token in pref
        Gson gson = new Gson();
        editor.putString(KEY_TOKEN, gson.toJson(pToken));

        // commit changes
        editor.commit();
    }

    /**
     * Create token session
     * */
    public void createCredentials(AccessToken pToken){
        // Storing token in pref
        Gson gson = new Gson();
        // This overload replaces only the token; the login flag and name keep their earlier
        // values.
        editor.putString(KEY_TOKEN, gson.toJson(pToken));

        // commit changes
        editor.commit();
    }

    public void setverificationcodetimer(long ms){
        editor.putLong(KEY_TIMER, ms);
        editor.commit();
    }

    /**
     * Returns 0 when no timer has been stored.
     */
    public long getverificationcodetimer(){
        return pref.getLong(KEY_TIMER,0);
    }

    public void setlastsmsrequesttime(long ms){
        // Stored under the literal key "sms timer", apart from KEY_TIMER.
        editor.putLong("sms timer", ms);
        editor.commit();
    }

    public long getlastsmsrequesttime(){
        return pref.getLong("sms timer",0);
    }


    public AccessToken getToken(){
        Gson gson = new Gson();
        // With no token saved, the default is an empty string, for which Gson returns null, so
        // callers must handle a null token.
        return gson.fromJson(pref.getString(KEY_TOKEN, ""), AccessToken.class);
    }

    public void setMobile(String mobile){
        editor.putString("mobile", mobile);
        editor.commit();
    }
    public String getMobile(){
        return pref.getString("mobile","");
    }

    public void setUname(String uname){
        editor.putString("uname", uname);
        editor.commit();
    }
    public String getUname(){
        return pref.getString("uname","");
    }

    public String getUserName(){
        return pref.getString(KEY_NAME, "");
    }

    /**
     * Clear session details
     */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear wipes every key in this file, including the base URL, cached lists, banners and
        // timers, not just the login data.
        editor.commit();
    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn(){
        // Stays false until the createCredentials overload that takes a name has been called.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setBaseUrl(String baseUrl){
        editor.putString("baseUrl", baseUrl);
        editor.commit();
    }
    public String getBaseUrl(){
        return pref.getString("baseUrl","");
    }

    /**
     * List and banner values are stored as the caller's strings, unparsed.
     */
    public void setListOffstore(String list){
        editor.putString("listOffStr", list);
        editor.commit();
    }
    public String getListOffstore(){
        return pref.getString("listOffStr","");
    }

    public void setListCategory(String list){
        editor.putString("listCategory", list);
        editor.commit();
    }
    public String getListCategory(){
        return pref.getString("listCategory","");
    }

    public void setListCategoryPO(String list){
        editor.putString("listCategoryPO", list);
        editor.commit();
    }
    public String getListCategoryPO(){
        return pref.getString("listCategoryPO","");
    }

    public void setBannerCategory(String banner){
        editor.putString("bannerCat",banner);
        editor.commit();
    }
    public String getBannerCat(){
        return pref.getString("bannerCat","");
    }

    public void setBannerPO(String banner){
        editor.putString("bannerPO",banner);
        editor.commit();
    }
    public String getBannerPO(){
        return pref.getString("bannerPO", "");
    }
}
