package com.luck.picture.lib.preview;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.JumpUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private PictureSelectionConfig config;
    private ExitListener listener;
    private List<LocalMedia> medias;
    private SparseArray<View> views;

    public interface ExitListener {
        void onExit();
    }

    public void clearCachedViews() {
        if (this.views != null) {
            this.views.clear();
            this.views = null;
        }
    }

    public  void removeCachedView(int position) {
        if (this.views != null && position < this.views.size()) {
            this.views.removeAt(position);
        }
    }

    public ImagePreviewAdapter(PictureSelectionConfig config, ExitListener listener) {
        this.config = config;
        this.listener = listener;
        this.views = new SparseArray();
    }

    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public List<LocalMedia> getMedias() {
        return this.medias == null ? new ArrayList() : this.medias;
    }

    public int getMediaCount() {
        return this.medias == null ? 0 : this.medias.size();
    }

    public void removeMedia(int position) {
        if (getMediaCount() > position) {
            this.medias.remove(position);
        }
    }

    public LocalMedia getMedia(int position) {
        return getMediaCount() > 0 && position < getMediaCount() ? (LocalMedia)this.medias.get(position) : null;
    }

    public int getCount() {
        return this.medias != null ? this.medias.size() : 0;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        if (this.views.size() > 20) {
            this.views.remove(position);
        }

    }

    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = (View)this.views.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.picture_image_preview, container, false);
            this.views.put(position, contentView);
        }
        final PhotoView imageView = contentView.findViewById(R.id.preview_image);
        final SubsamplingScaleImageView longImageView = contentView.findViewById(R.id.longImg);
        final ImageView iv_play = contentView.findViewById(R.id.iv_play);
        final LocalMedia media = this.getMedia(position);
        if (media != null) {
            String mimeType = media.getMimeType();
            final String path;
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                path = media.getPath();
            } else {
                path = media.getCompressPath();
            }

            boolean isGif = PictureMimeType.isGif(mimeType);
            boolean isVideo = PictureMimeType.isVideo(mimeType);
            iv_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            iv_play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PictureSelectionConfig.customVideoPlayCallback != null) {
                        PictureSelectionConfig.customVideoPlayCallback.startPlayVideo(media);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isExternalPreviewVideo", true);
                        bundle.putString("videoPath", path);
                        intent.putExtras(bundle);
                        JumpUtils.startPictureVideoPlayActivity(container.getContext(), bundle, 166);
                    }

                }
            });
            boolean isLongImage = MediaUtils.isLongImg(media);
            imageView.setVisibility(isLongImage && !isGif ? View.GONE : View.VISIBLE);
            imageView.setOnViewTapListener((view, x, y) -> ImagePreviewAdapter.this.onPhotoTap(view, x, y));
            longImageView.setVisibility(isLongImage && !isGif ? View.VISIBLE : View.GONE);
            longImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ImagePreviewAdapter.this.onImageClick(v);
                }
            });
            if (isGif && !media.isCompressed()) {
                if (this.config != null && PictureSelectionConfig.imageEngine != null) {
                    PictureSelectionConfig.imageEngine.loadAsGifImage(contentView.getContext(), path, imageView);
                }
            } else if (this.config != null && PictureSelectionConfig.imageEngine != null) {
                if (isLongImage) {
                    Uri uri = PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
                    this.displayLongImage(uri, longImageView);
                } else {
                    PictureSelectionConfig.imageEngine.loadImage(contentView.getContext(), path, imageView);
                }
            }
        }

        container.addView(contentView, 0);
        return contentView;
    }

    private void onPhotoTap(View view, float v, float v1) {
        if (this.listener != null) {
            this.listener.onExit();
        }

    }

    private void onImageClick(View v) {
        if (this.listener != null) {
            this.listener.onExit();
        }

    }

    private void displayLongImage(Uri uri, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(2);
        longImg.setDoubleTapZoomDpi(2);
        longImg.setImage(ImageSource.uri(uri), new ImageViewState(0.0F, new PointF(0.0F, 0.0F), 0));
    }

    // POSITION_NONE: pages are always recreated on notifyDataSetChanged
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }
}
