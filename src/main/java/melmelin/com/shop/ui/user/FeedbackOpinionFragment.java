/*
 * Shows a feedback screen with one text field. A non-empty entry is sent through
 * HttpMethods.publishOpinion, and on success the field is cleared and a toast is shown.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;

/**
 * 意见反馈
 */
public class FeedbackOpinionFragment extends BaseFragment {


    /**
     * Holds the last inflated root so that a later onCreateView can detach it before building a
     * new one.
     */
    private View rootView;

    @Bind(R.id.edit_opinion)
    EditText opinionEdit;


    /**
     * The text is read when the request is built, and the fragment's context is handed to the
     * ProgressSubscriber.
     */
    private void submitOpinion() {

        //意见反馈
        HttpMethods.getInstance().publishOpinion(new ProgressSubscriber<String>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                opinionEdit.setText("");
                showToast("");
            }
        }, context), "", opinionEdit.getText() + "");
    }


    @OnClick(R.id.btn_commit)
    void commit() {
        // Empty text is rejected locally with a toast, and no request is made.
        if (TextUtils.isEmpty(opinionEdit.getText())) {
            Toast.makeText(context, "意见内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            submitOpinion();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated and bound on every call. The previous root, if still attached, is
        // first removed from its parent, and the bound field then points into the new view.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_feedback_opinion, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

}
