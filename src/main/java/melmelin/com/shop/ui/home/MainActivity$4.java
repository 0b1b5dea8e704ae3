package melmelin.com.shop.ui.home;

import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

class MainActivity$4 extends NormalSubscriber {
    MainActivity activity;

    public void saveToken(BaseModel model) {
        if (model.errno == 0) {
            activity.editor.putString("token", (String) model.data);
            activity.editor.commit();
        }
    }

    @Override
    public void onNext(Object o) {
        saveToken((BaseModel) o);
    }

    protected MainActivity$4() {
        super(null);
    }
}
