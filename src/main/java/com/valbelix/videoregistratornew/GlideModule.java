/*
 * Registers an app-wide Glide module that keeps every AppGlideModule default unchanged.
 */
package com.valbelix.videoregistratornew;

import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {

}
