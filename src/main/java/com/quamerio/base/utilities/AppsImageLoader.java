package com.quamerio.base.utilities;

/**
 * The loader of a screen's remote pictures; AppsImageView loads each one through Glide.
 */
public class AppsImageLoader {
}
