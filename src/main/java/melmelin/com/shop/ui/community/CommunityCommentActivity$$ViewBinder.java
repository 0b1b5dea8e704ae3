/*
 * Looks up five views of the comment screen by id and stores them in the activity's fields, after
 * the base binder has bound its own fields, and clears them again on unbind. Each lookup uses
 * findRequiredView, so a layout without one of these ids fails at bind time rather than leaving a
 * null field; the quoted text only labels the field in that failure message.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class CommunityCommentActivity$$ViewBinder<T extends CommunityCommentActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so the fields it owns are set before this screen's own
        // lookups.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each result goes through castView to the field's
        // declared type.
        View view;
        view = finder.findRequiredView(source, R.id.edit_community_content, "field 'editCommunityContent'");
        target.editCommunityContent = finder.castView(view, R.id.edit_community_content, "field 'editCommunityContent'");
        view = finder.findRequiredView(source, R.id.ly_community_photo, "field 'lyCommunityPhoto'");
        target.photoContainer = finder.castView(view, R.id.ly_community_photo, "field 'lyCommunityPhoto'");
        view = finder.findRequiredView(source, R.id.ry_anonymous, "field 'ryAnonymous'");
        target.anonymousRow = finder.castView(view, R.id.ry_anonymous, "field 'ryAnonymous'");
        view = finder.findRequiredView(source, R.id.sw_community, "field 'swCommunity'");
        target.anonymousSwitch = finder.castView(view, R.id.sw_community, "field 'swCommunity'");
        view = finder.findRequiredView(source, R.id.tv_community_anonymous, "field 'tvCommunityAnonymous'");
        target.anonymousLabel = finder.castView(view, R.id.tv_community_anonymous, "field 'tvCommunityAnonymous'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null after the base unbind stops the activity from holding views
        // once it is unbound.
        super.unbind(target);

        target.editCommunityContent = null;
        target.photoContainer = null;
        target.anonymousRow = null;
        target.anonymousSwitch = null;
        target.anonymousLabel = null;
    }
}
