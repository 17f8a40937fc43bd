package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.helper.launcher.PLauncher;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PBitmapUtils;
import com.ypx.imagepicker.utils.PickerFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for YImagePicker (com.ypx.imagepicker, not served here). It has no picker screens of
 * its own: photos and videos are taken with the system camera, and multi-select uses the
 * system's document picker; the picked files come back as ImageItems.
 */
public class ImagePicker {

    /**
     * The name and saveInDCIM arguments are ignored here: the file is always named by the current
     * time in the picker directory, while YImagePicker uses the name and copies the file to DCIM
     * when saveInDCIM is true.
     */
    public static void takePhoto(Activity activity, String name, boolean saveInDCIM, OnImagePickCompleteListener listener) {
        capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", MimeType.JPEG.getMime(), 0, listener);
    }

    public static void takeVideo(Activity activity, String name, long maxDuration, boolean saveInDCIM, OnImagePickCompleteListener listener) {
        capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", MimeType.MP4.getMime(), maxDuration, listener);
    }

    private static void capture(Activity activity, String action, String suffix, final String mime, long maxDuration,
                                final OnImagePickCompleteListener listener) {
        final File file = new File(PBitmapUtils.getPickerFileDirectory(activity), System.currentTimeMillis() + suffix);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PickerFileProvider.getUriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (maxDuration > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (maxDuration / 1000));
        PLauncher.init((FragmentActivity) activity).startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && file.exists()) {
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(new ImageItem(file.getAbsolutePath(), Uri.fromFile(file).toString(), mime));
                listener.onImagePickComplete(items);
            } else if (listener instanceof OnImagePickCompleteListener2) {
                ((OnImagePickCompleteListener2) listener).onPickFailed(PickerError.CANCEL);
            }
        });
    }

    /**
     * The presenter is ignored here, while YImagePicker uses it for image loading and the picker
     * screens.
     */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder();
    }

    /** Multi-select through the system document picker. */
    public static class MultiPickerBuilder {
        private int maxCount = 9;
        private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);

        public MultiPickerBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
            this.mimeTypes = EnumSet.copyOf(mimeTypes);
            return this;
        }

        public MultiPickerBuilder filterMimeTypes(MimeType... filtered) {
            for (MimeType type : filtered) mimeTypes.remove(type);
            return this;
        }

        public void pick(final Activity activity, final OnImagePickCompleteListener listener) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimes = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) mimes[i++] = type.getMime();
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            PLauncher.init((FragmentActivity) activity).startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    if (listener instanceof OnImagePickCompleteListener2) {
                        ((OnImagePickCompleteListener2) listener).onPickFailed(PickerError.CANCEL);
                    }
                    return;
                }
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // The system picker enforces no limit, so items past maxCount are dropped
                    // silently, while YImagePicker's own screen stops the selection at maxCount.
                    for (int k = 0; k < clip.getItemCount() && uris.size() < maxCount; k++) uris.add(clip.getItemAt(k).getUri());
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                ArrayList<ImageItem> items = new ArrayList<>();
                for (Uri uri : uris) {
                    items.add(new ImageItem(pathOf(activity, uri), uri.toString(), activity.getContentResolver().getType(uri)));
                }
                listener.onImagePickComplete(items);
            });
        }

        private static String pathOf(Activity activity, Uri uri) {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
            } catch (Exception ignored) {
            }
            return uri.toString();
        }
    }
}
