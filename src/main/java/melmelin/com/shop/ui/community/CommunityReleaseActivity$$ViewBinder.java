package melmelin.com.shop.ui.community;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class CommunityReleaseActivity$$ViewBinder<T extends CommunityReleaseActivity> extends BaseActionBarActivity$$ViewBinder<T> {
	@Override public void a(ButterKnife.Finder finder, final T target, Object source) {
		// The base class fields are assigned first, then each field here is looked up by id
		// through finder.a and cast to its declared type. The string names the field for that
		// lookup.
		super.a(finder, target, source);

		View view;
		view = (View) finder.a(source, R.id.tv_community_title_mark, "field 'tvCommunityTitleMark'");
		target.tvCommunityTitleMark = (TextView) finder.a(view, R.id.tv_community_title_mark, "field 'tvCommunityTitleMark'");
		view = (View) finder.a(source, R.id.tv_community_release_to, "field 'tvCommunityReleaseTo'");
		target.tvCommunityReleaseTo = (TextView) finder.a(view, R.id.tv_community_release_to, "field 'tvCommunityReleaseTo'");
		view = (View) finder.a(source, R.id.edit_community_title, "field 'editCommunityTitle'");
		target.editCommunityTitle = (EditText) finder.a(view, R.id.edit_community_title, "field 'editCommunityTitle'");
		view = (View) finder.a(source, R.id.tv_community_content_mark, "field 'tvCommunityContentMark'");
		target.tvCommunityContentMark = (TextView) finder.a(view, R.id.tv_community_content_mark, "field 'tvCommunityContentMark'");
		view = (View) finder.a(source, R.id.edit_community_content, "field 'editCommunityContent'");
		target.editCommunityContent = (EditText) finder.a(view, R.id.edit_community_content, "field 'editCommunityContent'");
		view = (View) finder.a(source, R.id.tv_community_anonymous_mark, "field 'tvCommunityAnonymousMark'");
		target.tvCommunityAnonymousMark = (TextView) finder.a(view, R.id.tv_community_anonymous_mark, "field 'tvCommunityAnonymousMark'");
		view = (View) finder.a(source, R.id.tv_community_anonymous, "field 'tvCommunityAnonymous'");
		target.tvCommunityAnonymous = (TextView) finder.a(view, R.id.tv_community_anonymous, "field 'tvCommunityAnonymous'");
		view = (View) finder.a(source, R.id.sw_community, "field 'swCommunity'");
		target.swCommunity = (Switch) finder.a(view, R.id.sw_community, "field 'swCommunity'");
		view = (View) finder.a(source, R.id.activity_community_release, "field 'activityCommunityRelease'");
		target.activityCommunityRelease = (RelativeLayout) finder.a(view, R.id.activity_community_release, "field 'activityCommunityRelease'");
		view = (View) finder.a(source, R.id.ly_community_photo, "field 'photoContainer'");
		target.photoContainer = (LinearLayout) finder.a(view, R.id.ly_community_photo, "field 'photoContainer'");
	}

	@Override public void a(T target) {
		super.a(target);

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
