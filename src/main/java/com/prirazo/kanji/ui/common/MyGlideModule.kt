/*
 * Empty app-level Glide module; its annotation makes Glide generate the app's API.
 */
package com.prirazo.kanji.ui.common

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule()
{
}
