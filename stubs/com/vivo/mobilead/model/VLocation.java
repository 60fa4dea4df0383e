/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.model;

/** A device location handed to the SDK by the app's controller; the stand-in reads none. */
public class VLocation {
}
