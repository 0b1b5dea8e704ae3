package melmelin.com.shop.models;

import java.util.List;

/**
 * Extends BaseModel with rows, a list of image entries each holding href, image, lanmu and title.
 */
public class PictureModel extends BaseModel {
    public List<Rows> rows;

    public static class Rows {
        public String href;
        public String image;
        public String lanmu;
        public String title;
    }
}
