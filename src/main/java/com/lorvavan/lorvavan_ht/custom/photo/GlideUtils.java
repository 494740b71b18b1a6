/*
 * Supplies Glide request options that show one default image while loading and on error,
 * center-cropped, with every disk caching strategy enabled.
 */
package com.lorvavan.lorvavan_ht.custom.photo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavan.lorvavan_ht.R;

class GlideUtils {

    static RequestOptions errorImg() {

        return new RequestOptions()
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
