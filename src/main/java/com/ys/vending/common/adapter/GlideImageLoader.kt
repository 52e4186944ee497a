package com.ys.vending.common.adapter

import android.widget.ImageView
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ys.res.R
import java.lang.ref.WeakReference

/**
 * Glide 统一图片加载工具类
 * 
 * 特性：
 * - 缩略图策略：.thumbnail() + 原图加载，先显示缩略图再加载原图
 * - 缩略图参数：根据目标尺寸动态计算缩略图尺寸
 * - 解码格式：需要透明背景时使用 ARGB_8888，否则使用 RGB_565
 * - 异常缩放检测：检测图片与容器尺寸不匹配（异常缩放）时重新加载原图
 */
object GlideImageLoader {
    
    /**
     * 加载图片（缩略图 + 原图）
     * 
     * 核心策略：
     * - 使用 .thumbnail() + 原图加载
     * - 先加载缩略图（默认 10% 尺寸，快速显示）
     * - 再加载原图（替换缩略图）
     * - 缩略图参数：根据目标尺寸动态计算（最低 100x100）
     * - 异常缩放检测：检测图片与容器尺寸不匹配时重新加载原图
     *
     * @param imageView 图片视图
     * @param url 图片 URL
     * @param thumbRatio 缩略图尺寸比例（默认 0.1，即 10%）
     * @param targetWidth 目标宽度（像素）
     * @param targetHeight 目标高度（像素）
     * @param isTransparent 是否需要透明背景（ARGB_8888，默认 true）
     * @param diskCacheStrategy 磁盘缓存策略（默认根据 URL 类型自动选择）
     * @param placeholder 占位图资源 ID（可选）
     * @param error 错误图资源 ID（可选）
     * @param scaleType 缩放类型（"centerCrop", "fitCenter", "centerInside"，默认 "fitCenter"）
     */
    fun loadImageWithThumbnail(
        imageView: ImageView,
        url: Any?,
        thumbRatio: Float = 0.1f,
        targetWidth: Int,
        targetHeight: Int,
        isTransparent: Boolean = true,
        diskCacheStrategy: DiskCacheStrategy = getAutoDiskCacheStrategy(url),
        placeholder: Int? = R.mipmap.ic_def_goods_soda1,
        error: Int? = R.mipmap.ic_def_goods_soda1,
        scaleType: String = "fitCenter"
    ) {
        // A null url returns before anything is requested, so any earlier image or placeholder
        // stays in the view.
        if (url == null) {
            return
        }
        
        // ✅ 使用 WeakReference 持有 ImageView，避免内存泄漏
        val imageViewRef = WeakReference(imageView)
        
        // The context is read now, while the view is held strongly; only the listener goes through
        // the weak reference.
        val context = imageView.context
        
        // 缓存策略：默认根据 URL 类型自动选择
        // - 网络 URL：使用 RESOURCE
        // - 本地文件：使用 ALL
        // - 本地资源：使用 AUTOMATIC
        // 支持调用方传入自定义 diskCacheStrategy，优先使用传入的值
        
        // ✅ 使用 in-place 修改模式：复用同一个 RequestOptions，避免重复创建
        val requestOptions = RequestOptions()
            .diskCacheStrategy(diskCacheStrategy)
            .skipMemoryCache(false)  // ✅ 允许内存缓存
            .dontAnimate()  // ✅ 禁用动画
            // 需要透明背景时使用 ARGB_8888，否则使用 RGB_565
            .format(if (isTransparent) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565)
            .override(targetWidth, targetHeight)  // ✅ 根据目标尺寸优化图片解码

        // An unknown scaleType string falls back to fitCenter rather than failing.
        when (scaleType) {
            "centerCrop" -> requestOptions.centerCrop()
            "centerInside" -> requestOptions.centerInside()
            "fitCenter" -> requestOptions.fitCenter()
            else -> requestOptions.fitCenter()  // 默认使用 fitCenter
        }
        // Passing null for placeholder or error removes that image; the defaults show the soda
        // drawable.
        placeholder?.let { requestOptions.placeholder(it) }
        error?.let { requestOptions.error(it) }
        
        // 加载原图（先显示缩略图，再加载原图）
        val requestBuilder = Glide.with(context)
                .load(url)
            .apply(requestOptions)
        
        // 缩略图策略：先显示缩略图，再加载原图
        if (thumbRatio > 0f && targetWidth > 0 && targetHeight > 0) {
            // Thumbnail only when ratio and both target sizes are positive; override with zero
            // sizes would make the thumbnail meaningless.
            val thumbnailRequest = createThumbnailRequest(
                imageView = imageView,
                url = url,
                thumbRatio = thumbRatio,
                targetWidth = targetWidth,
                targetHeight = targetHeight,
                scaleType = scaleType
            )
            // Glide cancels the thumbnail once the full request finishes first, so the thumbnail
            // may never be shown.
            requestBuilder.thumbnail(thumbnailRequest)
        }
        
        // 异常缩放检测 - 检测图片与容器尺寸不匹配（异常缩放）
        requestBuilder.listener(object : RequestListener<Drawable> {
            // This listener sits on the full request only, so thumbnail results are never
            // size-checked here.
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // ✅ 使用 WeakReference 获取 ImageView，避免内存泄漏
                val imageView = imageViewRef.get() ?: return false
                
                // 检测异常缩放
                if (isAbnormalScale(resource, targetWidth, targetHeight)) {
                    val request = target.request
                    // 重新加载原图
                    imageView.post {
                        // Skipped when the view has since been given another request.
                        if (target.request !== request) return@post
                        // Posted to the view's queue so the new into() does not start from inside
                        // this callback of the request it replaces.
                        GlideImageLoader.reloadOriginal(
                            imageView = imageView,
                            url = url,
                            targetWidth = targetWidth,
                            targetHeight = targetHeight,
                            isTransparent = isTransparent,
                            diskCacheStrategy = diskCacheStrategy
                        )
                    }
                    // Returning true stops Glide from setting this drawable, so the view keeps the
                    // thumbnail or placeholder until the reload finishes.
                    return true // 拦截默认处理
                }
                // A normal-sized result is set by Glide as usual.
                return false
            }
            
            // Returning false lets Glide show the error drawable.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = false
        })
            .into(imageView)
    }
    
    /**
     * 创建缩略图请求
     * 
     * 缩略图策略：
     * - 尺寸：目标尺寸乘以 thumbRatio（最低 100x100）
     * - 缓存：不使用磁盘缓存和内存缓存
     * - 动画：禁用动画
     * 
     * 缩略图使用与原图相同的 scaleType，避免拉伸变形
     */
    private fun createThumbnailRequest(
        imageView: ImageView,
        url: Any,
        thumbRatio: Float,
        targetWidth: Int,
        targetHeight: Int,
        scaleType: String
    ): RequestBuilder<Drawable> {
        // 计算缩略图尺寸（根据目标尺寸动态计算，最低 100x100）
        val thumbWidth = (targetWidth * thumbRatio).toInt().coerceAtLeast(100)
        // Example: target 400x300 with ratio 0.1 gives 40x30, raised to 100x100. For small targets
        // the thumbnail can be larger than the full image.
        val thumbHeight = (targetHeight * thumbRatio).toInt().coerceAtLeast(100)
        
        // The thumbnail is not cached, so every thumbnail decodes from the source again.
        val builder = Glide.with(imageView.context)
            .load(url)
            .override(thumbWidth, thumbHeight)
            .dontAnimate()  // 禁用动画
        .diskCacheStrategy(DiskCacheStrategy.NONE)  // ✅ 缩略图不使用磁盘缓存
            .skipMemoryCache(true)  // ✅ 缩略图不使用内存缓存
        
        // 缩略图使用与原图相同的 scaleType，避免拉伸变形
        when (scaleType) {
            "centerCrop" -> builder.centerCrop()
            "centerInside" -> builder.centerInside()
            "fitCenter" -> builder.fitCenter()
            else -> builder.fitCenter()
        }
        
        return builder
    }
    
    /**
     * 检测异常缩放（图片与容器尺寸不匹配）
     * 
     * @param resource 已加载的图片资源
     * @param targetWidth 容器目标宽度
     * @param targetHeight 容器目标高度
     * @param scaleThreshold 缩放阈值（默认 0.5，即图片尺寸小于容器 50% 时认为异常）
     * @return true 表示检测到异常缩放
     */
    private fun isAbnormalScale(
        resource: Drawable,
        targetWidth: Int,
        targetHeight: Int,
        scaleThreshold: Float = 0.5f
    ): Boolean {
        // A size that is not positive, such as a wrap_content value, never counts as abnormal.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return false
        }
        
        // intrinsicWidth and intrinsicHeight are -1 for drawables with no size, so they are always
        // below the threshold and count as abnormal.
        val drawableWidth = resource.intrinsicWidth
        val drawableHeight = resource.intrinsicHeight
        
        // 计算图片宽高比和容器宽高比
        val drawableRatio = if (drawableHeight > 0) {
            drawableWidth.toFloat() / drawableHeight.toFloat()
        } else {
            // With no height, the ratio falls back to 1 so the division cannot blow up.
            1f
        }
        
        val targetRatio = if (targetHeight > 0) {
            targetWidth.toFloat() / targetHeight.toFloat()
        } else {
            // Cannot be reached after the size check above; kept for symmetry.
            1f
        }
        
        // 宽高比差异超过 1.0 时降低阈值
        val ratioDiff = kotlin.math.abs(drawableRatio - targetRatio)
        // Example: a 2000x500 image (ratio 4) in a 400x400 target (ratio 1) differs by 3, so the
        // threshold drops to 0.35 and the image counts as too small below 140 px on both sides.
        if (ratioDiff > 1.0f) {
            val adjustedThreshold = scaleThreshold * 0.7f
            val scaleWidth = drawableWidth < targetWidth * adjustedThreshold
            val scaleHeight = drawableHeight < targetHeight * adjustedThreshold
            return scaleWidth && scaleHeight
        }
        
        // 检测尺寸差异（小于阈值认为异常）
        val scaleWidth = drawableWidth < targetWidth * scaleThreshold
        val scaleHeight = drawableHeight < targetHeight * scaleThreshold
        
        return scaleWidth && scaleHeight
    }
    
    /**
     * 重新加载原图（用于异常缩放修正）
     * 
     * @param imageView 图片视图
     * @param url 图片 URL
     * @param targetWidth 目标宽度（像素）
     * @param targetHeight 目标高度（像素）
     * @param isTransparent 是否需要透明背景（默认 true）
     * @param diskCacheStrategy 磁盘缓存策略
     */
    fun reloadOriginal(
        imageView: ImageView,
        url: Any?,
        targetWidth: Int,
        targetHeight: Int,
        isTransparent: Boolean = true,
        diskCacheStrategy: DiskCacheStrategy
    ) {
        val context = imageView.context
        
        // Has no listener or thumbnail, so this load cannot trigger itself again. It always uses
        // centerCrop whatever scaleType the first load used, and sets no placeholder or error
        // image.
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(diskCacheStrategy)
            .skipMemoryCache(false)  // ✅ 允许内存缓存
            // 使用与加载时一致的 format
            .format(if (isTransparent) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565)
            .dontAnimate()  // ✅ 禁用动画
            .override(targetWidth, targetHeight)  // ✅ 根据目标尺寸优化图片解码
            .centerCrop()
            .into(imageView)
    }
    
    /**
     * 根据 URL 类型自动选择缓存策略
     * 
     * - 网络 URL：使用 RESOURCE
     * - 本地文件：使用 ALL
     * - 本地资源或其他：使用 AUTOMATIC
     * 
     * @param url 图片 URL（可以是网络 URL、本地文件路径、本地资源 ID）
     * @return 对应的 DiskCacheStrategy
     */
    private fun getAutoDiskCacheStrategy(url: Any?): DiskCacheStrategy {
        // A null url gives an empty string and so AUTOMATIC; that default is evaluated before the
        // null check in the caller.
        val urlString = url?.toString() ?: ""
        
        return when {
            // 网络 URL：使用 RESOURCE
            urlString.startsWith("http://") || urlString.startsWith("https://") -> {
                DiskCacheStrategy.RESOURCE
            }
            // 本地文件（文件路径）：使用 ALL
            urlString.startsWith("/") -> {
                DiskCacheStrategy.ALL
            }
            // 本地资源或其他：使用 AUTOMATIC
            else -> {
                DiskCacheStrategy.AUTOMATIC
            }
        }
    }
}
