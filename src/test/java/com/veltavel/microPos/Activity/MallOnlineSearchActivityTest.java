/*
 * Robolectric tests of the search screen, which looks up orders (searchType 0) or store members
 * (searchType 1) by a keyword confirmed with the keyboard's search action. Results fill a
 * pull-to-load-more list: a first page, more pages on scrolling to the end, a no-data view when
 * the first page is empty, and taps that open order or member details. Every test signs in before
 * opening the screen.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MallOnlineSearchActivityTest extends AppTestSupport {
    private MallOnlineSearchActivity activity;
    private RecyclerView recyclerView;

    @Before
    public void signInFirst() {
        signIn();
    }

    private void open(int searchType) {
        activity = Robolectric.buildActivity(MallOnlineSearchActivity.class,
                new Intent(app, MallOnlineSearchActivity.class).putExtra("searchType", searchType)).setup().get();
        // Reaches into the widget's own view tree: its first child is a container whose last child
        // is the RecyclerView; if the widget lays itself out differently these casts fail.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(0);
        recyclerView = (RecyclerView) swipe.getChildAt(swipe.getChildCount() - 1);
    }

    private void search(String keyword) {
        EditText editText = (EditText) activity.findViewById(R.id.edt_online_search);
        editText.setText(keyword);
        // The query goes out through the editor action, as the keyboard's search key would send
        // it.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void waitForRows(int count) {
        // Requires both the closed dialog and the exact row count, so a reply that appended rows
        // instead of replacing them never satisfies it.
        waitFor(() -> !activity.baseDialog.isShowing() && recyclerView.getAdapter().getItemCount() == count);
    }

    private String rowText(int position) {
        // Works only for rows the RecyclerView has laid out; an off-screen position has no holder,
        // which is why the details test scrolls back and waits first.
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void ordersByKeywordPageOnLoadMoreAndOpenDetails() {
        open(0);
        search("138001380");
        // The first page holds 10 orders; scrolling far past the end loads page 2, and a total of
        // 12 means two more orders match.
        waitForRows(10);
        assertEquals("D20261201001  待发货", rowText(0));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_not_data).getVisibility());

        recyclerView.scrollBy(0, 100000);
        waitForRows(12);

        recyclerView.scrollToPosition(0);
        // After the long scroll row 0 has no holder until the list lays it out again.
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(0) != null);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallOnlineOrdersDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping an order passes its number and pageType 2, that order's status code.
        assertEquals("D20261201001", details.getStringExtra("orderNumber"));
        assertEquals(2, details.getIntExtra("pageType", 0));
    }

    @Test
    public void loadMoreWithoutNetworkAsksForThatPageAgain() {
        open(0);
        search("138001380");
        waitForRows(10);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Without an active network the load-more is refused locally: no dialog opens and the
        // network error is toasted.
        shadowOf(manager).setActiveNetworkInfo(null);
        recyclerView.scrollBy(0, 100000);
        assertFalse(activity.baseDialog.isShowing());
        assertEquals(app.getString(R.string.network_connection_exception), ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(network);
        // Scrolling up a little and back down makes the list reach its end again; reaching 12 rows
        // shows the retry asked for page 2 again, since page 3 would add nothing and leave 10.
        recyclerView.scrollBy(0, -100);
        recyclerView.scrollBy(0, 100000);
        waitForRows(12);
    }

    @Test
    public void membersOfTheStoreSortedAndOpenMemberDetails() {
        open(1);
        search("139001390");
        // Three members match, sorted by name in ascending order, as the first and last rows show;
        // row 1 carries customer id c2.
        waitForRows(3);
        assertEquals("Chen Jing", rowText(0));
        assertEquals("Wang Fang", rowText(2));
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreVipDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("c2", details.getStringExtra("customerId"));

        // The member screen loads on its own and fills one text view with name, phone, points and
        // join-date lines; non-empty text marks the reply.
        StoreVipDetailsActivity member = Robolectric.buildActivity(StoreVipDetailsActivity.class, details).setup().get();
        TextView text = (TextView) member.findViewById(R.id.tv_vip_details);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("姓名：Liu Yang\n手机：13900139002\n积分：300\n入会时间：2026-02-10", text.getText().toString());
    }

    @Test
    public void emptyKeywordToastsAndSendsNothing() {
        open(0);
        search("");
        assertEquals("请先输入关键字", ShadowToast.getTextOfLatestToast());
        // An empty keyword is refused with a toast before any request, so the dialog never shows.
        assertFalse(activity.baseDialog.isShowing());
    }

    @Test
    public void emptyFirstPageShowsNoDataView() {
        open(0);
        // A search with one hit runs first so the empty result has a row to clear; zero rows
        // afterwards shows the old row was removed and the no-data view shown.
        search("D20261201002");
        waitForRows(1);
        search("no such order");
        waitForRows(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_not_data).getVisibility());
    }

    @Test
    public void noServerReachesError() {
        // With the server stopped before the screen opens, the search fails, the dialog still
        // closes, and the same message is toasted as when no network is present.
        backend.stop();
        open(1);
        search("139");
        waitFor(() -> !activity.baseDialog.isShowing());
        assertEquals(app.getString(R.string.network_connection_exception), ShadowToast.getTextOfLatestToast());
    }
}
