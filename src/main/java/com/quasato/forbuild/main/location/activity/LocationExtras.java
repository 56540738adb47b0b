/*
 * Intent extra keys and a default zoom shared by the location screens, plus the two halves of a
 * static map image URL.
 */
package com.quasato.forbuild.main.location.activity;

/** Keys for extras data */
public interface LocationExtras {

	String LATITUDE = "latitude";
	String LONGITUDE = "longitude";
	String ADDRESS = "address";

	String CALLBACK = "callback";

	String IMG_URL = "img_url";

	String ZOOM_LEVEL = "zoom_level";

	int DEFAULT_ZOOM_LEVEL = 15;

	/**
	 * Ends in an open markers parameter, so a position goes after it and before STATIC_MAP_URL_2.
	 */
	String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";

	String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
}
