/*
 * Holds one record parsed from a bundled JSON asset. The static loaders read a named asset as text
 * and let Gson turn its top-level array into a list of these records. The class is Serializable so
 * a whole record can be put into a Bundle.
 */
package com.britevo.android.galvezo.shell.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britevo.android.galvezo.shell.util.AssetsJsonFileUtils;

import java.io.Serializable;
import java.util.List;

public class BaseModel implements Serializable {
    /**
     * Fixed version id, so serialized records stay readable across builds when they are passed
     * through a Bundle.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills fields by matching JSON keys to field names. Keys missing from an entry leave the
     * field null, and extra keys are ignored.
     */
    private String id;
    private String name;
    private String site;      //地址
    private String intro;     //简介
    private String food;
    private String pic;
    private String city;
    private String recipe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }


    /**
     * Returns null rather than an empty list when the asset is empty or cannot be read, because
     * getJson then yields an empty string and Gson returns null for empty input.
     */
    public static List<BaseModel> getBannerList(Context mContext) {
        Gson gson = new Gson();
        String json = AssetsJsonFileUtils.getJson(mContext, "banner.json");
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // BaseModel objects instead of generic maps.
        return gson.fromJson(json, new TypeToken<List<BaseModel>>(){}.getType());
    }

    /**
     * Same steps as getBannerList with a different asset; getMenuList and getSecondList follow the
     * same pattern.
     */
    public static List<BaseModel> getHomeList(Context mContext) {
        Gson gson = new Gson();
        String json = AssetsJsonFileUtils.getJson(mContext, "home.json");
        return gson.fromJson(json, new TypeToken<List<BaseModel>>(){}.getType());
    }

    public static List<BaseModel> getMenuList(Context mContext) {
        Gson gson = new Gson();
        String json = AssetsJsonFileUtils.getJson(mContext, "menu.json");
        return gson.fromJson(json, new TypeToken<List<BaseModel>>(){}.getType());
    }

    public static List<BaseModel> getSecondList(Context mContext) {
        Gson gson = new Gson();
        String json = AssetsJsonFileUtils.getJson(mContext, "second.json");
        return gson.fromJson(json, new TypeToken<List<BaseModel>>(){}.getType());
    }

}
