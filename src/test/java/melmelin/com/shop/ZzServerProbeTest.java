package melmelin.com.shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.concurrent.atomic.AtomicReference;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import rx.Subscriber;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZzServerProbeTest {
    @Before public void setUp() { TestServer.start(); }
    @Test public void login() {
        AtomicReference<Object> r = new AtomicReference<>();
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { r.set(e); }
            public void onNext(BaseModel m) { r.set(m.name); }
        }, "alice", "123456", "reg");
        TestServer.waitFor(() -> r.get() != null);
        System.out.println("PROBE url=" + url.ShopConfig.shopBaseUrl + " result=" + r.get());
        assertEquals("alice", r.get());
    }
    @Test public void wrong() {
        AtomicReference<Object> r = new AtomicReference<>();
        HttpMethods.getInstance().login(new Subscriber<BaseModel>() {
            public void onCompleted() {}
            public void onError(Throwable e) { r.set(e.getMessage()); }
            public void onNext(BaseModel m) { r.set(m.name); }
        }, "alice", "bad", "reg");
        TestServer.waitFor(() -> r.get() != null);
        System.out.println("PROBE2 result=" + r.get());
    }
}
