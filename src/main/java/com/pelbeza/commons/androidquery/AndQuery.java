/*
 * Extends the AndroidQuery chaining base with helpers that copy fields of a stored JSONObject into
 * views and shorthand calls for JSON and file requests. Call object() first to set the JSON source
 * that later text(id, key) calls read; each helper returns this so calls chain.
 */
package com.pelbeza.commons.androidquery;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AbstractAQuery;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AndQuery extends AbstractAQuery<AndQuery> {

	private JSONObject object;
	
	public AndQuery(Activity act) {
		super(act);
	}

	public AndQuery(Context context) {
		super(context);
	} 
	
	public AndQuery(View view) {
		super(view);
	}
	
	public AndQuery(Activity act, View view) {
		super(act, view);
	}
    
    public AndQuery object(JSONObject object) {
    	this.object = object;
    	return this;
    }
    
    /**
     * Selects the view by id, then fills it from the JSON set by object().
     */
    public AndQuery text(int id, String key) {
    	if (object != null) {
    		// optString yields an empty string for a missing key; only
    		// a null object is skipped.
    		id(id).text(object.optString(key));
    	}
    	return this;
    }
    
    /**
     * Sets the colour only when the current view is a TextView; any other view is left as it is.
     */
    public AndQuery textColorId(int id) {
    	if(view instanceof TextView){
    		((TextView)view).setTextColor(getContext().getResources().getColor(id));
    	}
    	return this;
    }
    
    /**
     * Returns null when no view is selected; it does not fall back to the context's resources.
     */
    public Resources getResources() {
    	return this.view!=null?this.view.getResources():null;
    }
	
	public AndQuery ajaxJson(String url, HttpCallback<JSONObject> callback) {
		return ajax(url, JSONObject.class, callback);
	}
	
	public AndQuery ajaxJsonString(String url,  String data, HttpCallback<JSONObject> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// If building the UTF-8 entity throws, the map stays empty and the request is still
			// sent.
			params.put("%entity", new StringEntity(data, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ajax(url, params, JSONObject.class, callback);
	}
	
	public AndQuery ajaxJson(String url, Map<String, ?> params, HttpCallback<JSONObject> callback) {
		return ajax(url, params, JSONObject.class, callback);
	}
	
	public AndQuery ajaxJson(String url, long expire, HttpCallback<JSONObject> callback) {
		return ajax(url, JSONObject.class, expire, callback);
	}
	
	public AndQuery ajaxFile(String url, long expire, HttpCallback<File> callback) {
		return ajax(url, File.class, expire, callback);
	}

}
