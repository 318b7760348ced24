package com.teldezo.krishnasupermarket.Adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.teldezo.krishnasupermarket.Common.Appconstatants;
import com.teldezo.krishnasupermarket.Common.DBController;
import com.teldezo.krishnasupermarket.POJO.ProductsPO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * A screen as the app builds one: an Activity holding a RecyclerView with CommonAdapter, and the
 * shop server stand-in on a free port where a test starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough that every card of a test is laid out
public abstract class ScreenTest {
    /**
     * Set by openScreen, show and startServer; server stays null in tests that never start it.
     */
    Activity activity;
    RecyclerView list;
    HttpServer server;

    @Before
    public void openScreen() {
        // The host's part: Robolectric creates no manifest providers, and Picasso needs this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The default bus outlives each test, so its sticky events would otherwise let one test's
        // cart count satisfy another test's wait.
        EventBus.getDefault().removeAllStickyEvents();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    void startServer() throws Exception {
        // Port 0 asks for a free port. The catalogue path is read from the working directory.
        server = ShopServer.start(0, "stubs/shop/catalogue.tsv");
        // The port is read back, since port 0 leaves it unknown until binding, and every URL is
        // rebuilt from it.
        Appconstatants.setDomain("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Takes column and value pairs in turn; an odd count makes the last read throw. The row goes
     * into the same database file that the adapter's DBController reads.
     */
    void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        try (DBController db = new DBController(activity)) {
            db.getWritableDatabase().insert(table, null, values);
        }
    }

    CommonAdapter show(int from, ProductsPO... products) {
        list = new RecyclerView(activity);
        // from 1 and 3 lay out horizontal strips; any other value lays out a vertical list.
        boolean strip = from == 1 || from == 3;
        list.setLayoutManager(new LinearLayoutManager(activity, strip ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        // Copies the products into a new list, so the adapter may change it without touching the
        // caller's array.
        CommonAdapter adapter = new CommonAdapter(activity, new ArrayList<>(Arrays.asList(products)), from, 0, 0);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout so the holders exist before view is called.
        shadowOf(getMainLooper()).idle();
        return adapter;
    }

    <T extends View> T view(int position, int id) {
        // A position that isn't laid out gives a null holder and a NullPointerException; the tall
        // screen set on the class avoids that.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    void tap(int position, int id) {
        view(position, id).performClick();
        // Runs what the click posted, such as toasts and started activities, before the test
        // checks them.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the main looper run Volley's replies until done holds, for five seconds at most. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the five seconds. The sleep lets Volley's network threads move
        // on, and idleFor delivers the replies they posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a minimal product. Offer rate, rating, option fields and flags keep their defaults,
     * so the card shows only the original price.
     */
    static ProductsPO product(String id, double original, int qty) {
        ProductsPO product = new ProductsPO();
        product.setProduct_id(id);
        product.setProduct_name("Product " + id);
        product.setProd_original_rate(original);
        product.setQty(qty);
        return product;
    }
}
