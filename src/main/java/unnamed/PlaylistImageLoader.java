/*
 * Loads local thumbnails using a two-thread pool and an LRU cache shared by all instances and
 * keyed by resourceId. A cache hit is shown at once. A miss shows the placeholder, decodes on the
 * pool, caches the bitmap and posts it to the main looper. It is applied there only if the view's
 * tag still names the same resourceId. A failed decode is never cached, so the next request tries
 * again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of local videos, decoded off the UI thread while the placeholder shows. A resource id
 * of digits is a MediaStore video id; anything else is a file path (an image, or a video whose
 * frame is taken).
 */
public final class PlaylistImageLoader {
    private static final ExecutorService _executor = Executors.newFixedThreadPool(2);
    /**
     * The limit is 8 MiB and sizeOf counts bytes, so the cache drops the oldest bitmaps once their
     * pixel bytes pass that amount.
     */
    private static final LruCache<String, Bitmap> _cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Context _context;
    /**
     * The result is posted through this handler so the ImageView is changed only on the main
     * thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public PlaylistImageLoader(Context context) {
        _context = context;
    }

    public void displayImage(final String resourceId, final ImageView imageView, int placeholderResId) {
        // The tag names the image the view waits for, so a recycled row ignores a late result.
        imageView.setTag(resourceId);
        Bitmap cached = _cache.get(resourceId);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(placeholderResId);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(resourceId);
                // On a failed decode the placeholder stays.
                if (bitmap == null) {
                    return;
                }
                _cache.put(resourceId, bitmap);
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resourceId.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String resourceId) {
        try {
            if (resourceId.matches("\\d+")) {
                return MediaStore.Video.Thumbnails.getThumbnail(_context.getContentResolver(),
                        Long.parseLong(resourceId), MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass reads the size without allocating pixels. A positive width
            // means the file is a readable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resourceId, options);
            if (options.outWidth > 0) {
                options.inJustDecodeBounds = false;
                // Shrinks the image so its short side is about 256 pixels. For example, 1920x1080
                // gives 1080 / 256 = 4, which decodes at 480x270. A short side under 512 gives 1,
                // the full size.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 256);
                return BitmapFactory.decodeFile(resourceId, options);
            }
            // A file that is not an image is treated as a video, and one frame is taken from it.
            return ThumbnailUtils.createVideoThumbnail(resourceId, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
