// Stand-in for RxGalleryFinal (not served): image loader choice; the stand-in shows file names, so it is not used.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
