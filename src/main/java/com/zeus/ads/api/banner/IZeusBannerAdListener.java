/*
 * Marker interface that reuses the general ad listener contract for banner ads.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.IZeusAdListener;

public interface IZeusBannerAdListener extends IZeusAdListener {
}
