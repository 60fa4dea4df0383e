/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {

    void suceess();

    void failed(VivoAdError vivoAdError);
}
