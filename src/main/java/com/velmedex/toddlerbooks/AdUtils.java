/*
 * Sets up one banner ad for an activity: either an MMAdView put in place of an existing AdView, or
 * the AdView itself loaded directly. setAdSize must run before initMMAdView, because it stores the
 * AdView and the display metrics that the size check and the placement read. initMMAdView picks
 * the largest of three banner sizes that fits the screen width. It marks the request as child
 * directed when RhymeConstants says so, and shows the new view in the AdView's parent.
 * initAdMobView reverses the visibility and loads the AdView instead.
 */
package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {

	static String MMID = "221143";
	/**
	 * Stays null until initMMAdView runs, which is why initAdMobView checks it before hiding it.
	 */
	public static MMAdView adViewFromXml;
	static AdView adMobView;

	/**
	 * Sizes are in dp and are tried from largest to smallest: leaderboard, medium banner, then
	 * standard banner.
	 */
	static final int MED_BANNER_WIDTH = 480;
	static final int MED_BANNER_HEIGHT = 60;
    static final int IAB_LEADERBOARD_WIDTH = 728;
    static final int IAB_LEADERBOARD_HEIGHT = 90;

    static final int BANNER_AD_WIDTH = 320;
    static final int BANNER_AD_HEIGHT = 50;
	static DisplayMetrics metrics;

	public static void setAdSize(Activity activity, AdView adView) {
		adMobView = adView;
		metrics = activity.getResources().getDisplayMetrics();
	}

	/**
	 * Converts w from dp to pixels and compares it with the width stored by setAdSize. For
	 * example, at density 2.0 a 728 dp leaderboard needs 1456 px, so a 1280 px wide screen fails
	 * that check and passes the 480 dp (960 px) one.
	 */
	protected static boolean canFit(int w, Activity activity) {
		int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, activity.getResources().getDisplayMetrics());
		return (metrics.widthPixels >= widthInPixels);
	}

	public static void initMMAdView(Activity activity) {
		
		adViewFromXml = new MMAdView(activity);
		adViewFromXml.setApid(MMID);
		adViewFromXml.setId(MMSDK.getDefaultAdId());
		
		int adWidth, adHeight;
		
		if(canFit(IAB_LEADERBOARD_WIDTH, activity)){
			adWidth = IAB_LEADERBOARD_WIDTH;
			adHeight = IAB_LEADERBOARD_HEIGHT;
		}	
		else if(canFit(MED_BANNER_WIDTH, activity)){
			adWidth = MED_BANNER_WIDTH;
			adHeight = MED_BANNER_HEIGHT;
		} else {
			adWidth = BANNER_AD_WIDTH;
			adHeight = BANNER_AD_HEIGHT;
		}
		
		Map<String, String> metaData = new HashMap<String, String>();
		if(RhymeConstants.CHILD_DIRECTED)
			metaData.put("children", "yes");

		MMRequest request = new MMRequest();
		request.setMetaValues(metaData);
		adViewFromXml.setMMRequest(request);
		
		// In a RelativeLayout the new view is pinned to the bottom. Otherwise the parent is cast
		// to LinearLayout and the AdView's own layout params are reused, so any other parent type
		// fails the cast.
		if(adMobView.getParent() instanceof RelativeLayout ) {
			RelativeLayout adRelativeLayout = (RelativeLayout) adMobView.getParent();
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adMobView.setVisibility(View.GONE);
			adViewFromXml.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adViewFromXml, adParams);
		} else {
			LinearLayout adRelativeLayout = (LinearLayout) adMobView.getParent();
			LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams) adMobView.getLayoutParams();
			adMobView.setVisibility(View.GONE);
			adViewFromXml.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adViewFromXml, adParams);
		}

		// The size is applied after the view is attached and before getAd asks for an ad.
		adViewFromXml.setWidth(adWidth);
		adViewFromXml.setHeight(adHeight);
		adViewFromXml.getAd();
	}

	public static void initAdMobView(AdView adView) {
	
		adMobView = adView;
		adMobView.setVisibility(View.VISIBLE);
		if(adViewFromXml != null)
			adViewFromXml.setVisibility(View.GONE);
		
		try {
			adMobView.loadAd( new AdRequest.Builder().tagForChildDirectedTreatment(RhymeConstants.CHILD_DIRECTED).build());
		} catch (Exception e) {
		}
	}
}
