// Stand-in for RxPermissions (not served): asks Android for the permissions not yet granted and emits once
// whether all of them are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private final Activity activity;

    private RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * The context is cast, so it must be an Activity here, while RxPermissions accepts any Context
     * and asks through its own ShadowActivity.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions((Activity) context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        RequestFragment fragment = new RequestFragment();
                        fragment.permissions = permissions;
                        fragment.subscriber = subscriber;
                        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                        return;
                    }
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /** Headless fragment that receives Android's answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (subscriber != null) {
                subscriber.onNext(granted);
                subscriber.onCompleted();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
