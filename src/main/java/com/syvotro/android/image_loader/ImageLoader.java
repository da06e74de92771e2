/*
 * Static entry points that fetch image bytes through GateImageDataUseCase from several sources
 * (default, local, remote, Oss, ZysOss) and deliver them in one of three ways: into an ImageView
 * through LoadImageUseCase, to an ImageLoadCallback, or as a return value. The view and callback
 * variants check their inputs on the calling thread, then fetch on ExecutorProvider's image task
 * executor, and callback results are posted through Executors.ui. The return-value variants fetch
 * and decode on the caller's own thread. The view variants tag the view with the requested path or
 * resource id before queuing any work.
 */
package com.syvotro.android.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syvotro.android.image_loader.get_image_data.GateImageDataUseCase;
import com.syvotro.android.image_loader.load_image.LoadImageUseCase;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {

    /**
     * Passes 0 as the default resource, which the three-argument overload hands to
     * LoadImageUseCase when the path is empty.
     */
    public static void load(ImageView imageView, String imagePath) {
        load(imageView, imagePath, 0);
    }

    public static void load(ImageView imageView, final String imagePath, final int defaultImageResource) {
        if (imageView == null) return;
        // A null or empty path skips the fetch and loads the fallback resource right away on the
        // calling thread. The view is tagged with the resource id as a string, so 0 becomes "0".
        if (imagePath == null || imagePath.length() == 0) {

            imageView.setTag(String.valueOf(defaultImageResource));
            LoadImageUseCase.getInstance().loadImage(imageView, defaultImageResource);

            return;
        }

        // The tag is set before the task is queued, so when the task runs the view already records
        // the latest requested path, even if an earlier request for the same view is still
        // pending.
        imageView.setTag(imagePath);

        // The fetched bytes go to LoadImageUseCase unchecked, unlike the callback overload, which
        // checks for null and empty data itself.
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });

    }


    /**
     * Ids of zero or below return without touching the view or its tag, unlike the path overload,
     * which still loads its fallback resource.
     */
    public static void load(ImageView imageView, final int imageResourceId) {
        if (imageResourceId <= 0) return;
        if (imageView == null) return;
        imageView.setTag(String.valueOf(imageResourceId));
        // Unlike the empty-path fallback, this resource load runs on the image executor rather
        // than the calling thread.
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LoadImageUseCase.getInstance().loadImage(imageView, imageResourceId);
            }
        });
    }

    /**
     * Follows the same flow as load(ImageView, String) but reads through getLocalImage. An empty
     * path returns without touching the view and shows no fallback image.
     */
    public static void loadLocal(ImageView imageView, final String imagePath) {
        if (imagePath == null || imagePath.length() == 0) return;
        if (imageView == null) return;
        imageView.setTag(imagePath);
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getLocalImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });
    }

    /**
     * Remote counterpart of loadLocal: the same checks and tagging, but the bytes come from
     * getRemoteImage.
     */
    public static void loadRemote(ImageView imageView, final String imagePath) {
        if (imagePath == null || imagePath.length() == 0) return;
        if (imageView == null) return;
        imageView.setTag(imagePath);
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getRemoteImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });
    }

    /**
     * Both a non-empty path and a callback are required; otherwise the method returns without
     * calling the callback at all, so the caller gets neither success nor failure.
     */
    public static void load(final String imagePath, final ImageLoadCallback callback) {
        if (imagePath == null || imagePath.length() == 0 || callback == null) {
            return;
        }

        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getImage(imagePath);
                // Missing or zero-length bytes count as failure, and no decode is attempted.
                if (imageData == null || imageData.length <= 0) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadedFailed();
                        }
                    });
                    return;
                }

                // BitmapFactory returns null for data it cannot decode, and that is reported as
                // the same failure as missing data.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                if (bitmap == null) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadedFailed();
                        }
                    });
                    return;
                }

                // Each of the three exits of this task posts exactly one callback through
                // Executors.ui. The bitmap is final so the posted Runnable can capture it.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Runs the fetch and decode synchronously on the caller's thread. It returns null for an empty
     * url, for missing or empty bytes, and for data BitmapFactory cannot decode.
     */
    public static Bitmap load(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        byte[] imageData = GateImageDataUseCase.getInstance().getImage(url);
        if (imageData == null || imageData.length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }

    /**
     * Returns raw bytes without decoding, exactly as GateImageDataUseCase returns them; only a
     * null or empty url is turned into null here.
     */
    public static byte[] loadBytes(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        return GateImageDataUseCase.getInstance().getImage(url);
    }

    /**
     * Local-source variant of loadBytes with the same empty-url check.
     */
    public static byte[] loadLocalBytes(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        return GateImageDataUseCase.getInstance().getLocalImage(url);
    }

    public static byte[] loadRemoteBytes(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        return GateImageDataUseCase.getInstance().getRemoteImage(url);
    }

    /**
     * Oss counterpart of loadLocal, fetching through getOssImage. An empty path gets no fallback
     * image.
     */
    public static void loadOss(ImageView imageView, final String imagePath) {
        if (imagePath == null || imagePath.length() == 0) return;
        if (imageView == null) return;
        imageView.setTag(imagePath);
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getOssImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });
    }

    /**
     * Same as loadOss(ImageView, String) except the bytes come from getZysOssImage.
     */
    public static void loadZysOss(ImageView imageView, final String imagePath) {
        if (imagePath == null || imagePath.length() == 0) return;
        if (imageView == null) return;
        imageView.setTag(imagePath);
        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getZysOssImage(imagePath);
                LoadImageUseCase.getInstance().loadImage(imageView, imagePath, imageData);
            }
        });
    }

    /**
     * Mirrors load(String, ImageLoadCallback) step for step; only the fetch goes through
     * getOssImage.
     */
    public static void loadOss(final String url, final ImageLoadCallback callback) {
        if (url == null || url.length() == 0 || callback == null) {
            return;
        }

        ExecutorProvider.getInstance().imageTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = GateImageDataUseCase.getInstance().getOssImage(url);
                if (imageData == null || imageData.length <= 0) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadedFailed();
                        }
                    });
                    return;
                }

                final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                if (bitmap == null) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoadedFailed();
                        }
                    });
                    return;
                }

                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Synchronous like load(String): returns null for an empty url, for missing or empty bytes, or
     * for data BitmapFactory cannot decode.
     */
    public static Bitmap loadOss(String url) {
        if (url == null || url.length() <= 0) {
            return null;
        }
        byte[] ossImg = GateImageDataUseCase.getInstance().getOssImage(url);
        if (ossImg == null || ossImg.length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(ossImg, 0, ossImg.length);
    }

    public static byte[] loadOssBytes(String url) {
        if (url == null || url.length() <= 0) {
            return null;
        }
        return GateImageDataUseCase.getInstance().getOssImage(url);
    }

    /**
     * Fetches every url in turn on the calling thread, then decodes them. The result is keyed by
     * url, so duplicates in the list collapse into one entry and the last fetch wins. The map's
     * iteration order need not match the order of the list.
     */
    public static Map<String, Bitmap> loadOss(List<String> urls) {
        Map<String, Bitmap> bitmapMap = new HashMap<>();
        // Null or empty input yields an empty map, not null.
        if (urls == null || urls.size() <= 0) {
            return bitmapMap;
        }
        Map<String, byte[]> imgMap = new HashMap<>();
        for (String s : urls) {
            byte[] ossImg = GateImageDataUseCase.getInstance().getOssImage(s);
            imgMap.put(s, ossImg);
        }
        if (imgMap.size() > 0) {
            for (Map.Entry<String, byte[]> next : imgMap.entrySet()) {
                // Null bytes are stored as a null value so the url still appears as a key. Bytes
                // that fail to decode also end up as null, since decodeByteArray returns null for
                // them.
                if (next.getValue() == null) {
                    bitmapMap.put(next.getKey(), null);
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(next.getValue(), 0, next.getValue().length);
                bitmapMap.put(next.getKey(), bitmap);
            }
        }
        return bitmapMap;
    }

    /**
     * Uses the same fetch loop as loadOss(List) but keeps the raw bytes, nulls included, without
     * decoding. The second map is a straight copy of the first, so duplicate urls again collapse
     * to the last fetch.
     */
    public static Map<String, byte[]> loadOssBytes(List<String> urls) {
        Map<String, byte[]> bitmapMap = new HashMap<>();
        if (urls == null || urls.size() <= 0) {
            return bitmapMap;
        }
        Map<String, byte[]> imgMap = new HashMap<>();
        for (String s : urls) {
            byte[] ossImg = GateImageDataUseCase.getInstance().getOssImage(s);
            imgMap.put(s, ossImg);
        }
        if (imgMap.size() > 0) {
            for (Map.Entry<String, byte[]> next : imgMap.entrySet()) {
                bitmapMap.put(next.getKey(), next.getValue());
            }
        }
        return bitmapMap;
    }
}
