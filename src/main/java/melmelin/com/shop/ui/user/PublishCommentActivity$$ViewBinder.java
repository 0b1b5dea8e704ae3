/*
 * Binds PublishCommentActivity's views and click handlers on top of what the base action-bar
 * binder sets up. bind resolves each required view by id into its field and gives the
 * btn_publish_comment and tv_publish_comment views each a debounced listener, so a tap on either
 * runs commentOnClick. unbind lets the base binder clear its part, then nulls the view fields set
 * here.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class PublishCommentActivity$$ViewBinder<T extends PublishCommentActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so its views are bound before the ones this activity declares.
    super.bind(finder, target, source);

    // Each lookup throws if the id is missing from the layout, so every one of these views must
    // exist for binding to succeed.
    target.photoContainer = finder.castView(finder.findRequiredView(source, R.id.ll_photo, "field 'photoContainer'"), R.id.ll_photo, "field 'photoContainer'");
    target.ivGoods = finder.castView(finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'"), R.id.iv_goods, "field 'ivGoods'");
    target.tvDescribe = finder.castView(finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'"), R.id.tv_describe, "field 'tvDescribe'");
    target.tvPriceNow = finder.castView(finder.findRequiredView(source, R.id.tv_price_now, "field 'tvPriceNow'"), R.id.tv_price_now, "field 'tvPriceNow'");
    target.tvPriceOld = finder.castView(finder.findRequiredView(source, R.id.tv_price_old, "field 'tvPriceOld'"), R.id.tv_price_old, "field 'tvPriceOld'");
    target.tvGoodsNumber = finder.castView(finder.findRequiredView(source, R.id.tv_goods_number, "field 'tvGoodsNumber'"), R.id.tv_goods_number, "field 'tvGoodsNumber'");
    target.editComment = finder.castView(finder.findRequiredView(source, R.id.edit_comment, "field 'editComment'"), R.id.edit_comment, "field 'editComment'");
    target.ratingbarDescribe = finder.castView(finder.findRequiredView(source, R.id.ratingbar_describe, "field 'ratingbarDescribe'"), R.id.ratingbar_describe, "field 'ratingbarDescribe'");
    target.ratingbarGoodsQuality = finder.castView(finder.findRequiredView(source, R.id.ratingbar_goods_quality, "field 'ratingbarGoodsQuality'"), R.id.ratingbar_goods_quality, "field 'ratingbarGoodsQuality'");
    target.ratingbarServiceAttitude = finder.castView(finder.findRequiredView(source, R.id.ratingbar_service_attitude, "field 'ratingbarServiceAttitude'"), R.id.ratingbar_service_attitude, "field 'ratingbarServiceAttitude'");
    target.cbComment = finder.castView(finder.findRequiredView(source, R.id.cb_comment, "field 'cbComment'"), R.id.cb_comment, "field 'cbComment'");
    ((View) finder.findRequiredView(source, R.id.btn_publish_comment, "method 'commentOnClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.commentOnClick();
      }
    });
    ((View) finder.findRequiredView(source, R.id.tv_publish_comment, "method 'commentOnClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.commentOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulls the same eleven fields that bind assigned.
    target.photoContainer = null;
    target.ivGoods = null;
    target.tvDescribe = null;
    target.tvPriceNow = null;
    target.tvPriceOld = null;
    target.tvGoodsNumber = null;
    target.editComment = null;
    target.ratingbarDescribe = null;
    target.ratingbarGoodsQuality = null;
    target.ratingbarServiceAttitude = null;
    target.cbComment = null;
  }
}
