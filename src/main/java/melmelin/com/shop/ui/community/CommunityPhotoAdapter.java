/*
 * Supplies a list of image URL strings to an AdapterView as one ImageView per item. Each image is
 * loaded through ImageLoadHelper with the default head image as placeholder. Rows are reused
 * through convertView, and a holder stored in the view's tag caches the ImageView lookup.
 */
package melmelin.com.shop.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.helper.ImageLoadHelper;

public class CommunityPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<String> photos;
    private LayoutInflater inflater;

    public CommunityPhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityPhotoHolder photoHolder;
        if (null == convertView) {
            // Inflated without a parent, then tagged with its holder so later reuse skips
            // findViewById.
            convertView = inflater.inflate(R.layout.item_community_photo_content, null);
            photoHolder = new CommunityPhotoHolder(convertView);
            convertView.setTag(photoHolder);
        } else {
            photoHolder = (CommunityPhotoHolder) convertView.getTag();
        }
        // 图片链接
        String url = photos.get(position).trim();
        // The placeholder shows while the image loads.
        ImageLoadHelper.loadImage(context, url, photoHolder.photoView, R.mipmap.head_default);
        return convertView;
    }

    private class CommunityPhotoHolder {
        ImageView photoView;

        CommunityPhotoHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.iv_community_photo);
        }
    }
}
