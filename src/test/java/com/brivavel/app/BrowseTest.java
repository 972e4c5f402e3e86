/*
 * Drives MainActivity and the movie screens under Robolectric: tests find views by text or id, tap
 * them, and check the next started intent, the shown fragment, the toolbar title, list counts or
 * the latest toast. Most tests use the shared TestApp backend, while error cases point
 * Constant.API_URL at a throwaway HttpServer from serve. The static server and API_URL outlive a
 * test, so restore stops the server and points the app back at the shared backend after each test.
 */
package com.brivavel.app;

import static com.brivavel.app.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavel.app.activities.*;
import com.brivavel.app.adapters.*;
import com.brivavel.app.fragments.*;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The server made by serve or by a test directly; null when only the shared backend was used.
     */
    static HttpServer server;

    @After
    public void restore() throws Exception {
        if (server != null) server.stop(0);
        server = null;
        // Reset even when a test aimed at a dead port, because Constant is static and the next
        // test would inherit it.
        Constant.API_URL = backend().baseUrl();
    }

    /** Points the app at a server answering every call with code and the body of the first path part the URL ends with. */
    static void serve(int code, String... pathBody) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = "{}";
            // Pairs are a path suffix followed by a body, and the loop does not stop at a match,
            // so the last matching pair wins. For example, serve(201, "home", A, "movies", B)
            // answers /api/home with A, /api/movies with B and any other path with an empty JSON
            // object.
            for (int i = 0; i < pathBody.length; i += 2)
                if (ex.getRequestURI().getPath().endsWith(pathBody[i])) body = pathBody[i + 1];
            byte[] b = body.getBytes();
            // Every path gets the same status code, so one call makes every endpoint answer alike.
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Ends in /api/ with a trailing slash, the form a Retrofit base URL takes, so the app's
        // relative endpoint paths resolve under it.
        Constant.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Taps the movie card named s. */
    static void card(View root, String s) {
        ((View) text(root, s).getParent()).findViewById(R.id.cardView).performClick();
    }

    /**
     * Positions count from the left: 0 is home, 1 movies, 3 support and 4 settings, while 2 starts
     * PlanActivity, as drawerAndBottomBarsSwitchScreens shows.
     */
    static void bar(View root, int position) {
        ((ViewGroup) root.findViewById(R.id.bottomify_nav)).getChildAt(position).performClick();
        waitFor(() -> true);
    }

    /**
     * Fires the drawer menu item as if it were chosen, without opening the drawer.
     */
    static void drawer(Activity a, int id) {
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        waitFor(() -> true);
    }

    /**
     * The fragment now in the activity's fragment_container, which tabs and drawer items replace.
     */
    static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * String.valueOf turns a missing title into the text null, which no assertion expects.
     */
    static String title(Activity a) {
        return String.valueOf(((MainActivity) a).getSupportActionBar().getTitle());
    }

    /**
     * Checks that the screen's next started intent goes to MovieDetailActivity with this movie's
     * name and trailer_access extras.
     */
    static void opensDetail(Activity from, String name, String trailerAccess) {
        Intent in = nextStarted(from);
        assertEquals(MovieDetailActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(name, in.getStringExtra("name"));
        assertEquals(trailerAccess, in.getStringExtra("trailer_access"));
    }

    /**
     * On home, a movie card, the banner and the Premium View All each start the right screen. The
     * View All grid then opens its own movies, and its menu button finishes it.
     */
    @Test
    public void homeMoviesBannerAndViewAllOpenTheirScreens() throws Exception {
        Activity main = start();
        View decor = main.getWindow().getDecorView();
        card(decor, "Iron Orchard");
        opensDetail(main, "Iron Orchard", "free");
        // The banner image exists only after the home reply has been bound; it leads to The Night
        // Courier.
        waitFor(() -> main.findViewById(R.id.imageview) != null);
        main.findViewById(R.id.imageview).performClick();
        opensDetail(main, "The Night Courier", "free");

        ((View) text(decor, "Premium").getParent()).findViewById(R.id.tvHomeTitleViewAll).performClick();
        // Robolectric records started activities without running them, so the intent is launched
        // by hand.
        Intent in = nextStarted(main);
        Activity more = launch(MoreMoviesActivity.class, in);
        View grid = more.getWindow().getDecorView();
        text(grid, "Premium");
        text(grid, "The Night Courier");
        card(grid, "Paper Lanterns");
        opensDetail(more, "Paper Lanterns", "paid");
        grid.findViewById(R.id.bt_menu).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void sectionFragmentShowsItsArgumentsAndPops() throws Exception {
        MainActivity main = (MainActivity) start();
        text(main.getWindow().getDecorView(), "Premium");
        HomeFragment home = (HomeFragment) shown(main);
        Bundle args = new Bundle();
        // HomeFragment's sections are read directly. Index 2 is the Premium section, as the page
        // title assertion confirms.
        args.putSerializable("movieList", home.sections.get(2).movie);
        args.putSerializable("title", home.sections.get(2).title);
        Fragment more = new HomeContentMoreFragment();
        more.setArguments(args);
        main.loadFragMent(more, "Premium", main.fragmentManager);
        waitFor(() -> more.getView() != null);
        assertEquals("Premium", ((TextView) more.getView().findViewById(R.id.page_title_tv)).getText());
        card(more.getView(), "Iron Orchard");
        opensDetail(main, "Iron Orchard", "free");
        more.getView().findViewById(R.id.bt_menu).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment);

        // newInstance with plain strings leaves the fragment without a movie list, and its grid
        // then shows zero items.
        Fragment made = HomeContentMoreFragment.newInstance("a", "b");
        main.loadFragMent(made, "Premium", main.fragmentManager);
        waitFor(() -> made.getView() != null);
        assertEquals(0, ((RecyclerView) made.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Each list adapter filters by part of the movie name, in any letter case. A tap on a filtered
     * list opens the movie shown, not the one that held that position before filtering.
     */
    @Test
    public void adaptersFilterWhatTheyShowAndTapsOpenTheShownMovie() throws Exception {
        MainActivity main = (MainActivity) start();
        View decor = main.getWindow().getDecorView();
        // The Premium title's grandparent holds that section's rv_content row.
        RecyclerView row = ((View) text(decor, "Premium").getParent().getParent()).findViewById(R.id.rv_content);
        ((HomeContentAdapter) row.getAdapter()).filter("lantern");
        assertEquals(1, row.getAdapter().getItemCount());
        waitFor(() -> true);
        card(row, "Paper Lanterns");
        opensDetail(main, "Paper Lanterns", "paid");

        ((View) text(decor, "Premium").getParent()).findViewById(R.id.tvHomeTitleViewAll).performClick();
        Activity more = launch(MoreMoviesActivity.class, nextStarted(main));
        RecyclerView grid = more.findViewById(R.id.recyclerView);
        ((MoreContentAdapter) grid.getAdapter()).filter("orchard");
        assertEquals(1, grid.getAdapter().getItemCount());
        waitFor(() -> true);
        card(grid, "Iron Orchard");
        opensDetail(more, "Iron Orchard", "free");

        // Tab 1 shows AllMoviesFragment, whose adapter may still be null right after the switch.
        bar(decor, 1);
        RecyclerView all = shown(main).getView().findViewById(R.id.recyclerView);
        waitFor(() -> all.getAdapter() != null);
        ((AllMoviesAdapter) all.getAdapter()).filter("tide");
        assertEquals(1, all.getAdapter().getItemCount());
        waitFor(() -> true);
        card(all, "Morning Tide");
        opensDetail(main, "Morning Tide", "free");
    }

    /**
     * On the movies tab, both the search_input field and the SearchView filter the five movies in
     * any letter case, and emptying either brings all five back.
     */
    @Test
    public void allMoviesGridFiltersByNameAndClears() throws Exception {
        MainActivity main = (MainActivity) start();
        bar(main.getWindow().getDecorView(), 1);
        assertEquals("Movies", title(main));
        View v = shown(main).getView();
        RecyclerView grid = v.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);

        EditText field = v.findViewById(R.id.search_input);
        field.setText("NIGHT");
        assertEquals(1, grid.getAdapter().getItemCount());
        waitFor(() -> true);
        card(grid, "The Night Courier");
        opensDetail(main, "The Night Courier", "free");
        // clear_icon is shown only while the field has text. Tapping it empties the field,
        // restores the full list and hides the icon again.
        View clear = v.findViewById(R.id.clear_icon);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, clear.getVisibility());

        SearchView search = v.findViewById(R.id.search_view);
        // or occurs in Iron Orchard and in Morning Tide, which gives two items.
        search.setQuery("or", false);
        waitFor(() -> true);
        assertEquals(2, grid.getAdapter().getItemCount());
        card(grid, "Iron Orchard");
        opensDetail(main, "Iron Orchard", "free");
        // A query that matches nothing leaves the grid empty, and an empty query shows all five
        // again.
        search.setQuery("zzz", false);
        assertEquals(0, grid.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    /**
     * Polls rather than checking once, because the slide finishes over several scroll steps.
     */
    static void drawerIs(DrawerLayout drawer, boolean open) {
        waitFor(() -> {
            drawer.computeScroll(); // the slide runs on draws, which Robolectric doesn't make
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    /**
     * bt_menu opens the drawer and the toolbar's navigation button closes it. Drawer items and
     * bottom tabs then each put the expected fragment and title in place, tab 2 and Subscribe
     * start PlanActivity, and Logout clears the token.
     */
    @Test
    public void drawerAndBottomBarsSwitchScreens() throws Exception {
        MainActivity main = (MainActivity) start();
        View decor = main.getWindow().getDecorView();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        shown(main).getView().findViewById(R.id.bt_menu).performClick();
        drawerIs(drawerLayout, true);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicking every ImageButton child of the toolbar reaches its navigation button, which
        // closes the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        drawerIs(drawerLayout, false);
        assertEquals("Login", ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .findItem(R.id.menu_go_logout).getTitle().toString());

        drawer(main, R.id.menu_go_movies);
        assertTrue(shown(main) instanceof AllMoviesFragment);
        assertEquals("Movies", title(main));
        bar(decor, 3);
        assertTrue(shown(main) instanceof SupportFragment);
        assertEquals("Support", title(main));
        bar(decor, 4);
        assertTrue(shown(main) instanceof SettingFragment);
        assertEquals("Setting", title(main));
        bar(decor, 0);
        assertTrue(shown(main) instanceof HomeFragment);
        bar(decor, 2);
        assertEquals(PlanActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // MainHomeFragment has its own bottom bar and child container, so its tabs swap the child
        // fragment while the activity keeps MainHomeFragment.
        drawer(main, R.id.menu_go_home);
        Fragment home = shown(main);
        assertTrue(home instanceof MainHomeFragment);
        assertEquals("Home", title(main));
        int[] positions = {1, 3, 4, 0};
        Class<?>[] kinds = {AllMoviesFragment.class, SupportFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < 4; i++) {
            bar(home.getView(), positions[i]);
            assertEquals(kinds[i], home.getChildFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }
        bar(home.getView(), 2);
        assertEquals(PlanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        drawer(main, R.id.menu_go_subscribe);
        assertEquals(PlanActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // A token is stored so that logout has something to clear; afterwards it must read back
        // empty, not as the default x.
        PreferenceUtils.saveString(main, "user_token", "t");
        drawer(main, R.id.menu_go_logout);
        assertEquals(OldOtpActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("", PreferenceUtils.getString(main, "user_token", "x"));
    }

    /**
     * With a stored token, the toolbar's user item shows the email, or the phone when email holds
     * the literal text null. The item hides once the token is empty.
     */
    @Test
    public void toolbarUserItemShowsEmailOrPhoneAndOpensProfile() throws Exception {
        signIn("viewer@example.com", "some-token");
        MainActivity main = (MainActivity) start();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        MenuItem[] user = new MenuItem[1];
        waitFor(() -> (user[0] = toolbar.getMenu().findItem(R.id.action_user)) != null);
        assertTrue(user[0].isVisible());
        assertEquals("viewer@example.com",
                ((TextView) user[0].getActionView().findViewById(R.id.menu_item_text)).getText().toString());
        user[0].getActionView().performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The text null, not a missing key, is what makes the item fall back to the phone.
        PreferenceUtils.saveString(main, "email", "null");
        PreferenceUtils.saveString(main, "phone", "9000000001");
        // invalidateOptionsMenu rebuilds the toolbar menu, so the waits below see the new text and
        // visibility.
        main.invalidateOptionsMenu();
        waitFor(() -> "9000000001".equals(((TextView) toolbar.getMenu().findItem(R.id.action_user)
                .getActionView().findViewById(R.id.menu_item_text)).getText().toString()));

        PreferenceUtils.saveString(main, "user_token", "");
        main.invalidateOptionsMenu();
        waitFor(() -> !toolbar.getMenu().findItem(R.id.action_user).isVisible());
    }

    /**
     * When nothing answers on the port, home shows the connect failure toast. With status 201, a
     * reply that carries an error_massage shows that message, and a reply without one shows the
     * generic movies message on both home and the movies tab.
     */
    @Test
    public void failedAnd201RepliesShowTheirMessages() throws Exception {
        backend();
        Constant.API_URL = "http://127.0.0.1:9/api/";
        launch(MainActivity.class);
        waitFor(() -> "Unable to connect at the moment".equals(ShadowToast.getTextOfLatestToast()));

        // Home reads its message from data.error_massage, and movies reads it from
        // data_msg.error_massage.
        serve(201, "home", "{\"data\":{\"error_massage\":\"Home is closed\"}}",
                "movies", "{\"data_msg\":{\"error_massage\":\"No movies today\"}}");
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> "Home is closed".equals(ShadowToast.getTextOfLatestToast()));
        bar(main.getWindow().getDecorView(), 1);
        waitFor(() -> "No movies today".equals(ShadowToast.getTextOfLatestToast()));
        server.stop(0);

        // Paths ending in x get an empty body and all other paths get an empty JSON object, so
        // neither reply has a message to show.
        serve(201, "x", "");
        main = launch(MainActivity.class);
        waitFor(() -> "Unable to get the movies at the moment".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait sees a toast from the movies tab, not the one home left.
        ShadowToast.reset();
        bar(main.getWindow().getDecorView(), 1);
        waitFor(() -> "Unable to get the movies at the moment".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Typing in the search and clearing it before any list has loaded adds no toast beyond the
     * three failures. Then, for statuses 429, 401 and 500, home and movies each show the generic
     * message and take the progress dialog down.
     */
    @Test
    public void moviesSearchBeforeAnyListAndNon2xxRepliesShowTheGenericMessage() throws Exception {
        backend();
        Constant.API_URL = "http://127.0.0.1:9/api/";
        MainActivity main = launch(MainActivity.class);
        bar(main.getWindow().getDecorView(), 1);
        View v = shown(main).getView();
        ((EditText) v.findViewById(R.id.search_input)).setText("night");
        SearchView search = v.findViewById(R.id.search_view);
        search.setQuery("", false);
        search.setIconified(true);
        waitFor(() -> ShadowToast.shownToastCount() == 3); // home twice and movies cannot connect

        for (int code : new int[] {429, 401, 500}) {
            // Cleared so each launch's toasts are counted on their own.
            ShadowToast.reset();
            serve(code);
            main = launch(MainActivity.class);
            waitFor(() -> ShadowToast.shownToastCount() == 2); // both home requests
            assertEquals("Unable to get the movies at the moment", ShadowToast.getTextOfLatestToast());
            // The dialog must be dismissed after a failure, not left over the screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ShadowToast.reset();
            bar(main.getWindow().getDecorView(), 1);
            toast("Unable to get the movies at the moment");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * A home reply that arrives after the user has switched tabs keeps the dialog up until it
     * lands. It then still takes the dialog down, even though its fragment is gone.
     */
    @Test
    public void homeReplyAfterTheTabChangedIsDropped() throws Exception {
        // The shared backend's home body is fetched once, so the gated server can replay it for
        // every path.
        byte[] home = new URL(backend().baseUrl() + "home").openStream().readAllBytes();
        // The array lets the handler see a latch that is swapped in later. A count of 0 lets the
        // first requests straight through.
        CountDownLatch[] gate = {new CountDownLatch(0)};
        AtomicInteger served = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a held request wait on the gate without blocking the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try { gate[0].await(); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(200, home.length);
            ex.getResponseBody().write(home);
            ex.close();
            // Counted after close, so served counts only replies that were fully sent.
            served.incrementAndGet();
        });
        server.start();
        Constant.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> served.get() == 3); // subscription check and two home requests
        // The pause gives the app time to handle the third reply before the dialog is checked.
        Thread.sleep(100);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // From here, every request waits until the test opens the gate.
        gate[0] = new CountDownLatch(1);
        drawer(main, R.id.menu_go_home);
        bar(shown(main).getView(), 4); // the home tab's fragment is dropped before its reply
        // The home tab's request is held, so its dialog is still up after the switch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        gate[0].countDown();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
