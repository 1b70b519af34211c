package com.ralmenex.in.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that loads its picture from a URL with Volley and tells its ResponseObserver how
 * the load went.
 */
public class FeedImageView extends ImageView {

    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    private ResponseObserver mObserver;
    private String mUrl;
    private ImageLoader mImageLoader;
    private ImageLoader.ImageContainer mContainer;

    /**
     * The same Runnable is posted on each call. It reads mUrl when it runs, so the latest URL set
     * is the one loaded.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage();
        }
    };

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResponseObserver(ResponseObserver observer) {
        mObserver = observer;
    }

    /**
     * Loads url in place of whatever this view showed before. The request goes out from the
     * view's message queue, so an observer set right after this call still hears the result.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        post(loadRunnable);
    }

    private void loadImage() {
        if (mContainer != null) {
            // Drops the earlier request so its answer cannot replace the new picture.
            mContainer.cancelRequest();
        }
        // The listener reads mObserver only when an answer comes, so it uses whichever observer is
        // set at that time.
        mContainer = mImageLoader.get(mUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A request that is not in the cache first answers at once with no bitmap.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                    if (mObserver != null) {
                        mObserver.onSuccess();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the picture shown before stays in place.
                if (mObserver != null) {
                    mObserver.onError();
                }
            }
        });
    }
}
