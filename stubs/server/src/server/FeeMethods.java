/*
 * The replacement server's methods for fees, receipts: a student's fee heads with their totals,
 * the installments of a head, the payments of an installment, and a receipt document for a
 * payment. Amounts are dirhams; dates are kept as yyyy-MM-dd and answered as "dd MMM, yyyy".
 */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FeeMethods {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.ENGLISH);

    static void register(CollegeServer server) {
        Db db = server.db;
        // The heads of the batch that are charged to the student, each with its totals.
        server.method("display_fee_head_for_student", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> head : db.rows("fee_head", "batch_id", String.valueOf(p.get("batch_id")))) {
                List<Map<String, String>> installments = installments(db, p.get("std_id"), head.get("id"));
                if (installments.isEmpty()) {
                    continue;
                }
                BigDecimal amount = BigDecimal.ZERO;
                BigDecimal collected = BigDecimal.ZERO;
                for (Map<String, String> installment : installments) {
                    amount = amount.add(new BigDecimal(installment.get("amount")));
                    collected = collected.add(collected(db, installment.get("id")));
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("ft_id", head.get("id"));
                row.put("title", head.get("title"));
                row.put("no_of_installment", String.valueOf(installments.size()));
                row.put("rec_currency_icon", head.get("currency_icon"));
                putAmounts(row, amount, collected);
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });
        // The student's installments of one head, by due date.
        server.method("display_fee_installment_for_student", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> installment : installments(db, p.get("std_id"), p.get("ft_id"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("i_id", installment.get("id"));
                row.put("ins_date", date(installment.get("ins_date")));
                putAmounts(row, new BigDecimal(installment.get("amount")), collected(db, installment.get("id")));
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });
        // The payments made against one installment.
        server.method("display_part_payment", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> payment : db.rows("fee_payment", "installment_id", String.valueOf(p.get("sfi_id")))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fc_id", payment.get("id"));
                row.put("collect_by", payment.get("collect_by"));
                row.put("collection_date", date(payment.get("collection_date")));
                row.put("rec_amount_icon", payment.get("rec_amount_icon"));
                row.put("rec_amount", payment.get("rec_amount"));
                row.put("dirham_amount", payment.get("dirham_amount"));
                row.put("note", payment.get("note"));
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });
        // The address of the payment's receipt, which /files/ makes from the tables.
        server.method("print_fee_transaction_slip", p -> db.row("fee_payment", "id", String.valueOf(p.get("fc_id"))) == null
                ? CollegeServer.success(false)
                : CollegeServer.ok(CollegeServer.documentUrl("receipt", p.get("fc_id"), "pdf")));
        server.document("receipt", id -> {
            Map<String, String> payment = db.row("fee_payment", "id", id);
            if (payment == null) {
                return null;
            }
            Map<String, String> installment = db.row("fee_installment", "id", payment.get("installment_id"));
            Map<String, String> head = db.row("fee_head", "id", installment.get("fee_head_id"));
            Map<String, String> student = db.row("student", "id", installment.get("std_id"));
            Map<String, String> batch = db.row("batch", "id", student.get("batch_id"));
            Map<String, String> course = db.row("course", "id", batch.get("course_id"));
            List<String> lines = new ArrayList<>(List.of(
                    "Fee Receipt No. " + id,
                    "Student: " + student.get("f_name") + " " + student.get("l_name") + " (" + student.get("enr_no") + ")",
                    "Course: " + course.get("name") + ", " + batch.get("name"),
                    "Fee head: " + head.get("title"),
                    "Installment due: " + date(installment.get("ins_date")),
                    "Paid on: " + date(payment.get("collection_date")),
                    "Amount received: " + payment.get("rec_amount"),
                    "Amount in AED: " + payment.get("dirham_amount"),
                    "Collected by: " + payment.get("collect_by")));
            if (!payment.get("note").isEmpty()) {
                lines.add("Note: " + payment.get("note"));
            }
            return Pdf.make(List.of(lines));
        });
    }

    private static List<Map<String, String>> installments(Db db, String stdId, String headId) {
        List<Map<String, String>> rows = db.rows("fee_installment", "std_id", String.valueOf(stdId), "fee_head_id", String.valueOf(headId));
        rows.sort(Comparator.comparing(row -> row.get("ins_date")));
        return rows;
    }

    private static BigDecimal collected(Db db, String installmentId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, String> payment : db.rows("fee_payment", "installment_id", installmentId)) {
            sum = sum.add(new BigDecimal(payment.get("dirham_amount")));
        }
        return sum;
    }

    private static void putAmounts(Map<String, String> row, BigDecimal amount, BigDecimal collected) {
        row.put("dirham_amount", plain(amount));
        row.put("collect_in_dirham", plain(collected));
        row.put("remain_in_dirham", plain(amount.subtract(collected)));
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private static String date(String isoDate) {
        return LocalDate.parse(isoDate).format(DATE);
    }
}
