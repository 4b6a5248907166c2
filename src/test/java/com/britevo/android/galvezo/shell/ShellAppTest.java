/*
 * Robolectric tests of the shell app's screens: MainActivity's agreement links, banner pager, home
 * list, second-tab menu and grid, and DetailActivity's view of a model. The helpers build single
 * pages and rows straight from the adapters, so the checks don't depend on layout or scrolling,
 * and they idle the main looper so posted work runs before the assertions. The banner adapter
 * holds two more pages than the banner list, one at each end, and the tests check that these edge
 * pages act as copies of the opposite real banner.
 */
package com.britevo.android.galvezo.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevo.android.galvezo.shell.activity.DetailActivity;
import com.britevo.android.galvezo.shell.banner.BannerPager;
import com.britevo.android.galvezo.shell.model.BaseModel;
import com.valrera.android.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellAppTest {

    /**
     * Robolectric's paused main looper keeps posted runnables pending until it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        // setup() drives the activity through create, start, postCreate, resume and making it
        // visible.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int picId(Activity a, BaseModel m) {
        return a.getResources().getIdentifier(m.getPic(), "drawable", a.getPackageName());
    }

    /** Builds the pager's view for a page outside the pager, so its layout is untouched. */
    private static View page(BannerPager p, int page) {
        // instantiateItem attaches the page to a throwaway FrameLayout instead of to the pager.
        return (View) p.getAdapter().instantiateItem(new FrameLayout(p.getContext()), page);
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        // View type 0 is passed for every row, so this works only for an adapter with one row
        // type.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static void assertList(RecyclerView rv, List<BaseModel> items) {
        assertEquals(items.size(), rv.getAdapter().getItemCount());
        // Only the count and the last row's name are checked, and an empty list would pass an
        // index of -1 here.
        View r = row(rv, items.size() - 1);
        assertEquals(items.get(items.size() - 1).getName(), text(r, R.id.row_name));
    }

    @Test
    public void linksOpenAgreementPages() {
        MainActivity a = start();
        a.findViewById(R.id.user_agreement).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // privacy link's intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://terms.example/services/15/pservice.html", i.getDataString());
        a.findViewById(R.id.privacy_agreement).performClick();
        assertEquals("http://terms.example/services/15/pprivacy.html", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeTabShowsBannerArrowsAndList() {
        MainActivity a = start();
        List<BaseModel> banner = BaseModel.getBannerList(a);
        BannerPager p = a.findViewById(R.id.banner_viewpager);
        // Example: 3 banners give 5 pages, the real banners sit at 1 to 3, and the pager starts on
        // page 1, the first real banner.
        assertEquals(banner.size() + 2, p.getAdapter().getCount());
        assertEquals(1, p.getCurrentItem());
        View first = page(p, 1);
        assertEquals(banner.get(0).getName(), text(first, R.id.banner_title));
        // getCreatedFromResId ties the shown drawable to the drawable resource named by the
        // model's pic.
        assertEquals(picId(a, banner.get(0)), shadowOf(((ImageView) first.findViewById(R.id.banner_image)).getDrawable()).getCreatedFromResId());

        // Each arrow moves one page, right then left, back to the first real page.
        a.findViewById(R.id.right_scroll).performClick();
        assertEquals(2, p.getCurrentItem());
        a.findViewById(R.id.left_scroll).performClick();
        assertEquals(1, p.getCurrentItem());

        // Clicking the first real page opens DetailActivity with type 0 and that banner's model as
        // the serializable data extra.
        first.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("type", -1));
        assertEquals(banner.get(0).getId(), ((BaseModel) i.getSerializableExtra("data")).getId());

        assertList(a.findViewById(R.id.home_recycler), BaseModel.getHomeList(a));
    }

    @Test
    public void secondTabShowsMenuAndGrid() {
        MainActivity a = start();
        assertList(a.findViewById(R.id.menu_recycler), BaseModel.getMenuList(a));
        RecyclerView grid = a.findViewById(R.id.recycler);
        assertList(grid, BaseModel.getSecondList(a));
        // The grid lays rows out in two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void detailShowsModel() {
        // DetailActivity is started directly with an intent carrying type 1 and the first menu
        // model.
        BaseModel m = BaseModel.getMenuList(RuntimeEnvironment.getApplication()).get(0);
        Intent i = new Intent().putExtra("type", 1).putExtra("data", m);
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        assertEquals(m.getName(), text(d.getWindow().getDecorView(), R.id.detail_name));
        String info = text(d.getWindow().getDecorView(), R.id.detail_info);
        // info is passed as the assertion message, so a failure shows the whole text.
        for (String s : new String[]{m.getCity(), m.getFood(), m.getIntro(), m.getRecipe()}) assertTrue(info, info.contains(s));
        assertEquals(picId(d, m), shadowOf(((ImageView) d.findViewById(R.id.detail_pic)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerLoopsAtBothEnds() {
        MainActivity a = start();
        BannerPager p = a.findViewById(R.id.banner_viewpager);
        // n is the number of real banners: page n is the last real one, and pages 0 and n + 1 are
        // the copies.
        int n = p.getAdapter().getCount() - 2;
        final int[] clicked = {0};
        p.setOnBannerItemClickListener(pos -> clicked[0] = pos);
        // Example with n = 3: clicking page 3 or page 0 reports 3, and clicking page 4 reports 1,
        // so each edge copy reports the real banner it mirrors.
        page(p, n).performClick();
        assertEquals(n, clicked[0]);
        page(p, 0).performClick();
        assertEquals(n, clicked[0]);
        page(p, n + 1).performClick();
        assertEquals(1, clicked[0]);

        // Scrolling onto an edge copy must end on the matching real page: 0 becomes n, and n + 1
        // becomes 1.
        p.setCurrentItem(0);
        settle(p);
        assertEquals(n, p.getCurrentItem());
        p.setCurrentItem(n + 1);
        settle(p);
        assertEquals(1, p.getCurrentItem());
    }

    /** Finishes a smooth scroll: Robolectric never draws, so computeScroll runs here (twice: move, then end). */
    private static void settle(BannerPager p) {
        // The first idle runs the scroll's posted frames, the two computeScroll calls finish it,
        // and the second idle runs anything posted once scrolling ends, before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        p.computeScroll();
        p.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
