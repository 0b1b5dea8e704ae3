/*
 * Displays a list of image URLs as a grid of full-width cells, each one third of the screen width
 * tall. Tapping a cell opens an ImageBrowser built over the same list, starting at that position.
 */
package melmelin.com.shop.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.customView.ImageBrowser;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class GridImageAdapter extends BaseAdapter {
    private Context          context;
    private WindowManager    windowManager;
    private List<String>     imageUrls;
    private ImageBrowser     imageBrowser;

    GridImageAdapter(List<String> datas, Context context) {
        this.context = context;
        this.imageBrowser = new ImageBrowser(context, datas);
        this.imageUrls = datas;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * A new ImageView is built on every call, and convertView is not reused. On a 1080-pixel-wide
     * display each cell is 360 pixels tall.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowManager.getDefaultDisplay().getWidth() / 3));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // URLs are trimmed before loading, and the default icon shows until the image loads.
        ImageLoadHelper.loadImage(context, imageUrls.get(position).trim(), imageView, R.mipmap.icon_default);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowser.setCurrentPosition(position);
                imageBrowser.show();
            }
        });
        return imageView;
    }
}
