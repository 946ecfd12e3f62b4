/*
 * Stand-in for the AdMob ad request of Google Mobile Ads: it carries the child-directed tag that
 * the app sets, and nothing else.
 */
package com.google.android.gms.ads;

public class AdRequest {

	final boolean childDirected;

	AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	public static class Builder {
		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean tag) {
			childDirected = tag;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
