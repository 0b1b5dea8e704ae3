/*
 * Shows a bottom share sheet with five social platforms and sends text, an image and a link
 * through the Umeng share SDK. Callers use newInstance, then shareProduct or shareShop. Both store
 * the activity, image, text and link parts in fields, then showSharePopup chooses the target link,
 * dims the window and shows the sheet. Tapping a row calls the matching share method, which reads
 * those fields. The listener's callbacks show a toast and dismiss the sheet, and dismissing it
 * restores the window alpha. Fields persist across calls on the same instance.
 */
package melmelin.com.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import url.ShopConfig;

import melmelin.com.shop.R;

/**
 * 一键分享
 */

public class ShareUtil {
    private RecyclerView recyclerView;
    private PopupWindow sharePopup;

    /**
     * An empty value means the product link is shared. Once shareShop sets it, later shareProduct
     * calls on the same instance still build the shop link.
     */
    private String shopId = "";
    /**
     * Starts at the config root. shareProduct sets it to the root with its suffix appended, and
     * that result is the product link.
     */
    private String baseUrl = ShopConfig.webBaseUrl;
    /**
     * Recomputed by showSharePopup every time the sheet opens. This is the link every share method
     * sends.
     */
    private String targetUrl = baseUrl;
    private String defaultShareText = "示例商城分享";
    /**
     * Replaced only when a non-empty text is passed, so an empty text keeps the previous value.
     */
    private String shareText = "示例商城分享";
    private String summary = "";
    private UMImage image;
    private Activity activity;
    /**
     * A value of 0 makes the sheet use the web view layout as its parent.
     */
    private int parentLayoutId;

    /**
     * Each callback dismisses the sheet, which triggers popupDismissListener and undims the
     * window.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
            sharePopup.dismiss();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
            sharePopup.dismiss();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            sharePopup.dismiss();
        }
    };

    public static ShareUtil newInstance() {
        return new ShareUtil();
    }

    /**
     * A value of 0.5 dims the activity behind the sheet, and 1.0 restores it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private void showSharePopup() {
        // For example, shopId "7" gives the root followed by "/second/localshop/shop/id/7", and
        // baseUrl is ignored.
        if (!TextUtils.isEmpty(shopId)) {
            targetUrl = ShopConfig.webBaseUrl + "/second/localshop/shop/id/" + shopId;
        } else {
            targetUrl = baseUrl;
        }
        View shareView = activity.getLayoutInflater().inflate(R.layout.pop_product_share, null);
        recyclerView = (RecyclerView) shareView.findViewById(R.id.rcv_product_share);
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The icons and labels must line up, position for position, with the switch in bindHolder.
        int icons[] = new int[]{
                R.mipmap.weixin_share,
                R.mipmap.friend_share,
                R.mipmap.qq_share,
                R.mipmap.zoom_share,
                R.mipmap.sina_share,
        };
        String labels[] = {
                "微信好友",
                "微信朋友圈",
                "qq好友",
                "qq空间",
                "新浪微博",
        };
        recyclerView.setAdapter(new PopShareAdapter(activity, icons, labels, baseUrl));
        // The window is dimmed before the sheet shows. The dismiss listener set below resets it to
        // 1.0.
        setWindowAlpha(0.5F);
        sharePopup.setAnimationStyle(R.style.ShareAnimationFade);
        sharePopup.setOnDismissListener(new popupDismissListener());
        sharePopup.setFocusable(true);
        // Taps outside do not close the sheet. Only the cancel button or a share callback
        // dismisses it.
        sharePopup.setOutsideTouchable(false);
        shareView.findViewById(R.id.product_share_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // The sheet is placed at the bottom centre of the screen. A parentLayoutId of 0 falls back
        // to the web view layout.
        if (parentLayoutId != 0) {
            sharePopup.showAtLocation(activity.getLayoutInflater().inflate(parentLayoutId, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            sharePopup.showAtLocation(activity.getLayoutInflater().inflate(R.layout.activity_web_view, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0F);
        }
    }

    /**
     * Builds one row per icon. Tapping a row starts the share for the platform at that position.
     */
    class PopShareAdapter extends RecyclerView.Adapter {
        private int[] icons;
        private String[] labels;
        private Context context;
        private LayoutInflater inflater;
        private String url;

        PopShareAdapter(Context context, int[] icons, String[] labels, String url) {
            this.context = context;
            this.icons = icons;
            this.labels = labels;
            inflater = LayoutInflater.from(context);
            this.url = url;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PopHolder) holder, position);
        }

        public PopHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_product_share, null);
            return new PopHolder(view);
        }

        public void bindHolder(PopHolder holder, final int position) {
            // An icon id of 0 leaves the row's image as inflated.
            if (icons[position] != 0) {
                holder.iconView.setImageResource(icons[position]);
            }

            holder.labelView.setText(labels[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 4 map to the platforms in the same order as the icon and
                    // label arrays.
                    switch (position) {
                        case 0:
                            shareToWeixin();
                            break;
                        case 1:
                            shareToWeixinCircle();
                            break;
                        case 2:
                            shareToQq();
                            break;
                        case 3:
                            shareToQzone();
                            break;
                        case 4:
                            shareToSina();
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null icons array gives zero rows. The labels array must be at least as long as
            // icons.
            return icons == null ? 0 : icons.length;
        }

    }

    /**
     * Caches the icon and label views of one share row.
     */
    class PopHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        public PopHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_share_icon);
            labelView = (TextView) itemView.findViewById(R.id.tv_share_way);
        }
    }

    /**
     * @param suffix    宝贝详情和shopid的区别为parameter后面不一样
     * @descrption 如果是详情界面，layoutId传入0即可
     */
    public void shareProduct(Activity context, String suffix, String picUrl, String text, int layoutId) {
        activity = context;
        // The suffix is appended to the config root. For example, root "R" with suffix "/p"
        // gives "R/p". It is shared as-is while shopId stays empty.
        baseUrl = ShopConfig.webBaseUrl + suffix;
        parentLayoutId = layoutId;
        // An empty picUrl falls back to the launcher icon bitmap. shareShop has no such fallback.
        if (TextUtils.isEmpty(picUrl)) {
            image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        } else {
            image = new UMImage(context, picUrl);
        }
        if (!TextUtils.isEmpty(text))
            shareText = "示例商城--" + text;
        showSharePopup();

    }

    /**
     * @descrption 分享一个店铺
     */
    public void shareShop(Activity context, String shopId, String picUrl, String text) {
        activity = context;
        // Storing the id makes showSharePopup build the shop link instead of baseUrl.
        this.shopId = shopId;
        image = new UMImage(context, picUrl);
        if (!TextUtils.isEmpty(text))
            shareText = "示例商城--" + text;
        showSharePopup();
    }

    /**
     * Every share method sends shareText as both text and title, along with the image and
     * targetUrl. Only the platform differs.
     */
    private void shareToWeixin() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withText(shareText)
                .withTitle(shareText)
                .withMedia(image)
                .withTargetUrl(targetUrl)
                .share();
    }

    private void shareToWeixinCircle() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withText(shareText)
                .withTitle(shareText)
                .withMedia(image)
                .withTargetUrl(targetUrl)
                .share();
    }

    private void shareToQq() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .withText(shareText)
                .withTitle(shareText)
                .withMedia(image)
                .withTargetUrl(targetUrl)
                .share();
    }

    private void shareToQzone() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .withText(shareText)
                .withTitle(shareText)
                .withTargetUrl(targetUrl)
                .withMedia(image)
                .share();
    }

    private void shareToSina() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .withText(shareText)
                .withTitle(shareText)
                .withMedia(image)
                .withTargetUrl(targetUrl)
                .share();
    }
}
