/*
 * Drives order history end to end from the dashboard, including the details page and its error
 * paths, then checks the order presenter's paging and the status icons on their own. openDashboard
 * signs in to a given market and account and opens the dashboard, whose list is read with the base
 * class's row and tap helpers. shortDate formats a timestamp with the default short date style, so
 * expected dates follow the test's locale and zone. The last test wires the presenter to a
 * recorder service, a recording bus and a proxy user provider, then answers each kept call through
 * answer.
 */
package app.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.OrderSummariesQuery;
import com.fentaria.norgrenexpress.api.models.OrderSummariesResult;
import com.fentaria.norgrenexpress.api.models.OrderSummaryResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.repositories.ResourceFinder;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.fentaria.norgrenexpress.ui.activities.PreLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.adapters.OrderHistoryViewHolder;
import app.camera.OrderHistoryDetailsFragment;
import app.contract.UserProvider;
import callback.ApiCallback;
import config.ConfigRepository;
import events.OpenOrderEvent;
import service.ApiService;

/**
 * The order jobs from the main app on the stand-in server: order history in the dashboard and order details, with the
 * not-found, no-connection and order-system-unavailable paths, and the paging and status-icon rules.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends JobsTestBase {

    /**
     * Set by openDashboard in each test; every helper reads it.
     */
    private MainAppActivity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    private void openDashboard(String email, String password, String market) throws Exception {
        // signIn takes the market first, then email and password.
        activity = signIn(market, email, password);
        activity.tabNavBarSettingsButtonTap(null);
        idle();
        activity.findViewById(R.id.settings_dashboard).performClick();
        idle();
    }

    private RecyclerView orders() {
        return activity.findViewById(R.id.order_history_list);
    }

    private static String shortDate(String orderDate) throws Exception {
        // The pattern has no zone, so it parses in the default zone, and the formatted result
        // depends on the JVM locale; the expected values are therefore built here, not written
        // out.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(orderDate));
    }

    @Test
    public void orderHistoryAndDetailsFromDashboard() throws Exception {
        openDashboard("single@example.com", "Passw0rd!", "uk");
        // The uk account has three orders; the wait also covers the list not existing yet.
        waitFor(() -> orders() != null && orders().getAdapter().getItemCount() == 3);
        RecyclerView list = orders();
        View newest = row(list, 0);
        String date = shortDate("2024-05-20T08:15:00.000");
        assertEquals(date, text(newest, R.id.order_date));
        assertEquals("SO-100587", text(newest, R.id.sales_order_number));
        assertEquals("PO-7840", text(newest, R.id.po_number));
        assertEquals("SO-100412", text(row(list, 1), R.id.sales_order_number));

        // The order's id reaches the details query and its date the date fields.
        tap(list, 0);
        assertTrue(screen(activity) instanceof OrderHistoryDetailsFragment);
        View page = screen(activity).getView();
        // The data container becomes visible only once the details have loaded, so the fields
        // below are read after that.
        waitFor(() -> page.findViewById(R.id.order_history_details_data_container).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.order_history_details_title), text(page, R.id.order_history_details_title));
        assertEquals(date, text(page, R.id.order_history_details_sub_title));
        assertEquals(date, text(page, R.id.order_history_details_order_date_value));
        assertEquals("PO-7840", text(page, R.id.order_history_details_purchase_order_value));
        assertEquals("Acknowledged", text(page, R.id.order_history_details_status_value));
        LinearLayout lines = page.findViewById(R.id.order_history_details_order_lines_container);
        assertEquals(1, lines.getChildCount());
        assertEquals("FRL-3/8", text(lines.getChildAt(0), R.id.order_line_item_id_value));
        assertEquals("1", text(lines.getChildAt(0), R.id.order_line_quantity_value));
        assertEquals("Open", text(lines.getChildAt(0), R.id.order_line_status_value));

        // Paused and resumed, the screen loads the order again and shows its one line once.
        View line = lines.getChildAt(0);
        screen(activity).onPause();
        screen(activity).onResume();
        waitFor(() -> lines.getChildAt(lines.getChildCount() - 1) != line);
        assertEquals(1, lines.getChildCount());
    }

    @Test
    public void orderDetailsErrorsCloseTheScreen() throws Exception {
        openDashboard("single@example.com", "Passw0rd!", "uk");
        waitFor(() -> orders() != null && orders().getAdapter().getItemCount() == 3);

        // An order the server does not know: the order error, and OK closes the details.
        activity.showOrderHistoryDetails("1/1/24", "SO-999999");
        waitFor(() -> errorTitle(activity) != null);
        assertEquals(app.getString(R.string.order_history_error_title), errorTitle(activity));
        assertEquals(app.getString(R.string.order_history_error_message), text(activity.getWindow().getDecorView(), R.id.dialog_error_body));
        activity.findViewById(R.id.dismissButton).performClick();
        waitFor(() -> !(screen(activity) instanceof OrderHistoryDetailsFragment));
        // The list reloads and the looper settles before the next case, so the second dialog is
        // not read from the first.
        waitFor(() -> orders() != null && orders().getAdapter().getItemCount() == 3);
        settle();

        // No connection: the no-internet dialog, and OK closes the details.
        server.stop();
        activity.showOrderHistoryDetails("14/03/24", "SO-100231");
        waitFor(() -> errorTitle(activity) != null);
        assertEquals(app.getString(R.string.internet_connection_error), errorTitle(activity));
        activity.findViewById(R.id.dismissButton).performClick();
        waitFor(() -> !(screen(activity) instanceof OrderHistoryDetailsFragment));
    }

    @Test
    public void unavailableOrderSystemLogsOut() throws Exception {
        // The de market's order system answers 503: the login-expired dialog, and OK logs out.
        openDashboard("kunde@example.de", "Passw0rt!", "de");
        waitFor(() -> errorTitle(activity) != null);
        assertEquals(app.getString(R.string.login_expired_error_title), errorTitle(activity));
        activity.findViewById(R.id.dismissButton).performClick();
        // OK finishes the activity and starts PreLoginActivity.
        waitFor(() -> activity.isFinishing());
        assertEquals(PreLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderPagingAndStatusIcons() throws Exception {
        List<Object[]> calls = new ArrayList<>();
        List<Object> events = new ArrayList<>();
        User user = new User();
        user.setCountry("uk");
        // Every UserProvider method answers with the same user.
        UserProvider users = (UserProvider) Proxy.newProxyInstance(UserProvider.class.getClassLoader(), new Class<?>[] {UserProvider.class},
                (proxy, method, args) -> user);
        OrderHistoryPresenter presenter = new OrderHistoryPresenter(recordingBus(events), users,
                recorder(ApiService.class, calls), new ConfigRepository(app), new ResourceFinder(app));

        // 45 orders: pages of 20, 20 and the remaining 5, then nothing more.
        presenter.loadInitial();
        OrderSummariesQuery first = (OrderSummariesQuery) calls.get(0)[0];
        // Unlike the distributor search, the order query keeps country and language lower-case:
        // skip 0, take 20.
        assertEquals("0/20/uk/en", first.skip + "/" + first.take + "/" + first.country + "/" + first.language);
        answer(calls.get(0), 20);
        // The repeated loadInitial sends nothing new; the loadMore after it is call 1, skipping
        // 20.
        presenter.loadInitial();
        presenter.loadMore();
        assertEquals(20, ((OrderSummariesQuery) calls.get(1)[0]).skip);
        answer(calls.get(1), 20);
        presenter.loadMore();
        OrderSummariesQuery last = (OrderSummariesQuery) calls.get(2)[0];
        // The last page asks only for what remains: 45 - 40 = 5.
        assertEquals("40/5", last.skip + "/" + last.take);
        answer(calls.get(2), 5);
        presenter.loadMore();
        // With all 45 loaded, loadMore sends nothing and three calls remain.
        assertEquals(3, calls.size());
        assertEquals(45, presenter.getOrderCount());

        // A row opens its order by sales order, with the date as shown.
        presenter.openOrder(0);
        // Row 0's sales order is "SO-0", and its date is passed formatted, as shown in the list.
        OpenOrderEvent open = (OpenOrderEvent) events.get(events.size() - 1);
        assertEquals("SO-0 " + shortDate("2024-05-20T08:15:00.000"), open.getOrderId() + " " + open.getOrderDate());

        // Status icons by status id (12 and others: acknowledged).
        int ack = R.drawable.order_status_acknowledged_icon, ordered = R.drawable.order_status_ordered_icon;
        int part = R.drawable.order_status_partially_shipped_icon, shipped = R.drawable.order_status_shipped_icon;
        int[] statuses = {1, 2, 9, 11, 12, 3, 4, 7, 10, 14, 5, 16, 6, 13, 8, 15};
        int[] icons = {ack, ack, ack, ack, ack, ordered, ordered, ordered, ordered, ordered, part, part, shipped, shipped,
            R.drawable.order_status_cancelled_icon, R.drawable.order_status_invoiced_icon};
        // A parent is passed for layout parameters, but the row is not attached to it.
        View row = LayoutInflater.from(app).inflate(R.layout.item_order_history_result, new LinearLayout(app), false);
        OrderHistoryViewHolder holder = new OrderHistoryViewHolder(row);
        for (int i = 0; i < statuses.length; i++) {
            OrderSummary order = new OrderSummary();
            order.populate(summary("SO", statuses[i]));
            holder.setOrder(order);
            // One holder and one row are reused across all statuses, so each bind must replace the
            // previous icon.
            holder.bindStatus(0);
            ImageView icon = row.findViewById(R.id.order_status_icon);
            // The failure message names the status; the icon is identified by the resource it was
            // created from.
            assertEquals("status " + statuses[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static OrderSummaryResult summary(String salesOrder, int status) {
        OrderSummaryResult s = new OrderSummaryResult();
        s.SalesOrder = salesOrder;
        s.PurchaseOrder = "PO";
        // Every summary shares this timestamp, which is what shortDate is compared against.
        s.OrderDate = "2024-05-20T08:15:00.000";
        s.OrderStatusId = status;
        return s;
    }

    @SuppressWarnings("unchecked")
    private static void answer(Object[] call, int count) throws Exception {
        // TotalOrders is fixed at 45 so the paging stops there, and every order has status 1. The
        // callback at index 1 runs synchronously before the next line.
        OrderSummariesResult result = new OrderSummariesResult();
        result.IsSuccess = true;
        result.TotalOrders = 45;
        for (int i = 0; i < count; i++) {
            result.Orders.add(summary("SO-" + i, 1));
        }
        ((ApiCallback<OrderSummariesResult>) call[1]).onSuccess(result);
    }
}
