/*
 * Tests a logged-in student's fee screens against the test server: DisplayFeeInstallmentActivity
 * in the two modes chosen by its Constant.TYPE extra, and TransactionListActivity. In FEE mode the
 * screen lists the fee heads with total, paid and remaining amounts, plus course-wide sums.
 * Tapping a head starts the same activity in INSTALLMENT mode, with that head as the "list" extra.
 * Installment rows show a paid tick and an overdue tag, and the tick's popup opens the
 * installment's payments, whose receipts open in PDFActivity. Tests that depend on due dates or
 * amounts rewrite server rows before the screen is built.
 */
package in.ixdatix.NestAcademy.Fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Fee.activity.DisplayFeeInstallmentActivity;
import in.ixdatix.NestAcademy.Fee.activity.TransactionListActivity;
import in.ixdatix.NestAcademy.Fee.bean.FeeBean;
import in.ixdatix.NestAcademy.PDFActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;

public class FeeTest extends ServerTest {

    /** The extras that the dashboard's fee tile sends. */
    private static Intent feeHeads() {
        // FEE mode gets only the TYPE extra. No head is passed.
        return new Intent(RuntimeEnvironment.getApplication(), DisplayFeeInstallmentActivity.class)
                .putExtra(Constant.TYPE, Constant.FEE);
    }

    /** The extras that a tap on the Tuition Fee head row sends. */
    private static Intent tuitionInstallments() {
        // Only the id, title and currency icon are filled. In INSTALLMENT mode the header shows
        // this title where FEE mode shows the course.
        FeeBean head = new FeeBean();
        head.setFt_id("1");
        head.setTitle("Tuition Fee");
        head.setRec_currency_icon("₹");
        return new Intent(RuntimeEnvironment.getApplication(), DisplayFeeInstallmentActivity.class)
                .putExtra(Constant.TYPE, Constant.INSTALLMENT).putExtra("list", head);
    }

    private void dueInDays(String installmentId, int days) {
        // Due dates are set relative to today, so the overdue checks hold on any run date; a
        // negative count puts the date in the past. put writes into the row map that server.db
        // returned.
        server.db.row("fee_installment", "id", installmentId).put("ins_date", LocalDate.now().plusDays(days).toString());
    }

    @Test
    public void feeHeadsShowTheirTotalsAndOpenTheirInstallments() {
        loginStudent("1");
        DisplayFeeInstallmentActivity activity = Robolectric.buildActivity(DisplayFeeInstallmentActivity.class, feeHeads()).setup().get();
        RecyclerView heads = loadedList(activity);

        assertEquals(3, heads.getAdapter().getItemCount());
        View tuition = heads.getChildAt(0);
        // Row titles are numbered by position starting at 1, so the third row begins with "3. ".
        assertEquals("1. Tuition Fee", text(tuition, R.id.tvTitle));
        assertEquals("36000 د.إ", text(tuition, R.id.tvFee));
        assertEquals("16000 د.إ", text(tuition, R.id.tvPaidFeeIn));
        // Remaining is total minus paid: 36000 - 16000 = 20000.
        assertEquals("20000 د.إ", text(tuition, R.id.tvRemainFeeIn));
        assertEquals("3. Examination Fee", text(heads.getChildAt(2), R.id.tvTitle));
        assertEquals("B.Sc Computer Science", text(activity, R.id.tvCourse));
        // The footer sums all three heads: 53500 total and 25500 paid, leaving 53500 - 25500 =
        // 28000.
        assertEquals("53500 د.إ", text(activity, R.id.tvTotalFee));
        assertEquals("25500 د.إ", text(activity, R.id.tvPaidFee));
        assertEquals("28000 د.إ", text(activity, R.id.tvRemainFee));
        // The total-fee title is visible in FEE mode. The installment test expects it GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTotalFeeTitle).getVisibility());

        // Tapping the second head passes that head's bean on, carrying its ft_id and title.
        heads.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.INSTALLMENT, next.getStringExtra(Constant.TYPE));
        FeeBean hostel = (FeeBean) next.getSerializableExtra("list");
        assertEquals("2", hostel.getFt_id());
        assertEquals("Hostel Fee", hostel.getTitle());
    }

    @Test
    public void installmentsShowPaidTicksAndWhatIsOverdue() {
        loginStudent("1");
        // Three due dates are set: 100 days past, 10 days past and today. Only a past date with
        // money still owing should carry the overdue tag.
        dueInDays("1", -100);
        dueInDays("2", -10);
        dueInDays("3", 0);
        DisplayFeeInstallmentActivity activity = Robolectric.buildActivity(DisplayFeeInstallmentActivity.class,
                tuitionInstallments()).setup().get();
        RecyclerView installments = loadedList(activity);

        assertEquals(3, installments.getAdapter().getItemCount());
        // The expected title uses the same date minus ten days in dd MMM, yyyy form, so it matches
        // on any run date.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, -10);
        assertEquals("2. " + new SimpleDateFormat("dd MMM, yyyy").format(due.getTime()),
                text(installments.getChildAt(1), R.id.tvTitle));
        // Paid in full long ago; part paid ten days ago; unpaid and due today.
        int[] ticks = {View.VISIBLE, View.VISIBLE, View.GONE};
        // The first row is paid in full, so it shows no tag despite its old date. The third row is
        // due today, which doesn't count as overdue. Rows without the tag use INVISIBLE, while
        // missing ticks use GONE.
        int[] overdue = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(ticks[i], installments.getChildAt(i).findViewById(R.id.ivTick).getVisibility());
            assertEquals(overdue[i], installments.getChildAt(i).findViewById(R.id.tvOverDueTag).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrOverdue).getVisibility());
        // Only the second installment is overdue, so 8000 is what remains on it. This amount has
        // no space before the suffix and two trailing spaces, unlike the totals.
        assertEquals("8000د.إ  ", text(activity, R.id.tvOverDueAmount));
        assertEquals("Tuition Fee", text(activity, R.id.tvCourse));
        assertEquals("36000 د.إ", text(activity, R.id.tvTotalFee));
        // In installment mode the header names the head and shows that head's total instead of the
        // course's.
        assertEquals(View.GONE, activity.findViewById(R.id.tvTotalFeeTitle).getVisibility());
    }

    @Test
    public void aPaymentWithFilsKeepsThemInTheTotals() {
        loginStudent("1");
        // Payment 5 becomes 1499.5, and the totals must keep the half rather than round it or drop
        // it.
        server.db.row("fee_payment", "id", "5").put("dirham_amount", "1499.5");
        DisplayFeeInstallmentActivity activity = Robolectric.buildActivity(DisplayFeeInstallmentActivity.class, feeHeads()).setup().get();
        loadedList(activity);

        assertEquals("53500 د.إ", text(activity, R.id.tvTotalFee));
        // Paid goes from 25500 to 25499.5, and remaining rises by the same half: 53500 - 25499.5 =
        // 28000.5.
        assertEquals("25499.5 د.إ", text(activity, R.id.tvPaidFee));
        assertEquals("28000.5 د.إ", text(activity, R.id.tvRemainFee));
    }

    @Test
    public void paymentsOfAnInstallmentOpenFromItsTick() {
        loginStudent("1");
        DisplayFeeInstallmentActivity installments = Robolectric.buildActivity(DisplayFeeInstallmentActivity.class,
                tuitionInstallments()).setup().get();
        // The tick on the first installment opens a popup. Its listener is called directly with
        // the viewDetail item, as a tap on that entry would do.
        loadedList(installments).getChildAt(0).findViewById(R.id.ivTick).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.viewDetail));
        Intent intent = shadowOf(installments).getNextStartedActivity();
        // The installment's id reaches TransactionListActivity as the "id" extra.
        assertEquals("1", intent.getStringExtra("id"));

        TransactionListActivity activity = Robolectric.buildActivity(TransactionListActivity.class, intent).setup().get();
        RecyclerView payments = loadedList(activity);
        // The first installment was paid in two payments.
        assertEquals(2, payments.getAdapter().getItemCount());
        View first = payments.getChildAt(0);
        assertEquals("Collected By : Vikram Joshi", text(first, R.id.tvColletedBy));
        assertEquals("02 Jul, 2026", text(first, R.id.tvTransactionDate));
        // The received amount puts the currency icon before the number, while the dirham amount
        // puts its suffix after.
        assertEquals("₹ 158900", text(first, R.id.tvReceivedFee));
        assertEquals("7000 د.إ", text(first, R.id.tvDirhamFee));
        assertEquals("Note : First part by bank transfer", text(first, R.id.tvNote));
        // A payment without a note hides the note line.
        assertEquals(View.GONE, payments.getChildAt(1).findViewById(R.id.tvNote).getVisibility());
        assertEquals("Transaction", text(activity, R.id.tvToolbarTitle));
    }

    @Test
    public void receiptOfAPaymentOpensInThePdfViewer() {
        loginStudent("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionListActivity.class).putExtra("id", "1");
        TransactionListActivity activity = Robolectric.buildActivity(TransactionListActivity.class, intent).setup().get();
        RecyclerView payments = loadedList(activity);

        // The receipt icon first asks the server, and the viewer starts only after the answer
        // arrives, so the test waits for the started activity.
        payments.getChildAt(1).findViewById(R.id.ivReceipt).performClick();
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // read effectively final locals.
        Intent[] receipt = new Intent[1];
        waitFor(() -> (receipt[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PDFActivity.class.getName(), receipt[0].getComponent().getClassName());
        assertEquals(server.base() + "/files/receipt_2.pdf", receipt[0].getStringExtra("url"));
        // isDownload is sent as the string "true", not as a boolean extra.
        assertEquals("true", receipt[0].getStringExtra("isDownload"));
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, receipt[0]).setup().get();
        // The page counter reads current / total, so "1 / 1" means the one-page receipt loaded.
        waitFor(() -> text(pdf, R.id.tvDisplayPageCount).equals("1 / 1"));

        // A payment that the server no longer holds has no receipt.
        server.db.table("fee_payment").remove(server.db.row("fee_payment", "id", "1"));
        // Payment 1 no longer exists on the server, so its receipt request ends in an alert and no
        // activity is started.
        payments.getChildAt(0).findViewById(R.id.ivReceipt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Result not declared yet!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyAnswersShowNoData() {
        // Isha's batch has no fee heads; the third tuition installment has no payments.
        loginStudent("6");
        DisplayFeeInstallmentActivity heads = Robolectric.buildActivity(DisplayFeeInstallmentActivity.class, feeHeads()).setup().get();
        View noHeads = heads.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noHeads.getVisibility() == View.VISIBLE);
        // When the answer is empty the adapter is never set, so the list has none.
        assertNull(((RecyclerView) heads.findViewById(R.id.rvData)).getAdapter());

        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), TransactionListActivity.class).putExtra("id", "3");
        TransactionListActivity payments = Robolectric.buildActivity(TransactionListActivity.class, unpaid).setup().get();
        View noPayments = payments.findViewById(R.id.ivNoDataFound);
        // The no-data image appears only once the empty answer arrives, so the test waits for it.
        waitFor(() -> noPayments.getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) payments.findViewById(R.id.rvData)).getAdapter());
    }
}
