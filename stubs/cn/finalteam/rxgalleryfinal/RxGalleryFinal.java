// Stand-in for RxGalleryFinal (not served): single-image pick from a list of the Pictures folder's image files;
// the chosen path goes to the subscriber as an ImageRadioResultEvent. Cropping is left to the caller.
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import me.nereo.multi_image_selector.utils.FileUtils;

public class RxGalleryFinal {

    private final Context context;
    private RxBusResultSubscriber<ImageRadioResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    /**
     * size is ignored here and no crop takes place; in RxGalleryFinal it caps the size of the
     * cropped result.
     */
    public RxGalleryFinal cropMaxResultSize(int size) {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /**
     * Shows file names in a dialog instead of RxGalleryFinal's gallery screen; with no pictures it
     * shows a toast and the subscriber gets no event.
     */
    public void openGallery() {
        final List<File> pictures = FileUtils.listPictures();
        if (pictures.isEmpty()) {
            Toast.makeText(context, "没有图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[pictures.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = pictures.get(i).getName();
        }
        new AlertDialog.Builder(context).setTitle("选择图片").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (subscriber != null) {
                    subscriber.onNext(new ImageRadioResultEvent(new MediaBean(pictures.get(which).getAbsolutePath())));
                }
            }
        }).show();
    }
}
