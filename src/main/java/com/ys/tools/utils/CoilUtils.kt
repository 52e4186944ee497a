package com.ys.tools.utils

import android.os.Build
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.memory.MemoryCache
import coil3.request.crossfade

/**
 * Sets up the app-wide Coil image loader once at start-up: GIF and animated WebP decoding for
 * adverts, a memory cache of a quarter of the app's memory and a short crossfade.
 */
object CoilUtils {

    /** Registers the factory; Coil builds the loader with the application context on first use. */
    fun initOnApp() {
        // Must run before the first image request; after the loader is built this factory is not
        // used.
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context)
                .components {
                    // AnimatedImageDecoder needs ImageDecoder from API 28 and also plays animated
                    // WebP; GifDecoder on older versions handles GIF only.
                    if (Build.VERSION.SDK_INT >= 28) {
                        add(AnimatedImageDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .memoryCache {
                    MemoryCache.Builder()
                        .maxSizePercent(context, 0.25)
                        .build()
                }
                .crossfade(true)
                .build()
        }
    }
}
