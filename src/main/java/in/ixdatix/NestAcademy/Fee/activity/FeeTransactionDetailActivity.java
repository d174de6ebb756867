/*
 * Shows the details of one fee payment: amount, currency, paid date, payment mode and recipient.
 * Every value is a fixed text set in setListners, and nothing is read from the intent. Both the
 * back arrow and the close row leave the screen through onBackPressed.
 */
package in.ixdatix.NestAcademy.Fee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.ixdatix.NestAcademy.R;

public class FeeTransactionDetailActivity extends AppCompatActivity {
    private ImageView ivBack;
    private TextView tvFee, tvPaymentMode, tvRecepientName, tvPaidDate,tvFeeCurrency;
    private LinearLayout lnrReceipt, lnrClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_transaction_detail);


        initView();
        initVariable();
        setListners();
    }

    /**
     * Must run after initView, because it writes into the views found there.
     */
    private void setListners() {
        tvFeeCurrency.setText("$");
        tvFee.setText("2345");
        tvPaidDate.setText("12-10-2022");
        tvPaymentMode.setText("Online");
        tvRecepientName.setText("Alex Sample");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The close row behaves exactly like the back arrow.
        lnrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        tvFee = findViewById(R.id.tvFee);
        ivBack = findViewById(R.id.ivBack);
        tvPaymentMode = findViewById(R.id.tvPaymentMode);
        tvRecepientName = findViewById(R.id.tvRecepientName);
        tvPaidDate = findViewById(R.id.tvPaidDate);
        lnrReceipt = findViewById(R.id.lnrReceipt);
        lnrClose = findViewById(R.id.lnrClose);
        tvFeeCurrency=findViewById(R.id.tvFeeCurrency);
    }

    /**
     * Has an empty body, so the call from onCreate changes nothing.
     */
    private void initVariable() {
    }
}
