/*
 * Renders an image chat message inside a chat list row and opens the full-size image when the
 * bubble is tapped. bindContent picks what to show from the IM message status: while sending it
 * decodes the local file at a reduced size, and once sent it shows the thumbnail from the app's IM
 * cache, downloading it there first if needed. A tap looks for the original-size image in the same
 * cache and then does one of three things: previews it, reports that it is still downloading, or
 * starts a download and previews it on success. The isDownloading flag is shared between the tap
 * handler and its download callbacks.
 */
package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.ChatAdapter;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class ChatViewImg extends BaseChatView {
    private static final String TAG = "ChatViewImg";
    private ImageView imageView;
    /**
     * Set when a tap starts downloading the original image and cleared in both download callbacks,
     * so repeated taps during a download show a toast instead of starting another one. It belongs
     * to this view instance only.
     */
    private boolean isDownloading = false;

    public ChatViewImg(Context context, ChatAdapter chatAdapter, int viewType) {
        super(context, chatAdapter, viewType);
    }

    @Override
    protected void initViews() {
        // viewType 3 selects the item_chat_me_img layout; every other value selects
        // item_chat_other_img.
        this.inflater.inflate(this.viewType == 3 ? R.layout.item_chat_me_img : R.layout.item_chat_other_img, this);
    }

    @Override
    protected void initListeners() {
        // Only the image view is looked up and no listener is attached here, so taps reach this
        // view through onBubbleClicked.
        this.imageView = (ImageView) findViewById(R.id.img);
    }

    @Override
    protected void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        if (this.message != null) {
            final TIMMessage timMessage = this.message.getMessage();
            // Only the first element is read, and it is cast to an image element, so this view
            // expects element 0 of the message to be an image.
            TIMImageElem timImageElem = (TIMImageElem) timMessage.getElement(0);
            switch (timMessage.status()) {
                case Sending:
                    // While the message is being sent, the image exists only as the local file
                    // given by getPath, so it is decoded directly with downsampling and EXIF
                    // rotation.
                    this.imageView.setImageBitmap(decodeSampledBitmap(timImageElem.getPath()));
                    return;
                case SendSucc:
                    // Each entry in the image list is checked by type, and only the Thumb entry is
                    // displayed by this bind, so the row shows the thumbnail even after sending
                    // succeeds.
                    for (final TIMImage image : timImageElem.getImageList()) {
                        if (image.getType() == TIMImageType.Thumb) {
                            final String uuid = image.getUuid();
                            // The cache file is keyed by the image uuid, so a thumbnail downloaded
                            // once is reused on later binds without another network call.
                            if (StorageUtils.StoragePaths.hasImCache(getContext().getApplicationContext(), uuid)) {
                                showImage(uuid);
                            } else {
                                // The SDK writes the thumbnail to the same cache path that
                                // hasImCache checks, so the next bind takes the cached branch.
                                image.getImage(StorageUtils.StoragePaths.getImCachePath(getContext().getApplicationContext(), uuid), new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String errMsg) {
                                        // A failed thumbnail download is only logged; the
                                        // ImageView keeps whatever bitmap it held before.
                                        Log.e(ChatViewImg.TAG, "getImage failed. code: " + code + " errmsg: " + errMsg);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Rows are recycled, so by the time the download finishes
                                        // this view may be bound to another message; the identity
                                        // check stops a late result from overwriting that row's
                                        // image.
                                        if (ChatViewImg.this.message != null && ChatViewImg.this.message.getMessage() == timMessage) {
                                            ChatViewImg.this.showImage(uuid);
                                        }
                                    }
                                });
                            }
                        }
                        if (image.getType() == TIMImageType.Original) {
                            image.getUuid();
                        }
                    }
                    return;
                // For any other status nothing is set, so the ImageView keeps the bitmap from its
                // previous binding.
                default:
                    return;
            }
        }
    }

    private void showImage(String uuid) {
        // Decodes the cached file at full size, without the sampling or EXIF rotation that
        // decodeSampledBitmap applies.
        this.imageView.setImageBitmap(BitmapFactory.decodeFile(StorageUtils.StoragePaths.getImCachePath(getContext().getApplicationContext(), uuid)));
    }

    /**
     * Decodes the file at path into a bitmap whose longer side is close to 198 pixels and rotates
     * it by its EXIF orientation. It returns null if the file can't be decoded or its EXIF can't
     * be read.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Target size: the longer side is scaled to 198
        int targetHeight = 198;
        int targetWidth;
        // Keeps the aspect ratio. For a 4000x3000 landscape image the target becomes 198x148
        // (198*3000/4000 = 148.5, truncated); a 3000x4000 portrait image gives 148x198.
        if (width > height) {
            targetHeight = (198 * height) / width;
            targetWidth = 198;
        } else {
            targetWidth = (width * 198) / height;
        }
        // sampleSize doubles while half the image, divided by it, is still larger than the target
        // on both sides. For 4000x3000 the halves are 2000x1500: 1, 2, 4 and 8 pass and 16 fails
        // at 1500/16 = 93, so sampleSize is 16 and the decode is about 250x187, still at least the
        // target. An image already within the target keeps 1.
        int sampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / sampleSize > targetHeight && halfWidth / sampleSize > targetWidth) {
                sampleSize *= 2;
            }
        }
        try {
            // The second pass decodes the real pixels, reusing the same options with bounds-only
            // mode switched off.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            // EXIF orientation 3 rotates by 180 degrees and 6 by 90; any other value, including
            // the default 1, leaves the matrix as identity.
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    matrix.postRotate(180.0f);
                    break;
                case 6:
                    matrix.postRotate(90.0f);
                    break;
            }
            // createBitmap applies the rotation with filtering and returns a bitmap built from the
            // sampled one.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onBubbleClicked() {
        // Nothing happens without a host activity, since the preview is started from it.
        if (this.activity != null) {
            // Only entries of type Original are acted on; the loop ends early only when a partial
            // cache file is found.
            for (final TIMImage image : ((TIMImageElem) this.message.getMessage().getElement(0)).getImageList()) {
                if (image.getType() == TIMImageType.Original) {
                    if (StorageUtils.StoragePaths.hasImCache(getApplicationContext(), image.getUuid())) {
                        String imCachePath = StorageUtils.StoragePaths.getImCachePath(getApplicationContext(), image.getUuid());
                        // A cached file shorter than the size reported by the SDK is treated as a
                        // download still in progress, so it is not previewed.
                        if (new File(imCachePath).length() >= image.getSize()) {
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(imCachePath);
                            previewImages(paths);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.str_downloading));
                            return;
                        }
                    } else if (!this.isDownloading) {
                        // The flag is set before the request so that taps arriving before a
                        // callback fall into the toast branch below.
                        this.isDownloading = true;
                        image.getImage(StorageUtils.StoragePaths.getImCachePath(getApplicationContext(), image.getUuid()), new TIMCallBack() {
                            @Override
                            public void onError(int code, String errMsg) {
                                Log.e(ChatViewImg.TAG, "getImage failed. code: " + code + " errmsg: " + errMsg);
                                ToastUtils.showToast(ChatViewImg.this.getApplicationContext(), ChatViewImg.this.getApplicationContext().getString(R.string.error_download_failed));
                                // Clearing the flag after an error lets the next tap retry the
                                // download.
                                ChatViewImg.this.isDownloading = false;
                            }

                            @Override
                            public void onSuccess() {
                                ChatViewImg.this.isDownloading = false;
                                ArrayList<String> paths = new ArrayList<>();
                                // The preview uses the cache path recomputed from the uuid, which
                                // is where getImage was asked to write.
                                paths.add(StorageUtils.StoragePaths.getImCachePath(ChatViewImg.this.getApplicationContext(), image.getUuid()));
                                ChatViewImg.this.previewImages(paths);
                            }
                        });
                    } else {
                        ToastUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.str_downloading));
                    }
                }
            }
        }
    }

    private void previewImages(ArrayList<String> paths) {
        // An empty or null list skips the preview; otherwise the preview opens at the first path
        // with deleting turned off.
        if (CollectionUtils.isNotEmpty(paths)) {
            PhotoPreview.builder().setPhotos(paths).setCurrentItem(0).setShowDeleteButton(false).start(this.activity);
        }
    }
}
