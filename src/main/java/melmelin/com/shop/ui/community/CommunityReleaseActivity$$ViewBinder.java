/*
 * Wires the views of the community release screen to its fields. bind looks up ten required views
 * in the source by resource id and assigns each to the matching field of the target, and unbind
 * sets those same ten fields back to null. Both methods call the base binder first, so the fields
 * the base activity declares are bound and released along with these. bind must run before any
 * code reads these fields, and after unbind they are all null.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

/**
 * The type parameter lets this binder assign the package-visible fields of
 * CommunityReleaseActivity, or of any subclass, without a cast.
 */
public class CommunityReleaseActivity$$ViewBinder<T extends CommunityReleaseActivity> extends BaseActionBarActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// The base class fields are assigned first, then each field here is looked up by id
		// through finder.findRequiredView and cast to its declared type. The string names the field for that
		// lookup.
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.tv_community_title_mark, "field 'tvCommunityTitleMark'");
		target.tvCommunityTitleMark = finder.castView(view, R.id.tv_community_title_mark, "field 'tvCommunityTitleMark'");
		view = finder.findRequiredView(source, R.id.tv_community_release_to, "field 'tvCommunityReleaseTo'");
		target.tvCommunityReleaseTo = finder.castView(view, R.id.tv_community_release_to, "field 'tvCommunityReleaseTo'");
		view = finder.findRequiredView(source, R.id.edit_community_title, "field 'editCommunityTitle'");
		target.editCommunityTitle = finder.castView(view, R.id.edit_community_title, "field 'editCommunityTitle'");
		view = finder.findRequiredView(source, R.id.tv_community_content_mark, "field 'tvCommunityContentMark'");
		target.tvCommunityContentMark = finder.castView(view, R.id.tv_community_content_mark, "field 'tvCommunityContentMark'");
		view = finder.findRequiredView(source, R.id.edit_community_content, "field 'editCommunityContent'");
		target.editCommunityContent = finder.castView(view, R.id.edit_community_content, "field 'editCommunityContent'");
		view = finder.findRequiredView(source, R.id.tv_community_anonymous_mark, "field 'tvCommunityAnonymousMark'");
		target.tvCommunityAnonymousMark = finder.castView(view, R.id.tv_community_anonymous_mark, "field 'tvCommunityAnonymousMark'");
		view = finder.findRequiredView(source, R.id.tv_community_anonymous, "field 'tvCommunityAnonymous'");
		target.tvCommunityAnonymous = finder.castView(view, R.id.tv_community_anonymous, "field 'tvCommunityAnonymous'");
		view = finder.findRequiredView(source, R.id.sw_community, "field 'swCommunity'");
		target.swCommunity = finder.castView(view, R.id.sw_community, "field 'swCommunity'");
		// The root RelativeLayout of the layout is bound as a field like any other view.
		view = finder.findRequiredView(source, R.id.activity_community_release, "field 'activityCommunityRelease'");
		target.activityCommunityRelease = finder.castView(view, R.id.activity_community_release, "field 'activityCommunityRelease'");
		view = finder.findRequiredView(source, R.id.ly_community_photo, "field 'photoContainer'");
		target.photoContainer = finder.castView(view, R.id.ly_community_photo, "field 'photoContainer'");
	}

	/**
	 * Clears each field that bind assigned, after the base class has released its own, so the
	 * target stops referring to views of a destroyed layout.
	 */
	@Override public void unbind(T target) {
		super.unbind(target);

		target.tvCommunityTitleMark = null;
		target.tvCommunityReleaseTo = null;
		target.editCommunityTitle = null;
		target.tvCommunityContentMark = null;
		target.editCommunityContent = null;
		target.tvCommunityAnonymousMark = null;
		target.tvCommunityAnonymous = null;
		target.swCommunity = null;
		target.activityCommunityRelease = null;
		target.photoContainer = null;
	}
}
